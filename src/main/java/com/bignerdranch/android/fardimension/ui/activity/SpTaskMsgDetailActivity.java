/*
 * Shows one inspection task's checklist, free-text notes and up to six photos, and lets the user
 * keep a local draft or submit the result to the server. Task names come from the bean's
 * "@"-separated work card, and each row's answer is collected into mMap by row index and joined
 * back with "@" by getWorkAnswer. Photo paths live in mPathList, with an add-image placeholder
 * moved to the end by detailImageList; getChooseImageList strips it before saving or uploading.
 * Saving writes the Task row through TaskLab with isSave 1, which initData checks to reload a
 * draft, while submitting sends a multipart form through the presenter, whose callbacks report the
 * outcome.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.service.entity.bean.SpTaskMsgBean;
import com.bignerdranch.android.fardimension.service.entity.db.Task;
import com.bignerdranch.android.fardimension.service.entity.db.TaskLab;
import com.bignerdranch.android.fardimension.service.interfaces.SPTaskSubmitContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPTaskSubmitPresenter;
import com.bignerdranch.android.fardimension.ui.adapter.ChooseImageAdapter;
import com.bignerdranch.android.fardimension.ui.adapter.TaskDescAdapter;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 具体任务的界面
 */
public class SpTaskMsgDetailActivity extends AppBarActivity
        implements SPTaskSubmitContract.View, View.OnClickListener {
    private int clickPosition;
    private RecyclerView task_recycler_view;
    private ArrayList<String> taskNameList = new ArrayList<>();
    private SpTaskMsgBean spTaskMsgBean;
    private WebView web_view;
    private EditText put_yunwei_detail_3;
    private RecyclerView choose_photo_3;
    private TextView time_3;
    private Button confirm_button_3,save_button_3;

    private SPTaskSubmitPresenter mSpTaskSubmitPresenter;
    private UILoader mUiLoader;
    private TaskDescAdapter mTaskAdapter;
    private ChooseImageAdapter mAdapter;
    /**
     * Keys are row indexes into taskNameList, so a later answer for the same row replaces the
     * earlier one; rows with no key are written as the text "null" by getWorkAnswer.
     */
    private Map<Integer, String> mMap = new HashMap<>();  //存放singleChoiceButton和textView的数据
    private String uuid,dateDesc;
    /**
     * Answers passed to TaskDescAdapter for pre-filling rows; it stays null unless
     * loadWorkAnswerData ran.
     */
    private List<String> mTaskWorkAnswer;

    /**
     * Ties the ImageSelector launch in onImageItemClick to the result handled in onActivityResult.
     */
    public final static int REQUEST_CODE = 17;
    private final String imageUrl = "file:///android_asset/add_image.png";
    private List<String> mPathList = new ArrayList<>();
    /**
     * Index of the add-image placeholder in mPathList; it starts at 0 because addPhotoAdapter adds
     * the placeholder to an empty list, and detailImageList relies on it pointing at that entry.
     */
    private int tagPosition = 0;

    /**
     * The extra keys written here must match the ones initArgs reads back.
     */
    public static void show(Context context, int position, SpTaskMsgBean bean, String uuid) {
        Intent intent = new Intent(context, SpTaskMsgDetailActivity.class);
        intent.putExtra("CLICK_POSITION", position);
        intent.putExtra("uuid", uuid);
        intent.putExtra("TASK_MSG_DETAIL", bean);
        context.startActivity(intent);
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        clickPosition = bundle.getInt("CLICK_POSITION", -1);
        spTaskMsgBean = bundle.getParcelable("TASK_MSG_DETAIL");
        uuid = bundle.getString("uuid");
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // 初始化Ui管理器
        mUiLoader = getUiLoader();
        mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
    }

    @Override
    protected void initData() {
        super.initData();
        // Plain split drops trailing empty pieces, so the row count is the number of non-empty
        // trailing names, e.g. "a@b@" gives two rows.
        String[] workCardArray = spTaskMsgBean.getWorkcard().split("@");
        taskNameList = new ArrayList<>(Arrays.asList(workCardArray));

        Task task = TaskLab.get(this).getTask(uuid);
        // A local draft is reloaded only for a task still in the first status whose row was saved
        // with isSave 1; the && keeps task from being read when the status differs.
        if (spTaskMsgBean.getWorkresult().equals("待巡视") && task.getIsSave()==1) {
            String strWorkAnswer = task.getWorkAnswer();
            String details = task.getDetails();
            loadWorkAnswerData(task, strWorkAnswer,details);
        } else if (spTaskMsgBean.getWorkresult().equals("待审核")) {
            String workanswer = spTaskMsgBean.getWorkanswer();
            String desc = spTaskMsgBean.getDesc();
            loadWorkAnswerData(task, workanswer,desc);
        } else {
            updateAdapterData();
            LogUtil.e("上述两个if语句都没有执行");
        }
        //设置当前巡视日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfDesc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        time_3.setText(sdf.format(curDate));
        dateDesc = sdfDesc.format(curDate);
    }

    private void loadWorkAnswerData(Task task, String workAnswer,String details) {
        // Splits on "@", the same separator getWorkAnswer joins with, so answer i lines up with
        // task name i, an empty last answer included. The answers count as given until changed,
        // also on rows never scrolled into view.
        String[] workAnswerArray = workAnswer.split("@", -1);
        mTaskWorkAnswer = new ArrayList<>(Arrays.asList(workAnswerArray));
        for (int i = 0; i < workAnswerArray.length; i++) {
            mMap.put(i, workAnswerArray[i]);
        }
        updateAdapterData();
        try {
            String fileName = task.getFileName();
            // The stored file name is a JSON array of paths, as written with Gson by the save and
            // confirm handlers; if parsing fails the photos are skipped but the notes below are
            // still restored.
            JSONArray jsonArray = new JSONArray(fileName);
            for (int i = 0; i < jsonArray.length(); i++) {
                mPathList.add(jsonArray.getString(i));
            }
            // Each loaded path is appended after whatever is already in mPathList, and
            // detailImageList then moves the entry at tagPosition to the end.
            detailImageList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        put_yunwei_detail_3.setText(details);
        // Places the cursor after the restored text.
        put_yunwei_detail_3.setSelection(details.length());
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        super.initTxtTitleWidget(txtTitle);
        txtTitle.setText(spTaskMsgBean.getName());
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_sp_task_msg_detail_activity, container, false);
        task_recycler_view = view.findViewById(R.id.task_recycler_view);
        task_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Builds an adapter before any saved answers are known; initData may replace it later with
        // one that carries mTaskWorkAnswer.
        updateAdapterData();

        web_view = view.findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        put_yunwei_detail_3 = view.findViewById(R.id.put_yunwei_detail_3);
        choose_photo_3 = view.findViewById(R.id.choose_photo_3);
        addPhotoAdapter();
        time_3 = view.findViewById(R.id.time_3);
        confirm_button_3 = view.findViewById(R.id.confirm_button_3);
        confirm_button_3.setOnClickListener(this);
        save_button_3 = view.findViewById(R.id.save_button_3);
        save_button_3.setOnClickListener(this);
        return view;
    }

    /**
     * A new adapter is built on every call, but mMap is kept, so answers recorded earlier survive
     * the swap.
     */
    private void updateAdapterData() {
        mTaskAdapter = new TaskDescAdapter(this, taskNameList,mTaskWorkAnswer);
        mTaskAdapter.setViewDataClickListener(new TaskDescAdapter.ViewDataClickListener() {
            @Override
            public void radioButtonClickListener(int position, String desc) {
                mMap.put(position, desc);
            }

            @Override
            public void textDataListener(int position, String description) {
                mMap.put(position, description);
            }
        });
        task_recycler_view.setAdapter(mTaskAdapter);
    }

    private void addPhotoAdapter() {
        //添加初始化最后一个位置为加号
        mPathList.add(imageUrl);
        // Six columns, matching the six-photo limit, so all thumbnails fit in one row.
        choose_photo_3.setLayoutManager(new GridLayoutManager(this, 6));
        mAdapter = new ChooseImageAdapter(this);
        mAdapter.setOnItemClickListener(new ChooseImageAdapter.ItemClickListener() {
            @Override
            public void onDeleteItemClick(View view, int position) {
                mPathList.remove(position);
                //最多只显示6个图片
                if (mPathList.size() < 6 && !mPathList.contains(imageUrl)) {
                    mPathList.add(imageUrl);
                }
                // The placeholder is last whenever it is present, so this keeps tagPosition on it
                // for the next detailImageList call.
                tagPosition = mPathList.size() - 1;
            }

            @Override
            public void onImageItemClick(View view, int position) {
                // Only a click on the last entry, and only when it is the placeholder, opens the
                // selector.
                if (position == mPathList.size() - 1 && mPathList.get(position).equals(imageUrl)) {
                    // 加号位置点击打开相机选择图片
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(false)
                            .setMaxSelectCount(6 - mPathList.size() + 1)
                            .start(SpTaskMsgDetailActivity.this, REQUEST_CODE);
                }
            }
        });
        mAdapter.refresh(mPathList);
        choose_photo_3.setAdapter(mAdapter);
    }

    @Override
    protected void addPresenters() {
        mSpTaskSubmitPresenter = new SPTaskSubmitPresenter();
        addToPresenters(mSpTaskSubmitPresenter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button_3: {
                dealWithConfirmButton();
            }
            // The break keeps a confirm click from also falling into the save case; the save case
            // is last, so it needs none.
            break;
            case R.id.save_button_3: {
                dealWithSaveButton();
            }
        }
    }

    private void dealWithConfirmButton() {
        // The answer string is built before anything is stored so the row and the form carry the
        // same text.
        String workAnswer = getWorkAnswer();
        //获取选择的图片地址存放到数据库中
        List<String> realChoosePhotolist = getChooseImageList();
        Gson gson = new Gson();
        String json = gson.toJson(realChoosePhotolist);

        //在数据库中更改是否被保存的状态
        Task task = new Task(uuid);
        task.setFileName(json);
        task.setIsSave(2);
        TaskLab.get(this).updateTask(task);

        String date = dateDesc;
        String desc = put_yunwei_detail_3.getText().toString();

        MultipartBody.Builder mBuilder = new MultipartBody.Builder();
        mBuilder.setType(MultipartBody.FORM);
        for (int i = 0; i < realChoosePhotolist.size(); i++) {
            //创建多媒体表单
            File file = new File(realChoosePhotolist.get(i));
            // One "image" part per picked file, each named by its file name; the text fields
            // follow in the same form.
            RequestBody mBody = RequestBody.create(MediaType.parse("file/*"), file);
            //此处应该以文件名（filename）+名字+图片的形式来添加图片
            mBuilder.addFormDataPart("image", file.getName(), mBody);
        }
        mBuilder.addFormDataPart("taskId",String.valueOf(spTaskMsgBean.getId()));
        mBuilder.addFormDataPart("managerId", String.valueOf(spTaskMsgBean.getManagerid()));
        mBuilder.addFormDataPart("userId", String.valueOf(spTaskMsgBean.getUserid()));
        mBuilder.addFormDataPart("stationId", String.valueOf(spTaskMsgBean.getStationid()));
        mBuilder.addFormDataPart("date", date);
        mBuilder.addFormDataPart("workAnswer", workAnswer);
        // The form always claims the submitted status, while the local draft below stores its own
        // status text.
        mBuilder.addFormDataPart("workResult", "待审核");
        mBuilder.addFormDataPart("desc", desc);
        MultipartBody multipartBody = mBuilder.build();

        // The token, station id and user id go as separate arguments beside the form; the
        // presenter answers through taskSubmitSuccess or showError.
        mSpTaskSubmitPresenter.getSpTaskSubmit(Account.getToken(),
                String.valueOf(spTaskMsgBean.getStationid()), String.valueOf(spTaskMsgBean.getUserid()), multipartBody);

        // Also writes the full draft record, so the local row holds the same answers, notes and
        // photos that were sent.
        dealWithSaveButton();
    }

    private void dealWithSaveButton() {
        //获取选择的图片地址存放到数据库中
        List<String> realChoosePhotolist = getChooseImageList();
        Gson gson = new Gson();
        String json = gson.toJson(realChoosePhotolist);

        // A fresh Task keyed by uuid carries every field from the bean and the screen;
        // TaskLab.updateTask stores it.
        Task task = new Task(uuid);
        task.setTaskId(spTaskMsgBean.getId());
        task.setManagerId(spTaskMsgBean.getManagerid());
        task.setUserId(spTaskMsgBean.getUserid());
        task.setStationId(spTaskMsgBean.getStationid());
        task.setFileName(json);
        task.setDate(dateDesc);
        task.setWorkAnswer(getWorkAnswer());
        task.setWorkResult("待审阅");
        task.setDetails(put_yunwei_detail_3.getText().toString());
        // initData reloads this draft only when isSave is 1 and the task is still in its first
        // status.
        task.setIsSave(1);

        //更改数据
        TaskLab.get(this).updateTask(task);
    }

    /**
     * Joins one answer per task name with "@" and no trailing separator, e.g. three names with
     * mMap {0: "ok", 2: "x"} give "ok@null@x".
     */
    @NonNull
    private String getWorkAnswer() {
        StringBuilder builder = new StringBuilder();
        List<Integer> tempList = new ArrayList<>(mMap.keySet());
        //不适用迭代器遍历Map
        for (int i = 0; i < taskNameList.size(); i++) {
            if (tempList.contains(i)) {
                if (i != taskNameList.size() - 1) {
                    builder.append(mMap.get(i)).append("@");
                } else {
                    builder.append(mMap.get(i));
                }
            } else {
                if (i != taskNameList.size() - 1) {
                    builder.append("null").append("@");
                } else {
                    builder.append("null");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns a copy so removing the placeholder does not touch mPathList; get(size - 1) expects
     * the list to be non-empty.
     */
    @NonNull
    private List<String> getChooseImageList() {
        List<String> realChoosePhotolist = new ArrayList<>(mPathList);
        if (realChoosePhotolist.get(realChoosePhotolist.size() - 1).equals(imageUrl)) {
            realChoosePhotolist.remove(realChoosePhotolist.size() - 1);
        }
        return realChoosePhotolist;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked; the new paths are appended
        // after the placeholder and then reordered.
        if (requestCode == REQUEST_CODE && data != null) {
            // SELECT_RESULT is the extra key under which ImageSelector returns the picked paths.
            ArrayList<String> imagePaths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            mPathList.addAll(imagePaths);
            detailImageList();
        }
    }

    /**
     * Moves the placeholder from tagPosition to the end, e.g. [placeholder, a, b] becomes [a, b,
     * placeholder] and tagPosition becomes 2.
     */
    private void detailImageList() {
        //只要选择＋进行选择就可以将“＋”图片放到最后
        mPathList.add(mPathList.size(), mPathList.get(tagPosition));
        mPathList.remove(tagPosition);
        tagPosition = mPathList.size() - 1;

        // When the selection fills all six slots the list reaches seven, so the trailing
        // placeholder is dropped, e.g. [a..f, placeholder] becomes [a..f].
        if (mPathList.size() > 6) {
            //最多只能6张图片
            mPathList.remove(tagPosition);
        }
        mAdapter.refresh(mPathList);
    }

    @Override
    public void taskSubmitSuccess(List<SpTaskMsgBean> list) {
        //向服务端发送更新数据请求
        pushServerView();
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showError(String str) {
        // Shows a short failure toast after the base class has handled the error.
        super.showError(str);
        Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
    }

    private void pushServerView() {
        // The host comes from Common.Constance.IP_TXT and the port is fixed at 8086; the query
        // value is a fixed percent-encoded parameter sent as it stands.
        web_view.loadUrl("http://" + Common.Constance.IP_TXT + ":8086/devOps/toWebSocket?updateDev=%E6%9B%B4%E6%96%B0");
    }

}
