package com.bignerdranch.android.fardimension.common.app;

import android.app.Application;
import android.widget.Toast;

import com.bignerdranch.android.fardimension.service.persistence.Account;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * The application: keeps itself for Factory.app and loads the saved account at start, so the
 * launch screen can route by login state.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Account.load(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 显示一个Toast, 可在任意线程调用
     */
    public static void showToast(final String msg) {
        Run.onUiAsync(new Action() {
            @Override
            public void call() {
                Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
