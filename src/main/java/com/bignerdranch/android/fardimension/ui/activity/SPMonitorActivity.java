/*
 * Shows a station's video-monitoring devices in a list and opens a player for a device that is
 * online. On start, the presenter loads monitor records for the stored token and station id. When
 * that load succeeds, each record whose remark is "1" starts a background task that signs in to
 * the 51See SDK and fetches the account's devices. The task parses the device JSON into m_DevList
 * and hands it to the adapter, whose view holder shows each device name with an online or offline
 * icon. The retry button repeats the presenter load.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.common.see51.DevInfo;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.common.widget.recycler.RecyclerAdapter;
import com.bignerdranch.android.fardimension.service.entity.bean.SpMonitorBean;
import com.bignerdranch.android.fardimension.service.interfaces.SPMonitorContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.SPMonitorPresenter;
import com.brivoto.sdk.java.Jni51SeeSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPMonitorActivity extends AppBarActivity implements SPMonitorContract.View {
    private SPMonitorPresenter mSpMonitorPresenter;
    private UILoader mUiLoader;

    private RecyclerAdapter<DevInfo> mAdapter;
    /**
     * Holds the running sign-in task. onPostExecute and onCancelled set it back to null, and each
     * new record with remark "1" replaces it with a fresh task.
     */
    private UserLoginTask mAuthTask = null;

    /**
     * Access token from the latest successful 51See sign-in. The background task writes it, and
     * onDestroy clears it.
     */
    private String m_strAccessToken;
    /**
     * Devices parsed from the latest fetch. onPostExecute hands this same list to the adapter, and
     * onDestroy empties it and drops the reference.
     */
    public List<DevInfo> m_DevList = new ArrayList<DevInfo>();


    public static void show(Context context) {
        context.startActivity(new Intent(context, SPMonitorActivity.class));
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Loads saved account values through Account before the base class processes the
        // arguments.
        Account.loadScoreAndName(this);
        return super.initArgs(bundle);
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Initialises the 51See native SDK that the login task and item clicks later call into.
        Jni51SeeSdk.IniSdk();
    }

    @Override
    protected void addPresenters() {
        mSpMonitorPresenter = new SPMonitorPresenter();
        addToPresenters(mSpMonitorPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mUiLoader = getUiLoader();
        mUiLoader.setOnRetryClickListener(new UILoader.OnRetryClickListenerImpl() {
            @Override
            public void onRetryClick() {
                super.onRetryClick();
                // Repeats the same presenter load as initData, reading the token and station id
                // afresh from Account.
                mSpMonitorPresenter.onSpMonitorLoader(Account.getToken(), Account.getStationId());
            }
        });
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("视频监控");
    }

    @Override
    protected void initData() {
        super.initData();
        mSpMonitorPresenter.onSpMonitorLoader(Account.getToken(), Account.getStationId());
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        // Passing false leaves attaching the inflated root to the caller.
        View root = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_recycler_view, container, false);
        RecyclerView view = root.findViewById(R.id.rv_container);
        // Set LinearLayoutManager to RecyclerView
        view.setLayoutManager(new LinearLayoutManager(this));
        // Set ItemDecoration to RecyclerView
        view.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // set RecyclerAdapter to RecyclerView
        view.setAdapter(mAdapter = new RecyclerAdapter<DevInfo>() {
            @Override
            protected RecyclerAdapter.ViewHolder<DevInfo> onCreateViewHolder(View root, int viewType) {
                return new SPMonitorActivity.ViewHolder(root);
            }

            @Override
            protected int getItemViewType(int position, DevInfo devInfo) {
                // Every row uses the same layout id, which also serves as its view type.
                return R.layout.item_see51;
            }
        });
        mAdapter.setListener(new RecyclerAdapter.AdapterListenerImpl<DevInfo>() {
            @Override
            public void onItemClick(RecyclerAdapter.ViewHolder holder, DevInfo devInfo) {
                super.onItemClick(holder, devInfo);
                // Only devices with status 2, the value the row shows as online, open the player.
                // Clicks on other rows do nothing beyond the base handling.
                if (devInfo.OnLine == 2) {
                    Jni51SeeSdk c51seeSdk = new Jni51SeeSdk();
                    Intent intent = new Intent();
                    // The path joins "51See", the device id and the media IP that the SDK parses
                    // from the device's data-server field, separated by colons. For device "A1"
                    // the path is "51See:A1:" followed by that IP. The same IP is also sent
                    // separately as DevTurnIp.
                    intent.putExtra("MoviePath", "51See:" + devInfo.DevId + ":" + c51seeSdk.JniParseMediaIPFromUrl(devInfo.Ssp));
                    intent.putExtra("DevId", devInfo.DevId);
                    intent.putExtra("DevTurnIp", c51seeSdk.JniParseMediaIPFromUrl(devInfo.Ssp));
                    intent.setClass(SPMonitorActivity.this, CPlayerActivity.class);
                    startActivity(intent);
                }
            }
        });

        return root;
    }

    @Override
    public void onSpMonitorLoaderSuccess(List<SpMonitorBean> spMonitorBeanList) {
        // Marks the load successful before any device sign-in, so the list is shown even while it
        // is still empty.
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.SUCCESS);
        }
        // Starts a login task for each record whose remark is exactly "1". Null or empty remarks
        // and any other value are skipped. A later match replaces mAuthTask with a new task.
        for (SpMonitorBean spMonitorBean : spMonitorBeanList) {
            String remark = spMonitorBean.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                if (remark.equals("1")) {
                    mAuthTask = new UserLoginTask("YOUR_51SEE_ACCOUNT", "YOUR_51SEE_PASSWORD");
                    mAuthTask.execute((Void) null);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.LOADING);
        }
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.EMPTY);
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        if (mUiLoader != null) {
            mUiLoader.updateStatus(UILoader.UIStatus.NETWORK_ERROR, error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the device list, then drops it and the token when the activity ends.
        m_DevList.clear();
        m_DevList = null;
        m_strAccessToken = null;
    }


    /**
     * Logs in to the 51See service and fills the adapter with the
     * account's device list.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {
        private static final String TAG = "UserLoginTask";
        private final String mAccount;
        private final String mPassword;
        /**
         * Raw device-list JSON. doInBackground stores it, and onPostExecute parses it on the UI
         * thread.
         */
        private String mDevListJson;

        UserLoginTask(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The sign-in and the device fetch wait on the network, so they run here, off the UI
            // thread.
            Jni51SeeSdk c51seeSdk = new Jni51SeeSdk();
            // The login result is a JSON string. Its status and access_token fields are read
            // through the SDK's own field getter.
            String strLoginResult = c51seeSdk.Jni51SeeLogin(mAccount, mPassword);
            LogUtil.e(strLoginResult);
            String strStatus = c51seeSdk.Jni51GetSimpleJsonFiled(strLoginResult, "status");
            // With any status other than "200" the task fails, and the list and adapter stay as
            // they were.
            if (!strStatus.equals("200")) {
                return false;
            }

            m_strAccessToken = c51seeSdk.Jni51GetSimpleJsonFiled(strLoginResult, "access_token");
            // Fetches the account's device JSON with the new token. The result is parsed only
            // later, in onPostExecute.
            mDevListJson = c51seeSdk.JniGet51SeeGroupDevs(0, this.mAccount, m_strAccessToken);
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the reference first, so a failed run leaves no task recorded either.
            mAuthTask = null;
            if (!success) {
                return;
            }
            try {
                JSONObject json = new JSONObject(mDevListJson);
                // Expects a device_info array whose elements each carry hid, name, dataserver,
                // group_id and an integer status. A missing field throws, which ends the loop, and
                // the devices added before that are kept.
                JSONArray array = json.getJSONArray("device_info");
                // Each run lists the account's devices afresh.
                m_DevList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    DevInfo devInfo = new DevInfo();
                    LogUtil.e(devInfo.toString());
                    devInfo.DevId = jsonObject.getString("hid");
                    devInfo.DevName = jsonObject.getString("name");
                    devInfo.Ssp = jsonObject.getString("dataserver");
                    devInfo.group_id = jsonObject.getString("group_id");
                    // Status 2 is the value that both the rows and the click handler treat as
                    // online.
                    devInfo.OnLine = jsonObject.getInt("status");
                    m_DevList.add(devInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a parse error, so the adapter shows whatever was added.
            mAdapter.replace(m_DevList);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the reference is cleared here instead.
            mAuthTask = null;
        }
    }

    public class ViewHolder extends RecyclerAdapter.ViewHolder<DevInfo> {
        /**
         * The views are looked up once per holder in these field initialisers, which run after the
         * super constructor has set itemView.
         */
        private TextView tv_device_name = itemView.findViewById(R.id.tv_device_name);
        private ImageView imIsLine = itemView.findViewById(R.id.im_line);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(DevInfo devInfo, int position) {
            tv_device_name.setText(devInfo.DevName);
            // Uses the same status-2 test as the click handler, so only rows shown as online can
            // open the player.
            if (devInfo.OnLine == 2) {
                imIsLine.setImageResource(R.mipmap.ic_online);
            } else {
                imIsLine.setImageResource(R.mipmap.ic_off_line);
            }
        }
    }

}
