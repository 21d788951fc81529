/*
 * Robolectric tests for environment monitoring: the grid of sensor types with their counts,
 * pull-to-refresh, a toast for empty types, the readings dialog, the temperature and humidity
 * screen with its chart pages, and the flood sensor screen. The config replaces the WebView shadow
 * with RecordingWebView. It keeps every evaluated script, so await can find a page function call
 * by name and parse its arguments as JSON. The tall qualifier lets all twelve grid cells and the
 * expanded chart rows be laid out, since column only reads views that exist. Most tests start from
 * openGrid, which logs in as admin, stores station 1001 and waits for the full grid.
 */
package com.bignerdranch.android.fardimension.ui;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.common.widget.UILoader;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.SPEnvironmentalActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPEnvironmentalFloodActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPEnvironmentalTPHYActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Environment monitoring: the sensor grid and its readings, temperature/humidity curves, flood sensors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp", shadows = EnvironmentMonitoringTest.RecordingWebView.class)
public class EnvironmentMonitoringTest extends AppTestSupport {

    /** Keeps every script a WebView is asked to run (Robolectric's own shadow keeps the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Scripts are kept in call order, and await scans the whole list.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Calling super keeps the parent shadow's record of the last script as well.
            super.evaluateJavascript(script, callback);
        }
    }

    @Test
    public void gridShowsCountsToastsEmptyTypesAndOpensReadings() throws Exception {
        final SPEnvironmentalActivity grid = openGrid();
        // The expected order of the cells, with each type's count at the same position in counts.
        List<String> sorted = Arrays.asList("环境温湿度", "环境水浸", "氧气含量", "SF6含量", "空调", "门禁", "烟感",
                "环境湿度", "环境温度", "灯光", "噪音", "火警");
        List<String> counts = Arrays.asList("2", "2", "1", "2", "1", "1", "1", "0", "0", "0", "0", "0");
        assertEquals(sorted, column(grid, R.id.tv_environment));
        assertEquals(counts, column(grid, R.id.tv_num));

        // A pull (its listener, as the layout fires it) reloads the counts into the same, now sorted, types.
        ((TextView) cell(grid, "火警").findViewById(R.id.tv_num)).setText("?");
        pullDown(grid.findViewById(R.id.refresh_container));
        waitFor(() -> !column(grid, R.id.tv_num).contains("?"));
        assertEquals(sorted, column(grid, R.id.tv_environment));
        assertEquals(counts, column(grid, R.id.tv_num));

        // A type with a count of 0 shows a toast instead of opening a screen.
        cell(grid, "灯光").performClick();
        assertEquals("暂无此类传感器", ShadowToast.getTextOfLatestToast());

        // This is guarded because taps arriving within half a second of the previous one are
        // dropped.
        tapGuarded(cell(grid, "SF6含量"));
        waitFor(() -> grid.getSupportFragmentManager().findFragmentByTag("SP_EVT_DIALOG") != null);
        View dialog = ((DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("SP_EVT_DIALOG"))
                .getDialog().getWindow().getDecorView();
        final RecyclerView rows = dialog.findViewById(R.id.rv_container);
        // Two children, matching the count of 2 shown for this type.
        waitFor(() -> rows.getChildCount() == 2);
        // The first tv_values view found in the dialog, outside the reading rows, carries the type
        // name.
        assertEquals(texts(dialog, R.id.tv_values), Arrays.asList("SF6含量"));
        assertEquals(Arrays.asList("GIS室SF6监测1", "SF6浓度(ppm)", "12.0", "2026-12-17 09:30:00"), texts(rows.getChildAt(0),
                R.id.tv_number, R.id.tv_telemetry_name, R.id.tv_values, R.id.tv_date));
    }

    @Test
    public void gridOfAStationTheUserDoesNotOwnShowsTheError() throws Exception {
        // Zhang's account lists only another station, so asking for 1001's grid must end in the
        // loader's network error state.
        grantAll();
        login("zhang", "654321");
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        // Built directly instead of through show, because the failure does not depend on how the
        // screen is opened.
        final SPEnvironmentalActivity grid = Robolectric.buildActivity(SPEnvironmentalActivity.class).setup().get();
        waitFor(() -> grid.getUiLoader().getCurrentStatus() == UILoader.UIStatus.NETWORK_ERROR);
    }

    @Test
    public void temperatureHumidityRowDrawsTodayThenAPickedDayAndTheRange() throws Exception {
        SPEnvironmentalActivity grid = openGrid();
        tapGuarded(cell(grid, "环境温湿度"));
        final SPEnvironmentalTPHYActivity tphy = next(grid, SPEnvironmentalTPHYActivity.class);
        // waitForRows returns the humidity column, and this station has two rows.
        assertEquals(2, waitForRows(tphy).size());
        View row = ((RecyclerView) tphy.findViewById(R.id.rv_container)).getChildAt(0);
        assertEquals(Arrays.asList("主控室温湿度", "24.6", "52.3", "2026-12-17 09:30:00"),
                texts(row, R.id.tv_device_name, R.id.tv_tmp_value, R.id.tv_hdy_value, R.id.tv_time));

        // Expanding the row loads today's curve into the row's chart page.
        RecordingWebView page = (RecordingWebView) shadowOf((WebView) row.findViewById(R.id.lineChart));
        // Fires the client's load callbacks so the row's page counts as loaded before the row is
        // expanded.
        page.performSuccessfulPageLoadClientCallbacks();
        row.performClick();
        // The arguments are "line", the curve data object and a date label.
        JsonArray first = await(page, "createlineFirst");
        assertTrue(row.findViewById(R.id.fl_container).isShown());
        assertEquals("file:///android_asset/web/html/sp_curve_tphy_chart_copy.html", page.getLastLoadedUrl());
        // substring(5) drops the "yyyy-" prefix and leaves "MM-dd".
        assertEquals(day(0).substring(5), first.get(2).getAsString());
        List<String> times = times(first.get(1), "temperatureData");
        assertEquals(day(0) + " 00:00:00", times.get(0));
        // A plain string comparison works because both sides use the same fixed-width format, so
        // no point lies in the future.
        assertTrue(times.get(times.size() - 1).compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) <= 0);
        assertEquals(times, times(first.get(1), "humidityData"));

        // The page's date button opens the picker at yesterday; a later day is refused in place.
        ((SPEnvironmentalTPHYActivity.AndroidtoJs) page.getJavascriptInterface("test")).selectTime("请选择时间");
        waitFor(() -> tphy.getSupportFragmentManager().findFragmentByTag("START_TIME") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) tphy.getSupportFragmentManager()
                .findFragmentByTag("START_TIME")).getDialog();
        waitFor(dialog::isShowing);
        // Chars 8 and later of day(-1) are the day of month, so the picker must open at yesterday.
        assertEquals(Integer.parseInt(day(-1).substring(8)),
                ((DatePicker) dialog.findViewById(R.id.dialog_date_picker)).getDayOfMonth());
        // An offset of 1 is tomorrow: the dialog shows its error, and no setTime script is sent to
        // the page.
        pick(dialog, 1);
        assertEquals("超出当\n前日期", ((TextView) dialog.findViewById(R.id.tv_error_msg)).getText().toString());
        assertTrue(dialog.findViewById(R.id.tv_error_msg).isShown());
        assertFalse(page.scripts.toString().contains("setTime"));

        // An earlier day is drawn against today.
        pick(dialog, -3);
        // A past day is accepted: the page gets setTime for that date, then a two-line drawing.
        assertTrue(page.scripts.contains("javascript:setTime('" + day(-3) + "');"));
        JsonArray two = await(page, "createTowLine");
        // The first curve is today's data again, unchanged from createlineFirst.
        assertEquals(first.get(1), two.get(1));
        times = times(two.get(2), "humidityData");
        // 48 points running from 00:00:00 to 23:30:00 means one every 30 minutes.
        assertEquals(Arrays.asList(48, day(-3) + " 00:00:00", day(-3) + " 23:30:00"),
                Arrays.asList(times.size(), times.get(0), times.get(47)));
        // The regex replaces each innermost {…} with {}, so only the argument layout and the two
        // MM-dd labels are compared. The data objects hold only arrays, so each collapses whole.
        assertEquals("[\"line\",{},{},\"" + day(0).substring(5) + "\",\"" + day(-3).substring(5) + "\"]",
                two.toString().replaceAll("\\{[^{}]*}", "{}"));

        // The range view: humidity and temperature of the row's space from two days ago until now.
        ((SPEnvironmentalTPHYActivity.AndroidtoJs) page.getJavascriptInterface("test")).nearlySevenTime();
        JsonArray humidity = await(page, "createNearlyThreeData1");
        JsonArray temperature = await(page, "createNearlyThreeData2");
        // Each call carries a label and a series index, 0 for humidity and 1 for temperature.
        assertEquals("[\"line\",{},\"湿度\",0][\"line\",{},\"温度\",1]",
                (humidity.toString() + temperature).replaceAll("\\{[^{}]*}", "{}"));
        for (JsonArray args : Arrays.asList(humidity, temperature)) {
            times = times(args.get(1), "data");
            assertEquals(day(-2) + " 00:00:00", times.get(0));
            // More than 96 points means more than two full days at 48 points a day, so the series
            // runs past midnight into today.
            assertTrue(times.size() > 96);
        }

        // Turning the device with the picker open brings the picker back.
        tphy.recreate();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_date_picker) != null);
    }

    @Test
    public void floodSensorsReadWetOrDryByTheStationRemark() throws Exception {
        SPEnvironmentalActivity grid = openGrid();
        tapGuarded(cell(grid, "环境水浸"));
        SPEnvironmentalFloodActivity twoPoint = next(grid, SPEnvironmentalFloodActivity.class);
        // The station's remark decides which flood sensors the screen lists. Station 1001 ("双点")
        // has these two.
        assertEquals(Arrays.asList("无", "有"), waitForRows(twoPoint));
        assertEquals(Arrays.asList("电缆沟水浸", "电缆夹层水浸"), column(twoPoint, R.id.tv_device_name));

        // Station 1002 has a different remark, so the same screen must list a different second
        // sensor.
        Account.saveToStationIdAndRemark("1002", "单点", "城西35kV变电站", 78);
        SPEnvironmentalFloodActivity.show(grid);
        SPEnvironmentalFloodActivity onePoint = next(grid, SPEnvironmentalFloodActivity.class);
        assertEquals(Arrays.asList("无", "有"), waitForRows(onePoint));
        assertEquals(Arrays.asList("电缆沟水浸", "泵房水浸"), column(onePoint, R.id.tv_device_name));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs admin in, stores 1001 as the station list would and opens the grid as the function grid does. */
    private static SPEnvironmentalActivity openGrid() throws Exception {
        grantAll();
        Activity list = login("admin", "123456");
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
        SPEnvironmentalActivity.show(list);
        final SPEnvironmentalActivity grid = next(list, SPEnvironmentalActivity.class);
        // The grid counts as loaded once all twelve count cells are laid out.
        waitFor(() -> column(grid, R.id.tv_num).size() == 12);
        return grid;
    }

    /** A tap that the screen's double-tap guard lets through (it drops taps within half a second). */
    private static void tapGuarded(View view) throws Exception {
        // 550 ms is just over the half-second guard, so this tap is never dropped.
        Thread.sleep(550);
        view.performClick();
    }

    /** Waits for two list rows; returns the third column's texts (TPHY humidity, flood state). */
    private static List<String> waitForRows(final Activity activity) throws Exception {
        // Both screen types have a time view in each row, so one wait serves both. Then the
        // screen's own value column is chosen.
        waitFor(() -> column(activity, R.id.tv_time).size() == 2);
        return column(activity, activity instanceof SPEnvironmentalFloodActivity ? R.id.tv_water_value : R.id.tv_hdy_value);
    }

    private static List<String> column(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(R.id.rv_container);
        List<String> out = new ArrayList<>();
        // A missing or hidden list gives an empty result, so waits keep polling instead of
        // failing.
        for (int i = 0; rv != null && rv.isShown() && i < rv.getChildCount(); i++) {
            out.add(texts(rv.getChildAt(i), id).get(0));
        }
        return out;
    }

    private static View cell(SPEnvironmentalActivity grid, String name) {
        RecyclerView rv = grid.findViewById(R.id.rv_container);
        // The name must be on screen, because the child index is taken from its position in the
        // name column.
        return rv.getChildAt(column(grid, R.id.tv_environment).indexOf(name));
    }

    private static List<String> texts(View parent, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            // Each id must exist under the parent and be a TextView.
            out.add(((TextView) parent.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Waits until the screen calls a page function; returns the arguments it passed, as JSON. */
    private static JsonArray await(final RecordingWebView page, String function) throws Exception {
        // The prefix includes the 'line' argument, so only calls of the named function whose first
        // argument is 'line' match.
        final String prefix = "javascript:" + function + "('line',";
        final String[] found = new String[1];
        waitFor(() -> {
            for (String script : page.scripts) {
                // The last matching script wins, so a function called more than once yields its
                // newest arguments.
                found[0] = script.startsWith(prefix) ? script : found[0];
            }
            return found[0] != null;
        });
        // Cuts off the prefix and the trailing ");" and puts "line" back in front. For example
        // javascript:f('line',{},'x'); becomes ["line",{},'x'], which Gson's lenient parser
        // accepts.
        return new JsonParser().parse("[\"line\"," + found[0].substring(prefix.length(), found[0].length() - 2) + "]")
                .getAsJsonArray();
    }

    /** The times of a curve's rows. */
    private static List<String> times(JsonElement bean, String series) {
        List<String> out = new ArrayList<>();
        for (JsonElement row : bean.getAsJsonObject().getAsJsonArray(series)) {
            // In each row, element 0 is the time string.
            out.add(row.getAsJsonArray().get(0).getAsString());
        }
        return out;
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        // A negative offset goes back in time, and the year changes as needed.
        day.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Sets the picker that many days from today and taps OK. */
    private static void pick(AlertDialog dialog, int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offset);
        ((DatePicker) dialog.findViewById(R.id.dialog_date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // OK applies the chosen date at once. Whether it is accepted is checked by the caller.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
