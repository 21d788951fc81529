/*
 * Robolectric tests for the report table and curve chart screens. Each test logs in and picks a
 * station, then picks a device type and a device from list dialogs. It sets the start and end time
 * in a date-and-time dialog and taps search. The tests check the table rows, or the JavaScript
 * handed to the chart WebView, and also cover the time checks, an empty device list and failed
 * requests with their retry. The helpers drive the dialogs through ShadowAlertDialog and
 * ShadowDialog and idle the main looper between taps.
 */
package com.bignerdranch.android.fardimension.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.widget.EChartView;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.SPCurveActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPReportActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportCurveTest extends AppTestSupport {

    @Test
    public void reportShowsTheChosenDevicesRowsForTheRange() throws Exception {
        final SPReportActivity report = open("1001", SPReportActivity.class);
        choose(report, R.id.tv_device_type, 0);
        // At station 1001, device type 0 lists these two devices.
        assertEquals(Arrays.asList("主控室水浸", "电缆夹层水浸"), chooseDevice(report, 1));
        pickTime(report, R.id.tv_start_time, 2024, 3, 1, 8, 0);
        // Search stays hidden until both times have been picked.
        assertFalse(shown(report.findViewById(R.id.im_search)));
        pickTime(report, R.id.tv_end_time, 2024, 3, 1, 20, 0);

        report.findViewById(R.id.im_search).performClick();
        waitFor(() -> shown(report.findViewById(R.id.rv_container))
                && ((RecyclerView) report.findViewById(R.id.rv_container)).getChildCount() > 1);
        RecyclerView rows = report.findViewById(R.id.rv_container);
        // the header and one row per whole hour from 08:00 to 20:00
        assertEquals(1 + 13, rows.getAdapter().getItemCount());
        // Child 0 is the header, so child 1 is the first data row.
        View first = rows.getChildAt(1);
        assertEquals("2024-03-01 08:00:00", txt(first, R.id.tv_update_time));
        assertEquals("通讯正常", txt(first, R.id.tv_status));
        assertEquals("水浸告警", txt(first, R.id.tv_remark));
        assertEquals("无", txt(rows.getChildAt(2), R.id.tv_remark)); // empty remark
    }

    @Test
    public void curveHandsTheRangesPointsAndTheTypesUnitToItsChartPage() throws Exception {
        final SPCurveActivity curve = open("1001", SPCurveActivity.class);
        // Type index 2 lists the temperature-and-humidity device, whose points are drawn in ℃.
        choose(curve, R.id.tv_device_type, 2);
        assertEquals(Arrays.asList("主控室温湿度"), chooseDevice(curve, 0));
        pickTime(curve, R.id.tv_start_time, 2024, 3, 1, 0, 0);
        pickTime(curve, R.id.tv_end_time, 2024, 3, 1, 6, 0);
        curve.findViewById(R.id.im_search).performClick();

        final EChartView[] chart = new EChartView[1];
        // A one-element array lets the lambda keep the chart it found.
        waitFor(() -> (chart[0] = chartOf(curve)) != null);
        ShadowWebView web = shadowOf(chart[0]);
        assertEquals("file:///android_asset/web/html/sp_curve_chart.html", web.getLastLoadedUrl());
        // The asset is read whole (the \A delimiter) to confirm that it defines the functions the
        // screen calls.
        String page = new Scanner(curve.getAssets().open("web/html/sp_curve_chart.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("function createChart(type, data, unit)") && page.contains("function resetNull()"));
        web.getWebViewClient().onPageFinished(chart[0], web.getLastLoadedUrl()); // the page has loaded
        JsonArray points = chartData(web.getLastEvaluatedJavascript(), "℃");
        // Twenty-four 15-minute steps plus the start point give 25 points.
        assertEquals(25, points.size()); // every 15 minutes from 00:00 to 06:00
        assertEquals("2024-03-01 00:00:00", points.get(0).getAsJsonArray().get(0).getAsString());
        assertEquals("2024-03-01 06:00:00", points.get(24).getAsJsonArray().get(0).getAsString());

        // another type resets the device; the next search clears the page and draws in kV
        choose(curve, R.id.tv_device_type, 0);
        assertEquals("选择设备", text(curve, R.id.tv_device_name));
        assertFalse(shown(curve.findViewById(R.id.im_search)));
        assertEquals(Arrays.asList("1#主变110kV侧", "10kV I段母线"), chooseDevice(curve, 1));
        curve.findViewById(R.id.im_search).performClick();
        // Before the new request, the page is cleared at once with resetNull; createChart follows
        // when the data arrives.
        assertEquals("javascript:resetNull();", web.getLastEvaluatedJavascript());
        waitFor(() -> web.getLastEvaluatedJavascript().startsWith("javascript:createChart"));
        JsonArray volts = chartData(web.getLastEvaluatedJavascript(), "kV");
        assertEquals(25, volts.size());
        // The voltage device must produce different points from the temperature device.
        assertFalse(volts.equals(points));
    }

    @Test
    public void timeChecksRefuseAFutureTimeAndAReversedRange() throws Exception {
        final SPReportActivity report = open("1001", SPReportActivity.class);
        choose(report, R.id.tv_device_type, 0);
        chooseDevice(report, 0);

        // the picker keeps a time after now to itself
        AlertDialog picker = openPicker(report, R.id.tv_start_time, 2099, 1, 1, 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker stays open and shows the error instead of accepting the time.
        assertTrue(picker.isShowing());
        assertEquals("超出当\n前日期", ((TextView) picker.findViewById(R.id.tv_error_msg)).getText());
        picker.dismiss();
        // The start field keeps its placeholder text.
        assertEquals("起始时间", text(report, R.id.tv_start_time));

        pickTime(report, R.id.tv_start_time, 2024, 3, 2, 10, 0);
        pickTime(report, R.id.tv_end_time, 2024, 3, 1, 10, 0);
        // A start after the end raises a toast and turns the end field red.
        assertEquals("开始时间大于或等于截止时间", ShadowToast.getTextOfLatestToast());
        assertEquals(report.getResources().getColor(R.color.red_300),
                ((TextView) report.findViewById(R.id.tv_end_time)).getCurrentTextColor());
        assertFalse(shown(report.findViewById(R.id.im_search)));

        pickTime(report, R.id.tv_end_time, 2024, 3, 2, 10, 0); // equal times are refused too
        assertFalse(shown(report.findViewById(R.id.im_search)));
        pickTime(report, R.id.tv_end_time, 2024, 3, 2, 12, 0);
        // A valid range puts the start field back to its normal color and shows search.
        assertEquals(report.getResources().getColor(R.color.black_alpha_112),
                ((TextView) report.findViewById(R.id.tv_start_time)).getCurrentTextColor());
        assertTrue(shown(report.findViewById(R.id.im_search)));

        // turning the device with a picker open brings the picker back
        final AlertDialog open = openPicker(report, R.id.tv_end_time, 2024, 3, 2, 13, 0);
        // recreate stands for a configuration change; the picker shown afterwards is a new dialog
        // instance.
        report.recreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != open && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_time_picker) != null);
    }

    @Test
    public void emptyDeviceListShowsNoDeviceAndKeepsSearchHidden() throws Exception {
        // Station 1002 has no devices of type 0.
        final SPReportActivity report = open("1002", SPReportActivity.class);
        choose(report, R.id.tv_device_type, 0);
        report.findViewById(R.id.tv_device_name).performClick();
        waitFor(() -> "暂无设备".equals(text(report, R.id.tv_device_name)));
        assertTrue(shownText(report, "设备列表为空，点击重试") != null);
        pickTime(report, R.id.tv_start_time, 2024, 3, 1, 8, 0);
        pickTime(report, R.id.tv_end_time, 2024, 3, 1, 9, 0);
        // Search stays hidden even with a valid time range, because no device is chosen.
        assertFalse(shown(report.findViewById(R.id.im_search)));
    }

    @Test
    public void failedRequestsShowTheirErrorsAndRetry() throws Exception {
        final SPCurveActivity curve = open("1001", SPCurveActivity.class);
        String token = Account.getToken();
        choose(curve, R.id.tv_device_type, 1);
        // A bad token makes the device list request fail, and the field reads 加载失败.
        Account.refresh("not-a-token", Account.getUserId());
        curve.findViewById(R.id.tv_device_name).performClick();
        waitFor(() -> "加载失败".equals(text(curve, R.id.tv_device_name)));
        Account.refresh(token, Account.getUserId());
        // The retry is tapped after the good token is restored.
        shownText(curve, "设备列表加载出错，点击重试").performClick();
        waitFor(() -> "选择设备".equals(text(curve, R.id.tv_device_name)));
        assertEquals(Arrays.asList("1#主变110kV侧"), names());
        // The retry opens the device dialog itself, so -1 skips tapping the field.
        choose(curve, -1, 0);
        pickTime(curve, R.id.tv_start_time, 2024, 3, 1, 8, 0);
        pickTime(curve, R.id.tv_end_time, 2024, 3, 1, 9, 0);

        Account.refresh("not-a-token", Account.getUserId());
        curve.findViewById(R.id.im_search).performClick();
        // A failed search shows a network error view in the loader, and tapping it retries.
        waitFor(() -> shownText(curve, "网络错误，点击重试") != null);
        Account.refresh(token, Account.getUserId());
        shownText(curve, "网络错误，点击重试").performClick();
        waitFor(() -> chartOf(curve) != null && chartOf(curve).isShown());
    }

    private <T extends Activity> T open(String stationId, Class<T> type) throws Exception {
        grantAll();
        StationListActivity list = login("admin", "123456");
        // Any id other than 1001 selects station 1002.
        if ("1001".equals(stationId)) Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        else Account.saveToStationIdAndRemark("1002", "单点", "城西35kV变电站", 78);
        if (type == SPReportActivity.class) SPReportActivity.show(list);
        else SPCurveActivity.show(list);
        return next(list, type);
    }

    private static void idle() {
        // Runs pending main-looper tasks so that dialogs open and close before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (-1: the list dialog is open already) and picks the item of the list dialog. */
    private static void choose(Activity activity, int viewId, int index) {
        if (viewId != -1) activity.findViewById(viewId).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
        // Picking an item must close the list dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Taps the device field, waits for the device dialog, picks the item and returns the dialog's names. */
    private static List<String> chooseDevice(Activity activity, int index) throws Exception {
        // The previous dialog is kept so the wait can tell that a new one has opened after the
        // asynchronous device load.
        final android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(R.id.tv_device_name).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        List<String> names = names();
        choose(activity, -1, index);
        return names;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) names.add(item.toString());
        return names;
    }

    private static AlertDialog openPicker(Activity activity, int viewId, int y, int m, int d, int h, int min) {
        activity.findViewById(viewId).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_date_picker)).updateDate(y, m - 1, d);
        TimePicker time = dialog.findViewById(R.id.dialog_time_picker);
        time.setHour(h);
        time.setMinute(min);
        return dialog;
    }

    private static void pickTime(Activity activity, int viewId, int y, int m, int d, int h, int min) {
        AlertDialog dialog = openPicker(activity, viewId, y, m, d, h, min);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The field shows the picked time as yyyy-MM-dd HH:mm, for example 2024-03-01 08:00.
        assertEquals(String.format("%d-%02d-%02d %02d:%02d", y, m, d, h, min), text(activity, viewId));
    }

    /** The chart page view: the screen's success view inside its loader. */
    private static EChartView chartOf(Activity activity) {
        // The loader is the first child of lay_fl_container, and the chart appears among its
        // children only once data has loaded; until then the method returns null.
        ViewGroup loader = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lay_fl_container)).getChildAt(0);
        for (int i = 0; i < loader.getChildCount(); i++) {
            if (loader.getChildAt(i) instanceof EChartView) return (EChartView) loader.getChildAt(i);
        }
        return null;
    }

    /** The points of "javascript:createChart('line',{bean},'unit');", checking the type and the unit. */
    private static JsonArray chartData(String script, String unit) {
        String head = "javascript:createChart('line',";
        String tail = ",'" + unit + "');";
        // The script is used as the failure message, so a mismatch shows what was sent.
        assertTrue(script, script.startsWith(head) && script.endsWith(tail));
        // Cutting off the head and the tail leaves the JSON object, whose "data" array holds the
        // points.
        String json = script.substring(head.length(), script.length() - tail.length());
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("data");
    }


    private static CharSequence txt(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }
}
