/*
 * Shows a launch screen whose root background colour is animated from the primary colour toward
 * opaque white in two 400 ms steps and then, once permissions allow, opens the next screen. The
 * first step stops halfway, and its end callback checks the runtime permissions through
 * PermissionsUtil, either going on at once or asking for them with request code 10001. The three
 * ways forward meet in waitIsLogin: all permissions already held, a grant reported through
 * onPermissionSuccess, or a return from the settings screen with them held. That runs the second
 * step to white, after which reallySkip picks a screen by login state and finishes this one.
 */
package com.bignerdranch.android.fardimension.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Property;
import android.view.View;

import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.app.BaseActivity;
import com.bignerdranch.android.fardimension.common.utils.PermissionsUtil;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.LoginActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;

import java.util.List;

import net.qiujuer.genius.ui.compat.UiCompat;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Background of the root view, set in initWidget; startAnim and property read and write its
     * colour, so it must be set before any animation starts.
     */
    private ColorDrawable mBgDrawable;
    /**
     * Animation property that maps the animated value onto mBgDrawable: set casts it to Integer,
     * which fits the int values startAnim supplies, and get returns the drawable's current colour.
     */
    private final Property<LaunchActivity, Object> property = new Property<LaunchActivity, Object>(Object.class, "color") {
        @Override
        public void set(LaunchActivity object, Object value) {
            object.mBgDrawable.setColor((Integer) value);
        }

        @Override
        public Object get(LaunchActivity object) {
            return object.mBgDrawable.getColor();
        }
    };

    //初始化窗口
    @Override
    protected void initWindows(){
       super.initWindows();

       //Android 5.0 以上
       if (Build.VERSION.SDK_INT >= 21){
           // The full-screen and hidden-navigation layout flags and a transparent status bar let
           // the animated background show behind the system bars. setStatusBarColor needs API 21.
           View decorView = getWindow().getDecorView();
           int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
           decorView.setSystemUiVisibility(option);
           getWindow().setStatusBarColor(Color.TRANSPARENT);
       }
    }



    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_launch;
    }


    @Override
    protected void initWidget(){
        super.initWidget();

        View root = findViewById(R.id.activity_launch);
        //初始化当前的颜色变量
        int color = UiCompat.getColor(getResources(), R.color.colorPrimary);
        ColorDrawable drawable = new ColorDrawable(color);
        root.setBackground(drawable);
        mBgDrawable = drawable;
    }

    @Override
    protected void initData() {
        super.initData();

        //动画进入到50%的时候,再检查权限
        startAnim(0.5f, new Runnable() {
            @Override
            public void run() {
                // Runs when the background is halfway to white. If every permission is held, the
                // second half follows at once; otherwise the request uses code 10001, the code
                // onPermissionSuccess is annotated with, so a full grant resumes there.
                if (PermissionsUtil.haveAll(LaunchActivity.this)) {
                    waitIsLogin();
                } else {
                    EasyPermissions.requestPermissions(
                            LaunchActivity.this,
                            "请授予权限，否则影响部分使用功能",
                            10001, PermissionsUtil.perms
                    );
                }
            }
        });

    }

    private void waitIsLogin() {
        // Both branches go to skip; which screen follows is decided later by reallySkip, after the
        // background has reached white.
        if (Account.isLogin()) {
            skip();
        }else {
            skip();
        }

    }




   private void skip(){
        startAnim(1f, new Runnable() {
            @Override
            public void run() {
                reallySkip();
            }
        });
   }

   private void reallySkip(){
       // Logged-in users go to StationListActivity and others to LoginActivity; finish then drops
       // this screen, so back from the next screen does not return to it.
       if (Account.isLogin()){
           StationListActivity.show(this);
       }else{
           LoginActivity.show(this);
       }
       finish();
   }


    /**
     * 给当前的Drawable执行一个动画，颜色从当前颜色循环到目标颜色
     *
     * @param endProgress 动画的结束进度0~1.0f
     * @param endCallback 动画执行完成后的回调
     */
    private void startAnim(float endProgress, final Runnable endCallback) {
        //获取一个切换器
        ArgbEvaluator evaluator = new ArgbEvaluator();
        //结束时的颜色
        int endColor = (int) evaluator.evaluate(endProgress, mBgDrawable.getColor(), 0xffffffff);
        //构建一个属性动画
        ValueAnimator valueAnimator = ObjectAnimator.ofObject(this, property, evaluator, endColor);
        valueAnimator.setDuration(400);
        // setIntValues starts the run at the drawable's current colour, so each call continues
        // from where the previous one stopped; progress 1 after 0.5 ends exactly on opaque white.
        valueAnimator.setIntValues(mBgDrawable.getColor(), endColor);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Android's animators also call onAnimationEnd after a cancel, so a cancelled run
                // reaches the callback too.
                endCallback.run();
            }
        });
        valueAnimator.start();
    }


    // 把权限申请结果交给 EasyPermissions 处理
   @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
       }

    /**
     * Left empty: moving on after a grant is done by onPermissionSuccess, which EasyPermissions
     * invokes through its annotation once all requested permissions are held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms){

    }

    //拒绝授权回调
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When a denied permission can no longer be asked for, the settings dialog is offered
        // instead of closing; the outcome of that visit comes back through onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            //用户点击了拒绝并且勾选了不在询问框
            new AppSettingsDialog.Builder(this)
                    .setTitle( "提示")
                    .setRationale("缺少相关运行权限，此应用可能无法正常运行。"
                            +"打开设置 > 应用 > 权限中配置权限。")
                    .build()
                    .show();
        }else {//只是普通拒绝
            finish();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DEFAULT_SETTINGS_REQ_CODE is the request code AppSettingsDialog returns with after the
        // settings screen. No grant result is delivered there, so the permissions are checked again.
        if (requestCode==AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            if (EasyPermissions.hasPermissions(this, PermissionsUtil.perms)) {
                waitIsLogin();
            } else {
                // 用户拒绝了权限回调
                finish();
            }
        }
    }

    //接受EasyPermissions的回调
    @AfterPermissionGranted(10001)
    public void onPermissionSuccess(){
       // Called by EasyPermissions for request 10001 once every requested permission is granted;
       // it resumes the same path as the already-granted case.
       waitIsLogin();
    }




}
