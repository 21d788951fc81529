/*
 * Robolectric tests for app launch, login and the station list. Launch tests build LaunchActivity
 * and answer its permission request by hand through onRequestPermissionsResult, then check whether
 * it moves on or offers the settings screen. The other tests log in through the inherited login
 * helper, which returns the station list. They check field validation, which stations each account
 * sees, the saved account shown on the next login screen, and the list's empty and error states.
 */
package com.bignerdranch.android.fardimension.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.utils.PermissionsUtil;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.LoginActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginStationListTest extends AppTestSupport {

    @Test
    public void launchAsksForPermissionsThenOpensLogin() throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> shadowOf(launch).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        assertEquals(10001, request.requestCode);
        // The request must ask for exactly PermissionsUtil.perms, in the same order.
        assertEquals(Arrays.asList(PermissionsUtil.perms), Arrays.asList(request.requestedPermissions));

        grantAll();
        // A new int array holds zeros, and PERMISSION_GRANTED is 0, so every permission reads as
        // granted.
        int[] granted = new int[request.requestedPermissions.length];
        // grantAll above also makes later permission checks by the activity pass, not just this
        // answer.
        launch.onRequestPermissionsResult(10001, request.requestedPermissions, granted);
        waitFor(launch::isFinishing);
        next(launch, LoginActivity.class);
    }

    @Test
    public void launchWithDeniedPermissionOffersSettings() throws Exception {
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> shadowOf(launch).getLastRequestedPermission() != null);
        String[] perms = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[perms.length];
        // Denying only the first permission is enough to keep the launch from going on.
        results[0] = PackageManager.PERMISSION_DENIED;
        launch.onRequestPermissionsResult(10001, perms, results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The activity stays open and shows a dialog instead of finishing.
        assertFalse(launch.isFinishing());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(launch).peekNextStartedActivityForResult();
        // Skips any other started-for-result intents until the one with request code 16061.
        while (settings.requestCode != 16061) {
            shadowOf(launch).getNextStartedActivityForResult();
            settings = shadowOf(launch).peekNextStartedActivityForResult();
        }
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void loginChecksEmptyFieldsAndWrongPassword() throws Exception {
        grantAll();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.login_user_edit);
        EditText password = login.findViewById(R.id.login_password_edit);

        login.findViewById(R.id.login_button).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        user.setText("admin");
        // waitFor repeats the tap until performClick reports a handled click.
        waitFor(() -> login.findViewById(R.id.login_button).performClick());
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        waitFor(() -> login.findViewById(R.id.login_button).performClick());
        // The wrong-password toast comes from a server reply, so it is awaited rather than read at
        // once.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A failed login must not leave a stored session behind.
        assertFalse(Account.isLogin());
    }

    @Test
    public void loginShowsExactlyTheAccountsStations() throws Exception {
        grantAll();
        StationListActivity list = login("admin", "123456");
        assertTrue(Account.isLogin());
        assertEquals(Arrays.asList("城东110kV变电站", "城西35kV变电站"), stationNames(list));

        // A second login replaces the first account, and the list shows only the new account's
        // station.
        list = login("zhang", "654321");
        assertEquals(Arrays.asList("滨河220kV变电站"), stationNames(list));
    }

    @Test
    public void nextLoginScreenShowsTheSavedAccount() throws Exception {
        grantAll();
        login("admin", "123456");
        // The description is stored after the list opens, so the test waits for it.
        waitFor(() -> "城区运维一班 管理员".equals(Account.getDesc()));
        // The logo must have been saved to a non-empty local file.
        assertTrue(new File(Account.getLogoImage()).length() > 0);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen is prefilled from the saved account.
        assertEquals("admin", text(again, R.id.login_user_edit));
        assertEquals("123456", text(again, R.id.login_password_edit));
        assertEquals("城区运维一班 管理员", text(again, R.id.login_advertising_text));
    }

    @Test
    public void savedLoginLaunchesStraightToStationList() throws Exception {
        grantAll();
        login("admin", "123456");
        // With a saved login, launching skips the login screen and goes straight to the station
        // list.
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(launch::isFinishing);
        next(launch, StationListActivity.class);
    }

    @Test
    public void stationListShowsEmptyAndErrorStates() throws Exception {
        grantAll();
        // This account has no stations, so the list shows the empty state with retry.
        final StationListActivity empty = login("li", "111111");
        waitFor(() -> shownText(empty, "暂无数据，点击重试") != null);

        // An invalid token makes the station request fail, which gives the network error state
        // instead of the empty one.
        Account.refresh("not-a-token", "1");
        final StationListActivity error = Robolectric.buildActivity(StationListActivity.class).setup().get();
        waitFor(() -> shownText(error, "网络错误，点击重试") != null);
    }

    private static List<String> stationNames(final StationListActivity list) throws Exception {
        // Waits until the list is shown and has at least one child before reading names in layout
        // order.
        waitFor(() -> {
            RecyclerView rv = list.findViewById(R.id.rv_container);
            return rv != null && rv.isShown() && rv.getChildCount() > 0;
        });
        RecyclerView rv = list.findViewById(R.id.rv_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_station_name)).getText().toString());
        }
        return names;
    }

}
