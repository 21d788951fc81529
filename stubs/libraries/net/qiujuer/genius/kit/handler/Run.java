package net.qiujuer.genius.kit.handler;

import android.os.Handler;
import android.os.Looper;

import net.qiujuer.genius.kit.handler.runable.Action;

/**
 * Stand-in for the genius kit (not served by any registry): runs actions on the main thread.
 */
public final class Run {
    private static Handler sUiHandler;

    private Run() {
    }

    private static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    /**
     * Posts the action to the main thread and returns at once, whatever thread calls it.
     */
    public static void onUiAsync(final Action action) {
        uiHandler().post(new Runnable() {
            @Override
            public void run() {
                action.call();
            }
        });
    }
}
