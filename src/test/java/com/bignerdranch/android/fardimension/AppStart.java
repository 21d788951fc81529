/*
 * main starts StubServer and runs this class through JUnitCore. start() builds LaunchActivity and
 * then polls the main looper. In each pass it grants any new permission request and follows any
 * activity the current screen started. It stops once 3 seconds of wall time pass without a new
 * screen, and then writes a PNG of the last screen. print walks each screen's visible views and
 * writes their text, or the hint when the text is empty.
 */
package com.bignerdranch.android.fardimension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: brings the server stand-in up and runs LaunchActivity under Robolectric, doing the
 * host's part only (grants what the app asks for, runs the main looper, starts the activities the
 * app starts), prints each screen and saves a screenshot of the last one. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final String SCREENSHOT = "target/start-screen.png";

    public static void main(String[] args) {
        StubServer.start();
        // The exit code is 0 only when the JUnit run succeeds and 1 otherwise, so a script can
        // check it.
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print(current);
        ShadowActivity.PermissionsRequest answered = null;
        long quietSince = System.currentTimeMillis();
        // The quiet window restarts at every new screen. If the next screen starts 1.2 s in, for
        // example, polling runs at least until 4.2 s.
        while (System.currentTimeMillis() - quietSince < 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Looper time moves by 100 ms per pass; the 20 ms of real sleep gives other threads
            // wall time to make progress between passes.
            Thread.sleep(20);
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request object, so the identity
            // check makes sure each request is answered only once.
            if (request != null && request != answered) {
                answered = request;
                shadowOf(current.getApplication()).grantPermissions(request.requestedPermissions);
                // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
                // every requested permission is reported as granted.
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            // An implicit intent has no component, so it is skipped and not built as an activity.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The intent is passed along so the new activity sees the extras it was started
                // with. The previous activity is not destroyed.
                current = Robolectric.buildActivity(type, next).setup().get();
                print(current);
                quietSince = System.currentTimeMillis();
            }
        }
        View root = current.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The PixelCopy callback is empty; the idle() call that follows runs the queued copy, so
        // the bitmap is filled before it is compressed.
        PixelCopy.request(current.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream(SCREENSHOT)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot of " + current.getClass().getSimpleName() + ": " + SCREENSHOT);
    }

    private static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==" + texts);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not shown ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
