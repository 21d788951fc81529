/*
 * Shows a two-column grid of twelve environmental sensor categories for the current station, each
 * with a device count, and opens details for a tapped category. initDefault builds the tiles with
 * count "0". initData, the retry button and pull-down each hand that list to the device-list
 * presenter and request counts with the account token and station ID.
 * onSpEnvironmentalDeviceListLoader then sets the loader to SUCCESS and replaces the adapter
 * items. A zero-count tile only shows a toast. The first two categories open their own activities,
 * and the rest ask the list presenter, whose result fills and shows a shared dialog fragment.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.utils.GlideImageLoader;
import com.bignerdranch.android.fardimension.common.utils.OnClickUtils;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.common.widget.refresh.SmartPullableLayout;
import com.bignerdranch.android.fardimension.service.entity.bean.SpEnvironmentListBean;
import com.bignerdranch.android.fardimension.service.entity.model.EnvironmentModel;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalDeviceListContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPEnvironmentalListContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPEnvironmentalDeviceListPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPEnvironmentalListPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.EnvironmentalDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SPEnvironmentalActivity extends AppBarActivity implements SPEnvironmentalDeviceListContract.View , SPEnvironmentalListContract.View, RecyclerAdapter.AdapterListener<EnvironmentModel>{

    /**
     * Fragment-manager tag under which the dialog is shown each time a list result arrives.
     */
    private static final String SP_EVT_DIALOG = "SP_EVT_DIALOG";
    private SmartPullableLayout mRefreshContainer;
    private RecyclerView mRvContainer;
    private RecyclerAdapter<EnvironmentModel> mAdapter;
    private SPEnvironmentalDeviceListPresenter mSpEnvironmentalDeviceListPresenter;
    /**
     * The twelve default tiles. The same list object is handed to the device-list presenter before
     * every request: first load, retry and pull-down.
     */
    private ArrayList<EnvironmentModel> mModelList;
    private UILoader mUiLoader;
    private SPEnvironmentalListPresenter mSPEnvironmentalListPresenter;
    /**
     * Created once in initWidget and reused, so each list result refills and reshows the same
     * dialog instance.
     */
    private EnvironmentalDialogFragment mEnvironmentalDialogFragment;
    /**
     * Most recent toast. onItemClick cancels it first on each path, so repeated taps replace the
     * message instead of queueing several.
     */
    private Toast mToast;


    public static void show(Context context) {
        context.startActivity(new Intent(context, SPEnvironmentalActivity.class));
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        initDefault();
    }

    /**
     * Each tile pairs an icon, a display name and a device count of "0". Until the presenter
     * supplies counts, "0" makes onBind dim the tile and makes onItemClick refuse it with a toast.
     * The display names are also the keys onItemClick compares and passes to the list presenter,
     * so renaming one changes where a tap goes.
     */
    private void initDefault() {
        mModelList = new ArrayList<>();
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_environment , "环境温湿度" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_water_level , "环境水浸" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_humidity , "环境湿度" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_temperature , "环境温度" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_oxygen_content , "氧气含量" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_sf6 , "SF6含量" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_ktip , "灯光" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_air_conditioning , "空调" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_noise , "噪音" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_access_control , "门禁" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_fire_alarm , "火警" , "0"));
        mModelList.add(new EnvironmentModel(R.mipmap.ic_sp_environmental_smoke , "烟感" , "0"));

    }

    @Override
    protected void addPresenters() {
        // One presenter fetches per-category counts for the grid, and the other fetches the
        // readings shown in the dialog. Both are registered with the base class through
        // addToPresenters.
        mSpEnvironmentalDeviceListPresenter = new SPEnvironmentalDeviceListPresenter();
        mSPEnvironmentalListPresenter = new SPEnvironmentalListPresenter();
        addToPresenters(mSpEnvironmentalDeviceListPresenter);
        addToPresenters(mSPEnvironmentalListPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                // Puts the loader back into LOADING and repeats the exact request of initData,
                // setting the model list first.
                mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
                mSpEnvironmentalDeviceListPresenter.setModelList(mModelList);
                mSpEnvironmentalDeviceListPresenter.getSpEnvironmentalDeviceList(Account.getToken() , Account.getStationId());

            }
        });

        // 设置弹框
        mEnvironmentalDialogFragment = EnvironmentalDialogFragment.newInstance();
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("环境监测");
    }

    @Override
    protected void initData() {
        super.initData();
        // mUiLoader is assigned only in initWidget, so this check keeps the call from throwing
        // while it is still null. The request below is sent either way.
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        }
        // On every request path the model list is set before the request, so the presenter holds
        // the twelve default tiles whenever it issues one.
        mSpEnvironmentalDeviceListPresenter.setModelList(mModelList);
        mSpEnvironmentalDeviceListPresenter.getSpEnvironmentalDeviceList(Account.getToken() , Account.getStationId());

    }

    /**
     * Builds the content for the loader's SUCCESS state: a pullable container around a recycler.
     * Pull-down gives the presenter the refresh widget and the current time, then repeats the same
     * count request.
     */
    @Override
    protected View createSuccessView(ViewGroup container) {
        View root = LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_smart_refresh_view, container, false);

        mRefreshContainer = root.findViewById(R.id.refresh_container);
        mRefreshContainer.setOnPullListener(new SmartPullableLayout.OnPullListenerImpl(){

            @Override
            public void onPullDown() {
                super.onPullDown();
                mSpEnvironmentalDeviceListPresenter.setRefreshWidget(mRefreshContainer , System.currentTimeMillis());
                mSpEnvironmentalDeviceListPresenter.setModelList(mModelList);
                mSpEnvironmentalDeviceListPresenter.getSpEnvironmentalDeviceList(Account.getToken(), Account.getStationId());

            }
        });
        mRvContainer = root.findViewById(R.id.rv_container);
        // Two columns, so the twelve tiles form six rows.
        mRvContainer.setLayoutManager(new GridLayoutManager(this , 2));
        mRvContainer.setAdapter(mAdapter = new RecyclerAdapter<EnvironmentModel>(this){
            @Override
            protected RecyclerAdapter.ViewHolder<EnvironmentModel> onCreateViewHolder(View root, int viewType) {
                return new SPEnvironmentalActivity.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, EnvironmentModel environmentModel) {
                return R.layout.item_sp_environmental;
            }
        });
        return root;
    }

    @Override
    public void onSpEnvironmentalDeviceListLoader(List<EnvironmentModel> environmentModels) {
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        mAdapter.replace(environmentModels);

    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        if(mUiLoader != null){
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR);
        }
    }

    @Override
    public void onItemClick(RecyclerAdapter.ViewHolder holder, EnvironmentModel environmentModel) {
        String deviceNum = environmentModel.getDeviceNum();
        if(deviceNum.equals("0")){
            if(mToast != null){
                mToast.cancel();
            }
            mToast = Toast.makeText(this , "暂无此类传感器" , Toast.LENGTH_SHORT);
            mToast.show();
            return;
        }
        String deviceName = environmentModel.getDeviceName();
        if(deviceName.equals("环境温湿度")){
            if(!OnClickUtils.isFastDoubleClick()){
                if(mToast != null){
                    mToast.cancel();
                }
                SPEnvironmentalTPHYActivity.show(this);
            }
        }else if(deviceName.equals("环境水浸")){
            if(!OnClickUtils.isFastDoubleClick()){
                if(mToast != null){
                    mToast.cancel();
                }
                SPEnvironmentalFloodActivity.show(this);
            }
        }
        else if(deviceName.equals("环境湿度")){
            if(!OnClickUtils.isFastDoubleClick()){
                if(mToast != null){
                    mToast.cancel();
                }
                mSPEnvironmentalListPresenter.getSpEnvironmentalList(Account.getToken() ,Account.getStationId(), deviceName);
            }
        }
        else{
            if(!OnClickUtils.isFastDoubleClick()){
                if(mToast != null){
                    mToast.cancel();
                }
                mSPEnvironmentalListPresenter.getSpEnvironmentalList(Account.getToken() ,Account.getStationId(), deviceName);
            }

        }
    }

    @Override
    public void onItemLongClick(RecyclerAdapter.ViewHolder holder, EnvironmentModel environmentModel) {

    }

    @Override
    public void onSpEnvironmentalListLoader(List<SpEnvironmentListBean> list , String key) {
        mEnvironmentalDialogFragment.setData(list ,key);
        mEnvironmentalDialogFragment.show(getSupportFragmentManager(), SP_EVT_DIALOG);
    }

    @Override
    public void onSpEnvironmentalListIsError(String msg) {

    }

    @Override
    public void onSpEnvironmentalListIsNull() {

    }

    /**
     * Inner rather than static, so onBind can pass the enclosing activity to the image loader. Its
     * three view fields are filled by SPEnvironmentalActivity$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends  RecyclerAdapter.ViewHolder<EnvironmentModel>{
        @BindView(R.id.tv_environment)
        TextView mTvEnvironment;

        @BindView(R.id.iv_environment)
        ImageView mIvEnvironment;

        @BindView(R.id.tv_num)
        TextView mTvNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(EnvironmentModel environmentModel, int position) {
            mTvEnvironment.setText(environmentModel.getDeviceName());
            GlideImageLoader.loadImageSimple(SPEnvironmentalActivity.this, mIvEnvironment ,environmentModel.getDeviceImage());

            String deviceNum = environmentModel.getDeviceNum();
            if(deviceNum.equals("0")){
                itemView.setBackgroundColor(Color.parseColor("#10000000"));
            }else{
                itemView.setBackgroundColor(Color.WHITE);
            }
            mTvNum.setText(deviceNum);
        }
    }


}
