/*
 * Runs the login screen: it asks for storage permission, fills the form from saved account data,
 * and sends the typed credentials to LoginPresenter. Account.loadLoginMsg runs in initBefore and
 * fills the Account values that initWidget then reads to choose between a first-login view and a
 * prefilled form. Clicking login shows a progress dialog and starts the request. The presenter
 * answers through loginSuccess or showError, and either one dismisses the dialog. A successful
 * login saves the credentials, marks first login as done, requests the account info, opens
 * StationListActivity and closes this screen.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.PresenterActivity;
import com.bignerdranch.android.fardimension.common.utils.GlideImageLoaderCopy;
import com.bignerdranch.android.fardimension.common.utils.PermissionsUtil;
import com.bignerdranch.android.fardimension.service.entity.bean.LoginBean;
import com.bignerdranch.android.fardimension.service.entity.bean.AccountInfoBean;
import com.bignerdranch.android.fardimension.service.interfaces.LoginAccountInfoContract;
import com.bignerdranch.android.fardimension.service.interfaces.LoginContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.LoginAccountInfoPresenter;
import com.bignerdranch.android.fardimension.service.presenter.LoginPresenter;
import com.bignerdranch.android.fardimension.ui.fragment.ProgressDialogFragment;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Both presenters report back through the contract View methods below, and EasyPermissions reports
 * through the permission callbacks.
 */
public class LoginActivity extends PresenterActivity implements LoginContract.View, LoginAccountInfoContract.View, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.login_image_view)
    ImageView mLoginImageView;

    @BindView(R.id.login_advertising_text)
    TextView mLoginAdvertisingText;

    @BindView(R.id.login_user_edit)
    EditText mLoginUserEdit;

    @BindView(R.id.login_password_edit)
    EditText mLoginPasswordEdit;

    @BindView(R.id.put_ip)
    TextView mPutIp;

    @BindView(R.id.login_group)
    LinearLayout mLoginGroup;

    private LoginPresenter mLoginPresenter;
    private LoginAccountInfoPresenter mLoginAccountInfoPresenter;

    private ProgressDialogFragment dialogFragment;

    /**
     * The trimmed values are kept from the moment of the click, so loginSuccess saves the same
     * strings that were sent to the presenter even if the fields are edited while the request
     * runs.
     */
    private String mAccount;
    private String mPassword;

    public static void show(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        // Request code 10002 is sent back through onRequestPermissionsResult, which hands the
        // result to EasyPermissions, which in turn calls onPermissionsGranted or
        // onPermissionsDenied.
        if (!PermissionsUtil.haveStorage(this)) {
            EasyPermissions.requestPermissions(this,
                    "请授予内存读写权限,否则将不能使用",
                    10002,
                    PermissionsUtil.storagePerms);
        }
        // setStatusBarColor exists only from API 21, so older devices keep the default bars; the
        // flag lets the layout extend under the navigation bar.
        if (Build.VERSION.SDK_INT>=21){
            View decorView=getWindow().getDecorView();
            int option=View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void addPresenters() {
        mLoginAccountInfoPresenter=new LoginAccountInfoPresenter();
        mLoginPresenter = new LoginPresenter();
        // Registering both presenters with the base class lets it manage them; the fields keep
        // direct references for the calls made below.
        addToPresenters(mLoginAccountInfoPresenter);
        addToPresenters(mLoginPresenter);
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        Account.loadLoginMsg(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // On first login the form stays empty and shows the bundled logo. Otherwise the saved
        // logo, description, account and password are filled in, and the cursor is put after the
        // account text, for example at 5 for "admin".
        if (Account.isFirstLogin()) {
            GlideImageLoaderCopy.loadImage(this, mLoginImageView, R.mipmap.logo);
            mLoginAdvertisingText.setText("示例科技 运维助手");
        } else {
            GlideImageLoaderCopy.loadImage(this, mLoginImageView, Account.getLogoImage());
            mLoginAdvertisingText.setText(Account.getDesc());
            mLoginUserEdit.setText(Account.getAccount());
            mLoginUserEdit.setSelection(Account.getAccount().length());
            mLoginPasswordEdit.setText(Account.getPassword());

        }

        // The single dialog instance is shown by login and dismissed in both loginSuccess and
        // showError; the null checks there cover a callback that arrives before initWidget has
        // run.
        dialogFragment = new ProgressDialogFragment();

    }

    @OnClick(R.id.login_button)
    void login() {
        // The dialog is shown before the request starts, so it is already visible while the
        // request is waiting.
        dialogFragment.show(getSupportFragmentManager(), "DIALOG");
        mAccount = mLoginUserEdit.getText().toString().trim();
        mPassword = mLoginPasswordEdit.getText().toString().trim();
        mLoginPresenter.login(mAccount, mPassword);

    }

    @Override
    public void loginSuccess(LoginBean bean) {
        if (dialogFragment != null) dialogFragment.dismiss();
        // Account.login must run first, because the token read on the next line comes from the
        // data it stores.
        Account.login(bean, mAccount, mPassword);
        Account.saveIsFirstLogin(false);
        mLoginAccountInfoPresenter.getAccountInfo(Account.getToken());
        // finish removes the login screen, so pressing back from the station list does not return
        // here.
        StationListActivity.show(this);
        finish();
    }

    /**
     * The account info is stored by the presenter for the next login screen; nothing shows here.
     */
    @Override
    public void loaderAccountInfo(AccountInfoBean accountInfoBean) {
    }

    @Override
    public void showError(String message) {
        // The progress dialog is closed on failure as well, so the user can correct the fields and
        // try again.
        super.showError(message);
        if (dialogFragment != null) dialogFragment.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, EasyPermissions never calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If the permission was permanently denied, a dialog offers the system settings screen;
        // after any other denial the screen simply closes.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setTitle("提示")
                    .setRationale("缺少相关运行权限，此应用可能无法正常运行。打开设置 > 应用 > 权限 中配置权限。")
                    .build().show();
        } else finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns here with the default request code; if storage access is
        // still missing, the screen closes.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE && !EasyPermissions.hasPermissions(this, PermissionsUtil.storagePerms))
            finish();
    }
}
