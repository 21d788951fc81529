/*
 * Lists task history messages for the current account and opens a detail screen for a tapped item.
 * initArgs loads the stored Account, and addPresenters creates and registers a
 * SPTaskHistoryMsgListPresenter. Both onFragmentLoad and a pull-down call the presenter with the
 * account's token, station id and user id. The presenter reports back through
 * taskHistoryMsgListSuccess, which replaces the adapter's rows. The presenter field must be set by
 * addPresenters before any load or pull uses it.
 */
package com.bignerdranch.android.fardimension.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.PresenterFragment;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.recycler.HeaderAndFooterWrapper;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.SpHistoryDetailMsgBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskHistoryMsgListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPTaskHistoryMsgListPresenter;
import com.bignerdranch.android.fardimension.ui.activity.SPHistoryMsgDetailActivity;
import com.google.gson.Gson;

import java.util.List;

public class SPHistoryFragment extends PresenterFragment implements SPTaskHistoryMsgListContract.View{

    @BindView(R.id.rv_container)
    RecyclerView mRvContainer;

    @BindView(R.id.refresh_container)
    SmartPullableLayout mRefreshContainer;

    private RecyclerAdapter<SpHistoryDetailMsgBean> mAdapter;

    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private SPTaskHistoryMsgListPresenter mSPTaskHistoryMsgListPresenter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_sp_history;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Loads the saved account values, so the later token, station id and user id calls have
        // data before any request.
        Account.load(Factory.app());
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl(){
            @Override
            public void onPullDown() {
                super.onPullDown();
                // The refresh layout and the current time are handed to the presenter before the
                // request. This listener does not stop the pull indicator itself.
                mSPTaskHistoryMsgListPresenter.setRefreshWidget(mRefreshContainer, System.currentTimeMillis());
                mSPTaskHistoryMsgListPresenter.getSpTaskHistoryMsgList(Account.getToken(), Account.getStationId(), Account.getUserId());
            }
        });
        mAdapter = new RecyclerAdapter<SpHistoryDetailMsgBean>() {
            @Override
            protected ViewHolder onCreateViewHolder(View root, int viewType) {
                return new SPHistoryFragment.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, SpHistoryDetailMsgBean spHistoryMsgBean) {
                return R.layout.item_sp_history_msg;
            }
        };
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<SpHistoryDetailMsgBean>(){
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, SpHistoryDetailMsgBean spHistoryMsgBean) {
                super.onItemClick(holder, spHistoryMsgBean);
                // The tapped bean is serialised to JSON with Gson and passed as a string to the
                // detail activity.
                String json = new Gson().toJson(spHistoryMsgBean);
                SPHistoryMsgDetailActivity.show(getContext(), json);
            }
        });

        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContainer.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter is set directly, with no header wrapper.
        mRvContainer.setAdapter(mAdapter);
    }


    @Override
    protected void onFragmentLoadStop() {
        LogUtil.e("暂停一切操作");
    }

    @Override
    protected void onFragmentLoad() {
        LogUtil.e("开始加载");
        mSPTaskHistoryMsgListPresenter.getSpTaskHistoryMsgList(Account.getToken(), Account.getStationId(), Account.getUserId());
    }

    @Override
    protected void addPresenters() {
        mSPTaskHistoryMsgListPresenter = new SPTaskHistoryMsgListPresenter();
        addToPresenters(mSPTaskHistoryMsgListPresenter);
    }

    /**
     * Called by the presenter with the fetched list. replace swaps out all of the current rows.
     */
    @Override
    public void taskHistoryMsgListSuccess(List<SpHistoryDetailMsgBean> list) {
        mAdapter.replace(list);
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder<SpHistoryDetailMsgBean>{

        /**
         * Not private, and assigned in the constructor from the item layout.
         */
        TextView history_name;

        TextView history_date;

        public ViewHolder(View itemView) {
            super(itemView);
            history_name = itemView.findViewById(R.id.history_name);
            history_date = itemView.findViewById(R.id.history_date);
        }

        @Override
        protected void onBind(SpHistoryDetailMsgBean spDetailMsgBean, int position) {
            // Show only the date part of "date time"
            String[] upDate = spDetailMsgBean.getUpdatedt().split(" ");
            // If the value has no space, upDate[0] is the whole string. getUpdatedt must not be
            // null.
            history_date.setText(upDate[0]);
            history_name.setText(spDetailMsgBean.getName());
        }
    }
}
