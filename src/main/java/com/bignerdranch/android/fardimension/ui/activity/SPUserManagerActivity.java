/*
 * A password form and a logout button whose clicks go to two presenters, which answer through the
 * two view interfaces. A successful password change stores the returned values with Account.login
 * and a successful logout resets Account; both then leave through toLogin. A failure of either
 * only shows a toast and leaves the screen as it is. toLogin is package-visible, and
 * StationListActivity also uses it when it sends the user back to the login screen.
 */
package com.bignerdranch.android.fardimension.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.AppBarActivity;
import com.bignerdranch.android.fardimension.service.interfaces.DestroyAccountContract;
import com.bignerdranch.android.fardimension.service.interfaces.SPUserManagerContract;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.DestroyAccountPresenter;
import com.bignerdranch.android.fardimension.service.presenter.SPUserManagerPresenter;

/**
 * 用户管理: changes the account's password, or logs out. Both end on the login screen.
 */
public class SPUserManagerActivity extends AppBarActivity implements SPUserManagerContract.View, DestroyAccountContract.View {
    private SPUserManagerPresenter mSpUserManagerPresenter;
    private DestroyAccountPresenter mDestroyAccountPresenter;
    private EditText mEtUserName;
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;

    public static void show(Context context) {
        context.startActivity(new Intent(context, SPUserManagerActivity.class));
    }

    /**
     * Each presenter is both kept in a field, so the click handlers can call it, and passed to
     * addToPresenters.
     */
    @Override
    protected void addPresenters() {
        mSpUserManagerPresenter = new SPUserManagerPresenter();
        mDestroyAccountPresenter = new DestroyAccountPresenter();
        addToPresenters(mSpUserManagerPresenter);
        addToPresenters(mDestroyAccountPresenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // createSuccessView inflates with attachToRoot false, so its result has to be added to the
        // frame layout here by hand.
        View root = createSuccessView(getFrameLayout());
        getFrameLayout().addView(root);
        mEtUserName = root.findViewById(R.id.et_user_name);
        mEtOldPassword = root.findViewById(R.id.et_old_password);
        mEtNewPassword = root.findViewById(R.id.et_new_password);
        mEtConfirmPassword = root.findViewById(R.id.et_confirm_password);
        root.findViewById(R.id.btn_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read from Account on every click rather than kept in a field. The
                // activity does not check the four fields itself; a blank or mismatched entry goes
                // to the presenter as typed.
                mSpUserManagerPresenter.changePassword(Account.getToken(), text(mEtUserName), text(mEtOldPassword),
                        text(mEtNewPassword), text(mEtConfirmPassword));
            }
        });
        root.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDestroyAccountPresenter.destroyAccount(Account.getToken());
            }
        });
    }

    /**
     * The text is trimmed, so "  abc " reaches the presenter as "abc" and a field of only spaces
     * arrives as "".
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void initTxtTitleWidget(TextView txtTitle) {
        txtTitle.setText("用户管理");
    }

    @Override
    protected void initImageRightWidget(ImageView imageRight) {
        imageRight.setVisibility(View.GONE);
    }

    @Override
    protected View createSuccessView(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.activity_sp_user_manager, container, false);
    }

    @Override
    public void changePasswordSuccess(String userMsg, String res) {
        // The new password is saved without a token, so the next login uses it.
        Account.login(userMsg, res);
        Toast.makeText(this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
        toLogin(this);
    }

    @Override
    public void onDestroyAccount(String accountName) {
        // Account is reset with nulls before the login screen opens, in the same order as
        // StationListActivity's token receiver.
        Account.refresh(null, null);
        toLogin(this);
    }

    @Override
    public void onDestroyError(String errorMsg) {
        // A failed logout keeps the user on this screen and leaves Account as it was.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Opens the login screen in place of every screen of the task, the given one included. */
    static void toLogin(Activity activity) {
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, so the
        // two flags are set as a pair.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
