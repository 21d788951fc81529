/*
 * Drives the alert screens and the push service against the test server that the base class seeds
 * before each test. Each test logs in as admin, stores a current station through Account, opens a
 * screen through its static show method, and reads the rows the RecyclerView has laid out. The
 * push tests start JWebSocketClientService from the intent the station list queued, wait for its
 * client socket to open, and then check broadcasts, notifications and the wake lock. The
 * serviceController field links startService with the @After hook, so any service still held is
 * destroyed after the test.
 */
package com.bignerdranch.android.fardimension.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.service.socket.JWebSocketClientService;
import com.bignerdranch.android.fardimension.ui.activity.LoginActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPAlertActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPAllAlertActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertsAndPushTest extends AppTestSupport {
    /**
     * Set by startService and null until a test starts the service; a test that destroys the
     * service itself sets it back to null so the hook does not destroy it twice.
     */
    private ServiceController<JWebSocketClientService> serviceController;

    @After
    public void stopService() {
        if (serviceController != null) serviceController.destroy();
    }

    @Test
    public void stationAlertsListAndConfirmingOneIsForGood() throws Exception {
        StationListActivity list = login("admin", "123456");
        // The alert screen reads the current station from Account, so the station is stored after
        // login and before the screen opens.
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        SPAlertActivity alerts = open(list, SPAlertActivity.class);
        assertEquals("告警事件", text(alerts, R.id.txt_title));
        // the station's unconfirmed alerts only: not the confirmed one, not another station's
        assertEquals(Arrays.asList("1号主变", "110kV进线开关"), names(alerts));
        // row only searches children that are already laid out, so names must have waited for the
        // list first, as it did on the line above.
        View first = row(alerts, "1号主变");
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_alert_serial_number)).getText().toString());
        assertEquals("油温越限告警", ((TextView) first.findViewById(R.id.tv_alert_desc)).getText().toString());
        assertEquals("2026-12-15 08:12:30", ((TextView) first.findViewById(R.id.tv_alert_time)).getText().toString());

        // The row goes once the server accepts the confirm; reopening the screen two lines down
        // shows the confirm reached the server and did not only change the local list.
        first.findViewById(R.id.btn_alert_submit).performClick();
        waitFor(() -> names(alerts).equals(Collections.singletonList("110kV进线开关")));
        assertEquals(Collections.singletonList("110kV进线开关"), names(open(list, SPAlertActivity.class)));
    }

    @Test
    public void confirmAllClearsTheStationAndLaterShowsEmpty() throws Exception {
        StationListActivity list = login("admin", "123456");
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        SPAlertActivity alerts = open(list, SPAlertActivity.class);
        assertEquals(2, names(alerts).size());
        // Per the test name, im_search confirms every alert of the station here, so the list is
        // expected to empty.
        alerts.findViewById(R.id.im_search).performClick();
        waitFor(() -> names(alerts).isEmpty());

        SPAlertActivity again = open(list, SPAlertActivity.class);
        // A fresh screen for a station with nothing unconfirmed shows the empty placeholder
        // instead of rows; shownText stays null until that text is visible.
        waitFor(() -> shownText(again, "暂无数据，点击重试") != null);
        // the other station's alert was not confirmed with them
        Account.saveToStationIdAndRemark("1002", "单点", "城西35kV变电站", 78);
        // Changing the current station and reopening shows that station 1002's seeded alert
        // survived the confirm-all on 1001.
        assertEquals(Collections.singletonList("35kV母线"), names(open(list, SPAlertActivity.class)));
    }

    @Test
    public void pullRefreshesAndAFailedConfirmKeepsTheRow() throws Exception {
        StationListActivity list = login("admin", "123456");
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        SPAlertActivity alerts = open(list, SPAlertActivity.class);
        assertEquals(2, names(alerts).size());

        // The alert is raised after the list loaded, so only a refresh can show it; it is expected
        // as the third row, after the two seeded ones.
        server.raise("1001", "电容器组", "不平衡保护动作");
        SwipeRefreshLayout refresh = alerts.findViewById(R.id.refresh_container);
        pullDown(refresh);
        // The wait also needs isRefreshing false, which shows the screen cleared the indicator
        // that pullDown set.
        waitFor(() -> names(alerts).size() == 3 && !refresh.isRefreshing());
        assertEquals("电容器组", names(alerts).get(2));

        server.reset(); // forgets the token: the confirm is refused
        row(alerts, "电容器组").findViewById(R.id.btn_alert_submit).performClick();
        // The refused confirm is reported by a toast and the row stays, so the count is still
        // three.
        waitFor(() -> "确认失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, names(alerts).size());

        // With the token refused, a new screen shows the network-error placeholder rather than the
        // empty one.
        SPAlertActivity error = open(list, SPAlertActivity.class);
        waitFor(() -> shownText(error, "网络错误，点击重试") != null);
    }

    @Test
    public void pushedAlertNotifiesAndItsTapOpensAllStationsAlerts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before login so no broadcast from the service is missed; each broadcast adds
        // its message extra to the list.
        List<String> messages = receive("com.njnjdq.servicecallback.content", "message");
        List<Integer> counts = new ArrayList<>();
        // Records ALERT_NUM of each alert-count broadcast; -1 marks an intent that carried no such
        // extra.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                counts.add(intent.getIntExtra("ALERT_NUM", -1));
            }
        }, new IntentFilter("com.njnjdq.servicecallback.content.alert"), Context.RECEIVER_NOT_EXPORTED);
        StationListActivity list = login("admin", "123456");
        // Login makes the station list queue a start of the socket service; startService checks
        // that intent and builds the service from it.
        JWebSocketClientService service = startService(shadowOf(list).getNextStartedService());
        // client stays null until the service connects, so both parts of the check are needed.
        waitFor(() -> service.client != null && service.client.isOpen());

        server.raise("1003", "2号主变", "重瓦斯跳闸"); // another user's station: not pushed here
        // raise returns the pushed text, built as station name, a space, device name, a full-width
        // colon and the description, as asserted next.
        String text = server.raise("1002", "2号电容器", "过压保护动作");
        assertEquals("城西35kV变电站 2号电容器：过压保护动作", text);
        waitFor(() -> messages.contains(text));
        assertEquals(Collections.singletonList(text), messages); // the greeting's answer is not an alert

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Exactly one notification: the alert raised for station 1003 produced none.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The all-alerts screen confirms through the current station's path, so a station is
        // stored before the tap.
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        notification.contentIntent.send();
        // The tap sends a PendingIntent from outside any activity, so started looks for the next
        // activity started on the application.
        SPAllAlertActivity all = started(app, SPAllAlertActivity.class);
        // Lists the unconfirmed alerts of every station this user sees: 1001's two, 1002's seeded
        // one and the one just pushed, but not 1003's.
        assertEquals(Arrays.asList("1号主变", "110kV进线开关", "35kV母线", "2号电容器"), names(all));

        // another station's alert is confirmed through the current station's path
        row(all, "2号电容器").findViewById(R.id.btn_alert_submit).performClick();
        waitFor(() -> names(all).size() == 3 && !names(all).contains("2号电容器"));
        // A single confirm sends no alert-count broadcast.
        assertTrue(counts.isEmpty());
        all.findViewById(R.id.im_search).performClick();
        waitFor(() -> shownText(all, "暂无数据，点击重试") != null);
        // Confirm-all sends one count broadcast with 0 and clears the notification.
        waitFor(() -> counts.equals(Collections.singletonList(0)));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void aSecondStartReplacesTheConnectionSoEachAlertArrivesOnce() throws Exception {
        List<String> messages = receive("com.njnjdq.servicecallback.content", "message");
        StationListActivity first = login("admin", "123456");
        JWebSocketClientService service = startService(shadowOf(first).getNextStartedService());
        waitFor(() -> service.client != null && service.client.isOpen());
        Object firstClient = service.client;

        StationListActivity second = login("admin", "123456");
        // The second login's start intent goes to the same service instance with start id 2, which
        // must drop the first connection and open a new one.
        serviceController.withIntent(shadowOf(second).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> service.client != firstClient && service.client.isOpen());
        String text = server.raise("1001", "1号主变", "差动保护动作");
        waitFor(() -> messages.contains(text));
        // The pause and the extra idling give a second copy over the old connection time to
        // arrive, so the exact one-element list proves each alert comes once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Collections.singletonList(text), messages);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void stoppingTheServiceEndsItsHeartbeatAndReleasesItsWakeLock() throws Exception {
        JWebSocketClientService service = startService(shadowOf(login("admin", "123456")).getNextStartedService());
        waitFor(() -> service.client != null && service.client.isOpen());
        // The service holds a wake lock while connected; destroying it must release the lock and
        // null the client even after heartbeat time passes.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        serviceController.destroy();
        serviceController = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // three heartbeats' time
        assertNull(service.client);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void tokenDroppedByTheServerLeadsFromLaunchToLogin() throws Exception {
        grantAll();
        login("admin", "123456");
        server.reset(); // the server forgets the saved token
        // Launch still moves on to the station list with the saved token; only the socket finds
        // that the server dropped it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(launch::isFinishing);
        StationListActivity list = next(launch, StationListActivity.class);
        JWebSocketClientService service = startService(shadowOf(list).getNextStartedService());
        // The closed socket alone does not end the list; the heartbeat ten seconds on does, then
        // login opens and the saved token is cleared.
        waitFor(() -> service.client != null && service.client.isClosed());
        assertFalse(list.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the heartbeat
        waitFor(list::isFinishing);
        next(list, LoginActivity.class);
        assertNull(Account.getToken());
    }

    private JWebSocketClientService startService(Intent intent) {
        assertEquals(JWebSocketClientService.class.getName(), intent.getComponent().getClassName());
        serviceController = Robolectric.buildService(JWebSocketClientService.class, intent).create().startCommand(0, 1);
        return serviceController.get();
    }

    /**
     * Broadcasts reach the receiver on the main looper, so the returned list fills only while
     * waitFor or idleFor runs that looper.
     */
    private static List<String> receive(String action, final String extra) {
        final List<String> got = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra(extra));
            }
        }, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        return got;
    }

    /**
     * Calls each screen's static show(Context) by reflection so one helper opens any of the alert
     * screens; a class without that method throws NoSuchMethodException.
     */
    private static <T extends Activity> T open(StationListActivity list, Class<T> type) throws Exception {
        type.getMethod("show", Context.class).invoke(null, list);
        return next(list, type);
    }

    private static <T extends Activity> T started(Application app, Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The device names of the shown rows, once the list is shown. */
    private static List<String> names(final Activity activity) throws Exception {
        // Waits until the list is shown and then idles 100 ms so the adapter binds its rows; only
        // laid-out children are counted.
        waitFor(() -> shown(activity.findViewById(R.id.rv_container)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = activity.findViewById(R.id.rv_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_device_name);
            // Children without a tv_device_name view are skipped rather than failing the test.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Returns the whole row view so a test can reach its confirm button; a missing name fails with
     * AssertionError.
     */
    private static View row(Activity activity, String name) {
        RecyclerView rv = activity.findViewById(R.id.rv_container);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView view = rv.getChildAt(i).findViewById(R.id.tv_device_name);
            if (view != null && name.contentEquals(view.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

}
