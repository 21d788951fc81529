/*
 * Robolectric tests for the screens opened from a chosen station: the wiring diagram page, the
 * signal and telemetry screen with its device-picker dialog, health assessment with its chart
 * page, and energy management with its tabs. Each test first calls openStation, which logs in and
 * stores a station in Account, because the screens read the station from there. Screens are
 * started through their static show methods and fetched with the inherited next helper. The pick,
 * dialogItems and rows helpers turn the picker dialog and the RecyclerView rows into plain string
 * lists, so whole results can be compared at once. Some tests swap Account's token for an invalid
 * one to make server requests fail, then put the saved token back.
 */
package com.bignerdranch.android.fardimension.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.SPCommunicationActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPDiagramActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPEnergyManagementActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPHealthAssessmentActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, next, text, waitFor, shownText, grantAll and the other unqualified helpers used below are
 * inherited from AppTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagramSignalsHealthEnergyTest extends AppTestSupport {

    /**
     * The diagram WebView is given a URL built from the SVG base, the session token and the
     * station id. The test then fetches that URL itself to check that the returned drawing belongs
     * to this station.
     */
    @Test
    public void diagramLoadsTheStationsPageDrawingItsDevices() throws Exception {
        StationListActivity list = openStation("admin", "123456", "1001", "双点", "城东110kV变电站", 92);
        SPDiagramActivity.show(list);
        SPDiagramActivity diagram = next(list, SPDiagramActivity.class);
        assertEquals("主接线图", text(diagram, R.id.txt_title));

        String url = shadowOf((WebView) diagram.findViewById(R.id.wv_widget)).getLastLoadedUrl();
        assertEquals(Common.Constance.SVG_URL + Account.getToken() + "/1001", url);
        assertTrue(url.startsWith("http://127.0.0.1:9006/"));
        String page;
        // A delimiter of \A (start of input) makes the Scanner return the whole stream as a single
        // token.
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        assertTrue(page.contains("<svg") && page.contains("城东110kV变电站"));
        assertTrue(page.contains(">1号主变<") && page.contains(">110kV进线一<") && page.contains(">10kV母联<"));
        // This label is not one of station 1001's devices, so finding it would mean the server
        // drew a different station.
        assertFalse(page.contains("220kV母线"));
    }

    /**
     * Each pick replaces the signal rows with those of the chosen device, and the label above the
     * list names that device.
     */
    @Test
    public void signalsListThePickedDevicesValues() throws Exception {
        StationListActivity list = openStation("admin", "123456", "1001", "双点", "城东110kV变电站", 92);
        SPCommunicationActivity.show(list);
        SPCommunicationActivity screen = next(list, SPCommunicationActivity.class);
        assertEquals("遥信监测", text(screen, R.id.txt_title));

        // Device index 1 in the dialog has four signals. Header rows are left out because they
        // lack the telemetry name view.
        assertEquals(Arrays.asList("断路器|合|2026-12-17 08:31:15", "隔离刀闸|合|2026-12-17 08:31:15",
                "接地刀闸|分|2026-12-17 08:31:15", "保护动作|未动作|2026-12-17 08:31:15"), pick(screen, 1));
        assertEquals("当前设备：110kV进线一", text(screen, R.id.tv_communication));
        // Picking index 2 next works only because its rows differ from index 1's, which is what
        // pick waits for.
        assertEquals(Arrays.asList("母联断路器|分|2026-12-17 08:29:40", "PT刀闸|合|2026-12-17 08:29:40",
                "接地告警|告警|2026-12-17 08:29:40"), pick(screen, 2));
    }

    @Test
    public void telemetryOnTheSameScreenListsThePickedDevicesMeasurements() throws Exception {
        StationListActivity list = openStation("zhang", "654321", "1003", "单点", "滨河220kV变电站", 55);
        // The true flag opens the same activity in telemetry mode, which changes its title and its
        // row content.
        SPCommunicationActivity.show(list, true);
        SPCommunicationActivity screen = next(list, SPCommunicationActivity.class);
        assertEquals("遥测监测", text(screen, R.id.txt_title));

        assertEquals(Arrays.asList("高压侧电流|86.1 A|2026-12-17 09:03:20", "油温|61.5 ℃|2026-12-17 09:03:20"),
                pick(screen, 1));
        // Going back to index 0 after index 1 still gives a detectable change, because the two
        // devices have different measurements.
        assertEquals(Arrays.asList("母线电压|228.7 kV|2026-12-17 09:02:05", "频率|49.98 Hz|2026-12-17 09:02:05"),
                pick(screen, 0));
    }

    /**
     * Station 1002 has no devices, so both screens land on their empty states. An invalid token
     * then drives the error states and their retries.
     */
    @Test
    public void stationWithoutDevicesAndFailedRequestsOfferRetries() throws Exception {
        StationListActivity list = openStation("admin", "123456", "1002", "单点", "城西35kV变电站", 78);
        SPCommunicationActivity.show(list);
        final SPCommunicationActivity empty = next(list, SPCommunicationActivity.class);
        waitFor(() -> shownText(empty, "设备列表为空，点击重试") != null);
        SPHealthAssessmentActivity.show(list);
        final SPHealthAssessmentActivity health = next(list, SPHealthAssessmentActivity.class);
        waitFor(() -> shownText(health, "暂无数据，点击重试") != null);
        // With no health data, the station name header stays hidden.
        assertFalse(health.findViewById(R.id.fl_station_name_container).isShown());

        // The working token is kept so it can be restored after the forced failures.
        String token = Account.getToken();
        Account.refresh("not-a-token", Account.getUserId());
        SPCommunicationActivity.show(list, true);
        final SPCommunicationActivity error = next(list, SPCommunicationActivity.class);
        waitFor(() -> shownText(error, "设备列表加载出错，点击重试") != null);

        // Retrying the device list with a working login opens the device dialog by itself.
        Account.refresh(token, Account.getUserId());
        // Retrying needs a station that has devices, so 1001 is stored before the tap.
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        shownText(error, "设备列表加载出错，点击重试").performClick();
        // No tap on the device row comes before this: the retry alone must bring up the dialog
        // with station 1001's three devices.
        waitFor(() -> dialogItems().equals(Arrays.asList("1号主变", "110kV进线一", "10kV母联")));

        // A failed value request shows the error view with its reason, whose retry asks for the
        // values again.
        Account.refresh("not-a-token", Account.getUserId());
        // Picking the first device while the token is invalid makes the value request fail.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> shownText(error, "请求失败，点击重试") != null);
        Account.refresh(token, Account.getUserId());
        shownText(error, "请求失败，点击重试").performClick();
        // The retry reloads the same device's values, so its current measurement appears.
        waitFor(() -> rows(error).contains("高压侧电流|128.4 A|2026-12-17 08:30:00"));
    }

    @Test
    public void healthListsDevicesAndHandsTheScoreToTheChartPage() throws Exception {
        // Without this height, the RecyclerView may not lay out all three rows below the chart,
        // and the size check would never pass.
        RuntimeEnvironment.setQualifiers("+h640dp"); // a phone's height: the chart and all three rows fit
        StationListActivity list = openStation("admin", "123456", "1001", "双点", "城东110kV变电站", 92);
        SPHealthAssessmentActivity.show(list);
        final SPHealthAssessmentActivity health = next(list, SPHealthAssessmentActivity.class);

        // Rows are read by device name and score instead of by the telemetry views.
        waitFor(() -> rows(health, R.id.tv_device_name, R.id.tv_score).size() == 3);
        assertEquals(Arrays.asList("1号主变|95", "110kV进线一|60", "10kV母联|52"),
                rows(health, R.id.tv_device_name, R.id.tv_score));
        assertTrue(health.findViewById(R.id.fl_station_name_container).isShown());
        assertEquals("城东110kV变电站", text(health, R.id.tv_station_name));

        WebView chart = health.findViewById(R.id.echart);
        String page = "file:///android_asset/web/html/sp_health_management.html";
        assertEquals(page, shadowOf(chart).getLastLoadedUrl());
        // The shadow WebView does not load pages, so the test fires the client's onPageFinished
        // itself. The screen answers by passing the stored score to the chart.
        shadowOf(chart).getWebViewClient().onPageFinished(chart, page);
        // The 92 given to openStation arrives quoted as a string argument.
        assertEquals("javascript:createPChart('92');", shadowOf(chart).getLastEvaluatedJavascript());
    }

    @Test
    public void energyTabsAndSwipesChangePageAndSelectedTab() throws Exception {
        StationListActivity list = openStation("admin", "123456", "1001", "双点", "城东110kV变电站", 92);
        SPEnergyManagementActivity.show(list);
        final SPEnergyManagementActivity energy = next(list, SPEnergyManagementActivity.class);
        assertEquals("能耗管理", text(energy, R.id.txt_title));

        ViewPager pager = energy.findViewById(R.id.content_pager);
        // The indicator's first child is the navigator, whose first child holds one TextView per
        // tab, in tab order.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) energy.findViewById(R.id.magic_indicator)).getChildAt(0);
        ViewGroup tabs = (ViewGroup) navigator.getChildAt(0);
        TextView monitoring = (TextView) tabs.getChildAt(0);
        TextView analysis = (TextView) tabs.getChildAt(1);
        assertEquals("能耗监测", monitoring.getText().toString());
        assertEquals("能耗分析", analysis.getText().toString());
        // The two colours tell which tab is selected: selected is red_300, the others are
        // black_alpha_112.
        int selected = energy.getResources().getColor(R.color.red_300);
        int normal = energy.getResources().getColor(R.color.black_alpha_112);
        assertEquals(selected, monitoring.getCurrentTextColor());

        final RecyclerView rv = energy.findViewById(R.id.rv_container);
        // Waits until the list is shown and has at least two children, because the check reads
        // child 1.
        waitFor(() -> shown(rv) && rv.getChildCount() > 1);
        assertEquals("环十线(待装)", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());

        analysis.performClick();
        // Lets the main looper run the posted page change and recolouring before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, analysis.getCurrentTextColor());
        assertEquals(normal, monitoring.getCurrentTextColor());

        // A smooth setCurrentItem checks the other direction, from pager to indicator: the tab
        // colours must follow the page.
        pager.setCurrentItem(0, true); // where a swipe back ends
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, monitoring.getCurrentTextColor());
        assertEquals(normal, analysis.getCurrentTextColor());
    }

    private static StationListActivity openStation(String user, String password, String stationId, String remark,
                                                   String name, int score) throws Exception {
        // Stores the station as the station list would. The score is what the health chart later
        // receives.
        grantAll();
        StationListActivity list = login(user, password);
        Account.saveToStationIdAndRemark(stationId, remark, name, score);
        return list;
    }

    /** Taps the device row until the dialog lists the devices, picks one and returns its rows once they change. */
    private static List<String> pick(final SPCommunicationActivity screen, int index) throws Exception {
        // A snapshot of the rows before the pick lets the final wait tell when the new device's
        // rows have arrived.
        final List<String> before = rows(screen);
        waitFor(() -> {
            // The tap is repeated inside the wait because the dialog may only open once the device
            // list has loaded. Idling the looper lets a posted dialog show.
            screen.findViewById(R.id.tv_communication).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return dialogItems().size() > index;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // The wait needs rows that are non-empty and different from before, so picking a device
        // whose rows match the previous ones would wait until waitFor gives up.
        waitFor(() -> !rows(screen).isEmpty() && !rows(screen).equals(before));
        return rows(screen);
    }

    private static List<String> dialogItems() {
        // Returns an empty list unless the latest dialog is showing and has a list, so callers can
        // poll until items appear.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        if (dialog != null && dialog.isShowing() && dialog.getListView() != null) {
            for (CharSequence item : shadowOf(dialog).getItems()) {
                names.add(item.toString());
            }
        }
        return names;
    }

    /** The shown list rows (headers left out) as the texts of the given views joined by |. */
    private static List<String> rows(Activity screen, int... ids) {
        RecyclerView rv = screen.findViewById(R.id.rv_container);
        List<String> rows = new ArrayList<>();
        // The shown check runs on every pass, so a hidden list yields no rows at all.
        for (int i = 0; shown(rv) && i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows without the first id, such as headers, are skipped. At least one id must be
            // given, or ids[0] throws.
            if (row.findViewById(ids[0]) != null) {
                StringBuilder texts = new StringBuilder();
                for (int id : ids) {
                    // A separator goes only between texts, so three views with texts a, b and c
                    // give "a|b|c".
                    texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
                }
                rows.add(texts.toString());
            }
        }
        return rows;
    }

    private static List<String> rows(Activity screen) {
        // The default columns are name, value and time, as in the signal and telemetry rows.
        return rows(screen, R.id.tv_telemeter_name, R.id.tv_telemeter_value, R.id.tv_telemeter_time);
    }

}
