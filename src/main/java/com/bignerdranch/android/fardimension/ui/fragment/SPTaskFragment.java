/*
 * Shows the logged-in account's task cards in a pull-to-refresh list and moves each card through
 * its states. Loading the fragment or pulling down asks the task-list presenter for cards.
 * Accepting a card sends "id,待巡视" entries through the status presenter. Both replies pass through
 * queryWorkResult, which drops "巡视结束" cards and their TaskLab rows before the adapter data is
 * replaced. Row clicks arrive tagged "ITEM" and status-text clicks tagged "BIN", and
 * adapterClickContent routes both by the card's workresult.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.entity.db.Task;
import com.bignerdranch.android.fardimension.service.entity.db.TaskLab;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskMsgListContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskStatusMsgListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPTaskMsgListPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPTaskStatusMsgListPresenter;
import com.bignerdranch.android.fardimension.ui.activity.SpTaskMsgDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SPTaskFragment extends PresenterFragment implements SPTaskMsgListContract.View, SPTaskStatusMsgListContract.View {

    @BindView(R.id.rv_container)
    RecyclerView mRvContainer;
    @BindView(R.id.refresh_container)
    SmartPullableLayout mRefreshContainer;
    @BindView(R.id.web_view)
    WebView mWebView;
    private RecyclerAdapter<SpTaskMsgBean> mAdapter;
    private SPTaskMsgListPresenter mSpTaskMsgListPresenter;
    private SPTaskStatusMsgListPresenter mSpTaskStatusMsgListPresenter;
    private boolean isLoaderFirst = true;
    /**
     * Entries waiting to be sent as "id,status". One is appended on each accept click, and the
     * list is cleared only in taskStatusMsgListSuccess, so entries whose request got no success
     * reply are sent again with the next accept.
     */
    private List<String> workResultList = new ArrayList<>();

    @Override
    protected void initArgs(Bundle bundle) {
        // Done before any request, since every presenter call below reads Account.getToken(),
        // getStationId() and getUserId().
        super.initArgs(bundle);
        // 加载用户信息
        Account.load(Factory.app());
    }

    @Override
    protected void addPresenters() {
        // The fragment implements both contract views: replies from the first presenter arrive in
        // taskMsgListSuccess, and replies from the second in taskStatusMsgListSuccess.
        mSpTaskMsgListPresenter = new SPTaskMsgListPresenter();
        mSpTaskStatusMsgListPresenter = new SPTaskStatusMsgListPresenter();
        addToPresenters(mSpTaskMsgListPresenter);
        addToPresenters(mSpTaskStatusMsgListPresenter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Within this fragment, the WebView is used only by pushServerView, and script is enabled
        // on it before any page is loaded.
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 下拉刷新
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl() {
            @Override
            public void onPullDown() {
                super.onPullDown();
                // 设置刷新控件
                mSpTaskMsgListPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
                // 查询任务信息，显示列表
                mSpTaskMsgListPresenter.getSpTaskMsgList(Account.getToken(), Account.getStationId(), Account.getUserId());
            }
        });

        //创建Adapter，Item的点击监听
        mAdapter = new RecyclerAdapter<SpTaskMsgBean>() {

            @Override
            protected ViewHolder onCreateViewHolder(View root, int viewType) {
                return new SPTaskFragment.ViewHolder(root);
            }

            // Every row uses one layout, so its id serves as the view type and onCreateViewHolder
            // ignores viewType.
            @Override
            protected int getItemViewType(int position, SpTaskMsgBean spTaskBean) {
                return R.layout.item_sp_task_msg_list;
            }
        };
        // 注册点击监听
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<SpTaskMsgBean>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, SpTaskMsgBean spTaskBean) {
                super.onItemClick(holder, spTaskBean);
                // Whole-row clicks are tagged "ITEM", while the status text in ViewHolder.onBind
                // tags its clicks "BIN", so one card can take either branch of
                // adapterClickContent.
                adapterClickContent(spTaskBean, holder.getAdapterPosition(), "ITEM");
            }
        });

        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContainer.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvContainer.setAdapter(mAdapter);
    }

    // 列表item与item内部控件点击
    private void adapterClickContent(SpTaskMsgBean spTaskBean, int position, String type) {

        // An empty workcard means the card has no subtasks; otherwise it holds subtask entries
        // separated by "@", as counted in onBind.
        String workresult = spTaskBean.getWorkresult();
        String workcard = spTaskBean.getWorkcard();
        int id = spTaskBean.getId();

        // Any other status, such as "巡视结束", matches no branch and the click does nothing.
        if (workresult.equals("待接单")) {
            // 处理接取按钮点击事件
            if (type.equals("BIN")) {
                if (workcard.equals("")) {
                    Toast.makeText(getActivity(), "当前任务卡中无子任务，不可接取", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: accepting card 17 appends "17,待巡视"; if an unsent "12,待巡视" is still in
                // the list, the request carries "12,待巡视@17,待巡视".
                workResultList.add(String.valueOf(id) + ",待巡视");

                String stringParams = getStringParams(workResultList);

                // The reply arrives in taskStatusMsgListSuccess, which clears the pending entries
                // and redraws the list.
                mSpTaskStatusMsgListPresenter.getSpTaskStatusMsgList(Account.getToken(), Account.getStationId(), Account.getUserId(), stringParams);

            } else if (type.equals("ITEM")) {
                // 该状态下，点击item提醒用户接单操作
                Toast.makeText(getActivity(), "请先接取任务", Toast.LENGTH_SHORT).show();
            }
        } else if (workresult.equals("待巡视")) {
            // 待巡视状态不做处理，直接进入详情页,但是其中如果没有子任务，进入详情页也没有任务
            pushServerView();
            if (!workcard.equals("")) {
                // A Task built from the card id string is stored in TaskLab, and queryWorkResult
                // later finds and deletes rows by that same string ("uuid= ?") once the card
                // reaches "巡视结束".
                Task task = new Task(String.valueOf(spTaskBean.getId()));
                TaskLab.get(getActivity()).addTask(task);
                SpTaskMsgDetailActivity.show(getContext(), position, spTaskBean, task.getId());
            } else {
                Toast.makeText(getActivity(), "当前任务卡中没有任务", Toast.LENGTH_SHORT).show();
            }
        } else if (workresult.equals("待审核")) {
            // 待审核状态不做操作，弹出toast 提醒
            Toast.makeText(getActivity(), "任务正在审核中，请耐心等待", Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    private String getStringParams(List<String> workResultList) {

        // Joins the entries with "@" between them and none at the end: ["12,待巡视", "17,待巡视"] gives
        // "12,待巡视@17,待巡视", and a single entry is returned unchanged. The size check reads the
        // field and the loop reads the parameter; they are the same list for the only caller.
        StringBuilder stringBuilder = new StringBuilder();

        if (workResultList != null) {

            if (this.workResultList.size() <= 1) {
                stringBuilder.append(workResultList.get(0));
            } else {
                for (int i = 0; i < workResultList.size(); i++) {
                    if (i != workResultList.size() - 1) {
                        stringBuilder.append(workResultList.get(i));
                        stringBuilder.append("@");
                    } else {
                        stringBuilder.append(workResultList.get(i));
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void taskStatusMsgListSuccess(List<SpTaskMsgBean> spTaskBeanList) {
        // 刷新任务状态
        pushServerView();

        // Clearing after success keeps accepted entries from being resent with the next accept
        // click.
        workResultList.clear();

        List<SpTaskMsgBean> queryList = queryWorkResult(spTaskBeanList);

        // The status reply is filtered the same way as the full list, so finished cards disappear
        // from view at once.
        mAdapter.replace(queryList);

    }

    // 通知服务器更新
    private void pushServerView() {
        // The page is loaded into the WebView and nothing from it is read back here.
        mWebView.loadUrl("http://" + Common.Constance.IP_TXT + ":8086/devOps/toWebSocket?updateDev=%E6%9B%B4%E6%96%B0");
    }

    @Override
    protected void onFragmentLoadStop() {
        // 暂停一切操作
        LogUtil.e("暂停一切操作");
    }

    @Override
    protected void onFragmentLoad() {
        // The reply arrives in taskMsgListSuccess, and a pull-down sends the same request.
        mSpTaskMsgListPresenter.getSpTaskMsgList(Account.getToken(), Account.getStationId(), Account.getUserId());
        LogUtil.e("开始加载");
    }

    @Override
    public void setParams(boolean isLoaderFinish) {
        super.setParams(isLoaderFinish);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        mAdapter.replace(null);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_sp_task;
    }

    // 获取登录用户的任务列表
    @Override
    public void taskMsgListSuccess(List<SpTaskMsgBean> list) {
        // Finished cards are removed, along with their local Task rows, before the list is shown.
        List<SpTaskMsgBean> queryList = queryWorkResult(list);

        mAdapter.replace(queryList);
    }

    // 自主检测该条任务是否完结，如果完毕，删除sqlite中的Task行并且移除列表
    private List<SpTaskMsgBean> queryWorkResult(List<SpTaskMsgBean> list) {

        List<String> tmpStrList = new ArrayList<>();

        // 收集每个任务的状态
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getWorkcard().equals("")) {
                tmpStrList.add("无子任务");
            } else {
                tmpStrList.add(list.get(i).getWorkresult());
            }
            // A finished card loses its TaskLab row, if it has one, and leaves the list. Example:
            // for [A, B finished, C], B is removed at i=1, C shifts to index 1, i drops to 0 and
            // the loop's i++ brings it back to 1, so C is still checked.
            if (list.get(i).getWorkresult().equals("巡视结束")) {
                if (TaskLab.get(getActivity()).getTask(String.valueOf(list.get(i).getId())) != null) {
                    TaskLab.get(getActivity()).deleteTask("uuid= ?", new String[]{String.valueOf(list.get(i).getId())});
                }
                list.remove(i);
                // 移除后下标回退，以便检查移到当前位置的下一项
                i = i - 1;
            }
        }
        return list;
    }


    /**
     * Inner, not static, so that onBind can call the fragment's adapterClickContent.
     */
    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpTaskMsgBean> {

        /**
         * These initializers run after super(root) has set itemView, so each view is looked up
         * once per holder rather than on every bind.
         */
        private TextView tv_task_card_name = itemView.findViewById(R.id.tv_task_card_name);
        private TextView tv_put_user = itemView.findViewById(R.id.tv_put_user);
        private TextView tv_task_work_station = itemView.findViewById(R.id.tv_task_work_station);
        private TextView tv_releases_date = itemView.findViewById(R.id.tv_releases_date);
        private TextView tv_task_status = itemView.findViewById(R.id.tv_task_status);
        private TextView tv_task_number = itemView.findViewById(R.id.tv_task_number);


        public ViewHolder(View root) {
            super(root);
        }

        @Override
        protected void onBind(SpTaskMsgBean spTaskBean, int position) {

            // 根据任务状态设置提示文字和颜色
            if (spTaskBean.getWorkresult().equals("待接单")) {
                tv_task_status.setText("点我接取任务>>  接取");
                tv_task_status.setTextColor(Color.RED);
            } else if (spTaskBean.getWorkresult().equals("待巡视")) {
                tv_task_status.setText("状态：巡视");
                tv_task_status.setTextColor(Color.GREEN);
            } else if (spTaskBean.getWorkresult().equals("待审核")) {
                tv_task_status.setText("状态：正在审核");
                tv_task_status.setTextColor(Color.YELLOW);
            } else if (spTaskBean.getWorkresult().equals("巡视结束")) {
                tv_task_status.setText("状态：审核结束");
                tv_task_status.setTextColor(Color.GRAY);
            }

            tv_task_card_name.setText(spTaskBean.getName());
            tv_put_user.setText(spTaskBean.getNickname());
            tv_task_work_station.setText(spTaskBean.getStationName());


            // parse reads the date at the start of updatedt and ignores any trailing text, and
            // format prints only year-month-day. On a ParseException, the date view keeps its
            // previous text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date parse = simpleDateFormat.parse(spTaskBean.getUpdatedt());
                String format = simpleDateFormat.format(parse);
                tv_releases_date.setText(format);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The number of subtasks is the number of "@"-separated parts; for example, "a@b@c"
            // shows 3.
            if (!spTaskBean.getWorkcard().equals("")) {
                String[] split = spTaskBean.getWorkcard().split("@");
                tv_task_number.setText(String.valueOf(split.length));
            } else {
                tv_task_number.setText("0");
            }
            // Each bind replaces the listener, so a click always uses the card and position of the
            // latest bind.
            tv_task_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapterClickContent(spTaskBean, position, "BIN");
                }
            });
        }
    }
}
