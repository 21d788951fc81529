package net.qiujuer.genius.ui.compat;

import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.ColorRes;

/**
 * Stand-in for the genius ui kit (not served by any registry): reads resources the same way on
 * every SDK.
 */
public final class UiCompat {
    private UiCompat() {
    }

    @SuppressWarnings("deprecation")
    public static int getColor(Resources resources, @ColorRes int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return resources.getColor(id, null);
        }
        return resources.getColor(id);
    }
}
