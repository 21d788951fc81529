/*
 * These Robolectric tests drive the station screens through their views. A login yields the
 * station list, and picking a row opens the station info screen, whose function grid is read by
 * item text and clicked to check which activity each entry starts. The user manager screen reached
 * from that grid is then used for password checks, a password change, logout and replies that
 * arrive late. Results come back asynchronously, so the helpers poll with waitFor until views are
 * laid out or a toast appears. Account's static fields are read between steps to see what picking
 * a station stored.
 */
package com.bignerdranch.android.fardimension.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.service.net.Network;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.presenter.LoginAccountInfoPresenter;
import com.bignerdranch.android.fardimension.ui.activity.LoginActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPCommunicationActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPUserManagerActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationInfoActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RecyclerView creates children only for items that fit on screen, so functions, which waits for
 * exactly 12 grid children, relies on a screen of this size showing the whole grid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class StationFunctionsTest extends AppTestSupport {

    @Before
    public void grant() {
        grantAll();
    }

    @Test
    public void pickingStationsShowsTheirInfoAndGrids() throws Exception {
        StationListActivity list = login("admin", "123456");
        StationInfoActivity first = pick(list, 0);
        assertEquals("1001", Account.getStationId());
        assertEquals("双点", Account.getRemark());
        // The address is filled in asynchronously, so the test polls for it; the voltage on the
        // next line is then read without a further wait.
        waitFor(() -> "城东区建设路18号".equals(text(first, R.id.tv_station_address)));
        assertEquals("110kV", text(first, R.id.tv_station_voltage));
        assertEquals(Arrays.asList("主接线图", "遥测监测", "遥信监测", "告警事件", "报表统计", "曲线发布",
                "运维检修", "视频监控", "环境监测", "健康评估", "能耗管理", "用户管理"), functions(first));

        StationInfoActivity second = pick(list, 1);
        assertEquals("1002", Account.getStationId());
        assertEquals(78, Account.getScore());
        // Station 1002 puts three functions first, then the other nine in the same relative order
        // as station 1001.
        assertEquals(Arrays.asList("告警事件", "运维检修", "用户管理", "主接线图", "遥测监测", "遥信监测",
                "报表统计", "曲线发布", "视频监控", "环境监测", "健康评估", "能耗管理"), functions(second));

        // 1003 numbers its functions with a gap (no 5): the later ones close up behind the gap
        StationInfoActivity third = pick(login("zhang", "654321"), 0);
        assertEquals(Arrays.asList("环境监测", "健康评估", "主接线图", "遥测监测", "用户管理", "遥信监测",
                "告警事件", "报表统计", "曲线发布", "运维检修", "视频监控", "能耗管理"), functions(third));
    }

    @Test
    public void everyFunctionOpensItsScreen() throws Exception {
        StationInfoActivity station = pick(login("admin", "123456"), 0);
        // The return value is ignored; the call only waits until all 12 grid items exist, because
        // clickFunction needs them laid out.
        functions(station);
        String[][] screens = {{"主接线图", "SPDiagramActivity"}, {"遥测监测", "SPCommunicationActivity"},
                {"遥信监测", "SPCommunicationActivity"}, {"告警事件", "SPAlertActivity"}, {"报表统计", "SPReportActivity"},
                {"曲线发布", "SPCurveActivity"}, {"运维检修", "SPOverhaulActivity"}, {"视频监控", "SPMonitorActivity"},
                {"环境监测", "SPEnvironmentalActivity"}, {"健康评估", "SPHealthAssessmentActivity"},
                {"能耗管理", "SPEnergyManagementActivity"}, {"用户管理", "SPUserManagerActivity"}};
        for (String[] screen : screens) {
            clickFunction(station, screen[0]);
            // getNextStartedActivity removes the intent from Robolectric's queue, so each pass
            // sees only the activity its own click started, and the station screen stays the
            // current one.
            Intent started = shadowOf(station).getNextStartedActivity();
            assertEquals(screen[0], "com.bignerdranch.android.fardimension.ui.activity." + screen[1],
                    started.getComponent().getClassName());
            // 遥测监测 and 遥信监测 open the same activity, and only 遥测监测 sets KEY_IS_TELEMETER true; for
            // every other entry the extra must be false or absent.
            assertEquals(screen[0], "遥测监测".equals(screen[0]),
                    started.getBooleanExtra(SPCommunicationActivity.KEY_IS_TELEMETER, false));
            waitFor(() -> true);
        }
    }

    @Test
    public void passwordChecksAndServerRefusal() throws Exception {
        SPUserManagerActivity manager = openUserManager();
        fill(manager, "admin", "", "", "");
        // Empty fields, a three-character password and a mismatched confirmation are each refused
        // on the screen, without a server reply, so the toast can be read at once.
        assertEquals("输入框不能为空", latestToast());
        fill(manager, "admin", "123456", "abc", "abd");
        assertEquals("密码的长度需要在3位以上", latestToast());
        fill(manager, "admin", "123456", "abcd", "abce");
        assertEquals("两次密码输入不一致", latestToast());
        // Only a wrong old password needs the server to answer, so this step polls for the toast
        // and checks that the screen stays open.
        fill(manager, "admin", "wrong1", "abcd", "abcd");
        waitFor(() -> "修改失败，请检查用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(manager.isFinishing());
        // Logging in with the original password shows that the refused change left it in place.
        login("admin", "123456");
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        final SPUserManagerActivity manager = openUserManager();
        fill(manager, "admin", "123456", "abcd", "abcd");
        waitFor(manager::isFinishing);
        LoginActivity login = next(manager, LoginActivity.class);
        // After a change the user is logged out, and the login screen comes up with the new
        // password already in its field.
        assertFalse(Account.isLogin());
        assertEquals("abcd", text(login, R.id.login_password_edit));

        ((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login("admin", "abcd");
    }

    @Test
    public void logoutRemovesTheToken() throws Exception {
        final SPUserManagerActivity manager = openUserManager();
        // The token is read before logout, which clears it, so the server can afterwards be
        // checked for no longer knowing it.
        String token = Account.getToken();
        manager.findViewById(R.id.btn_logout).performClick();
        waitFor(manager::isFinishing);
        next(manager, LoginActivity.class);
        assertFalse(Account.isLogin());
        assertNull(server.userFor(token));
        // A fresh launch screen must also route to login, showing that the logged-out state is
        // kept.
        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(launch::isFinishing);
        next(launch, LoginActivity.class);
    }

    @Test
    public void repliesArrivingAfterTheScreenClosedAreDropped() throws Exception {
        StationInfoActivity station = pick(login("admin", "123456"), 0);
        functions(station);
        clickFunction(station, "用户管理");
        // The screen is built through a controller, not through next, so the test can pause, stop
        // and destroy it itself before the replies are delivered.
        ActivityController<SPUserManagerActivity> manager = Robolectric.buildActivity(SPUserManagerActivity.class,
                shadowOf(station).getNextStartedActivity()).setup();
        LoginAccountInfoPresenter info = new LoginAccountInfoPresenter();
        // The presenter needs an attached view to deliver its reply to; a LoginActivity serves as
        // one.
        info.onAttach(Robolectric.buildActivity(LoginActivity.class).setup().get());
        manager.get().findViewById(R.id.btn_logout).performClick();
        // The logout click and this lookup with an unknown token both start network calls whose
        // replies end up queued for the main thread.
        info.getAccountInfo("not-a-token");
        OkHttpClient client = (OkHttpClient) Network.getRetrofit().callFactory();
        while (client.dispatcher().runningCallsCount() > 0) Thread.sleep(20); // both replies are posted
        // The screen is destroyed and the presenter detached before the main looper runs, so both
        // replies are handled only after their screens are gone.
        manager.pause().stop().destroy();
        info.onDetach();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the drop, the logout reply would start the login screen from the destroyed
        // manager.
        assertNull(shadowOf(manager.get()).getNextStartedActivity());
    }

    private SPUserManagerActivity openUserManager() throws Exception {
        StationInfoActivity station = pick(login("admin", "123456"), 0);
        functions(station);
        clickFunction(station, "用户管理");
        return next(station, SPUserManagerActivity.class);
    }

    /**
     * Waits until the list is shown and has more than index children; index must be a row that
     * fits on screen.
     */
    private static StationInfoActivity pick(final StationListActivity list, int index) throws Exception {
        waitFor(() -> {
            RecyclerView rv = list.findViewById(R.id.rv_container);
            return rv != null && rv.isShown() && rv.getChildCount() > index;
        });
        ((RecyclerView) list.findViewById(R.id.rv_container)).getChildAt(index).performClick();
        return next(list, StationInfoActivity.class);
    }

    /**
     * Finds the grid through its 主接线图 item, which every station shown here has, and climbs two
     * parents from that text view to the RecyclerView; this returns null until that text is drawn,
     * and a change in the item layout's nesting breaks the climb.
     */
    private static RecyclerView grid(StationInfoActivity station) {
        ArrayList<View> views = new ArrayList<>();
        station.getWindow().getDecorView().findViewsWithText(views, "主接线图", View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : (RecyclerView) views.get(0).getParent().getParent();
    }

    private static List<String> functions(final StationInfoActivity station) throws Exception {
        // grid is looked up again on each poll because it gives null until the item text is drawn.
        waitFor(() -> grid(station) != null && grid(station).getChildCount() == 12);
        RecyclerView grid = grid(station);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Children are read in view order, which for a laid-out grid is the order shown on
            // screen.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_feature)).getText().toString());
        }
        return names;
    }

    /**
     * The grid must already be laid out, as functions ensures: a null grid fails here, and an
     * unknown name ends in the AssertionError below.
     */
    private static void clickFunction(StationInfoActivity station, String name) {
        RecyclerView grid = grid(station);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_feature)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no function " + name);
    }

    /**
     * All four fields are set before the click, so each call checks the whole form; an empty
     * string leaves a field blank.
     */
    private static void fill(SPUserManagerActivity manager, String user, String old, String pw, String confirm) throws Exception {
        ((EditText) manager.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) manager.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) manager.findViewById(R.id.et_new_password)).setText(pw);
        ((EditText) manager.findViewById(R.id.et_confirm_password)).setText(confirm);
        manager.findViewById(R.id.btn_change_password).performClick();
    }

    private static String latestToast() throws Exception {
        waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }
}
