/*
 * Robolectric tests for the overhaul screens, run against the inherited test server. Each test
 * logs in, picks a station and opens SPOverhaulActivity from the station screen. It then taps
 * task-card rows, the detail form, the image picker and the history tab. It checks what the
 * screens show, what TaskLab keeps as local drafts and what the server's work card holds. The
 * private helpers below find rows by card name, read texts by view id, drive the picker and write
 * photo files. The class-wide tall screen lets every card and item row be laid out at once, so a
 * child index can stand for a row.
 */
package com.bignerdranch.android.fardimension.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.service.entity.db.Task;
import com.bignerdranch.android.fardimension.service.entity.db.TaskLab;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.SPHistoryMsgDetailActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPOverhaulActivity;
import com.bignerdranch.android.fardimension.ui.activity.SpTaskMsgDetailActivity;
import com.bignerdranch.android.fardimension.ui.fragment.SPHistoryFragment;
import com.bignerdranch.android.fardimension.ui.fragment.SPTaskFragment;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class OverhaulTaskTest extends AppTestSupport {
    /**
     * Screen returned by login; it is the activity that SPOverhaulActivity.show starts from in
     * openOverhaul.
     */
    private Activity stations;

    /**
     * The order matters: TaskLab's static instance is cleared before login so the screens opened
     * afterwards build a new one. Station 1001 is then saved as the current station, and its cards
     * are what most tests expect.
     */
    @Before
    public void stationChosen() throws Exception {
        // sTaskLab is a private static field, so it is reached and nulled through reflection.
        java.lang.reflect.Field lab = TaskLab.class.getDeclaredField("sTaskLab");
        lab.setAccessible(true);
        lab.set(null, null); // each test has a fresh app, so a fresh database
        grantAll();
        stations = login("admin", "123456");
        Account.saveToStationIdAndRemark("1001", "双点", "城东110kV变电站", 92);
    }

    @Test
    public void taskListShowsTheUsersCardsAndDropsFinishedOnesWithTheirDrafts() throws Exception {
        // A local draft for card 9004, which the history test shows as a finished card; loading
        // the list must delete it (checked at the end).
        TaskLab.get(RuntimeEnvironment.getApplication()).addTask(new Task("9004"));
        SPOverhaulActivity screen = openOverhaul().get();
        assertEquals(Arrays.asList("主变压器日常巡视", "10kV开关柜巡视", "电容器组检查", "临时消缺任务", "安全工器具检查"),
                texts(screen, R.id.tv_task_card_name));
        assertEquals(Arrays.asList("点我接取任务>>  接取", "状态：巡视", "状态：正在审核", "点我接取任务>>  接取", "状态：巡视"),
                texts(screen, R.id.tv_task_status));
        // The tv_task_number texts, one per card in the order the rows are laid out.
        assertEquals(Arrays.asList("3", "2", "1", "0", "0"), texts(screen, R.id.tv_task_number));
        assertEquals("2024-05-06", text(row(screen, "主变压器日常巡视"), R.id.tv_releases_date));
        assertNull(TaskLab.get(screen).getTask("9004"));
    }

    @Test
    public void acceptingSendsTheStatusAndShowsTheNewListWhileCardsWithoutItemsOrUnderReviewOnlyToast() throws Exception {
        SPOverhaulActivity screen = openOverhaul().get();
        // Tapping the status label is the accept action, while tapping the whole row tries to open
        // the card; each refused case only raises its own toast.
        row(screen, "临时消缺任务").findViewById(R.id.tv_task_status).performClick();
        assertEquals("当前任务卡中无子任务，不可接取", getTextOfLatestToast());
        row(screen, "主变压器日常巡视").performClick();
        assertEquals("请先接取任务", getTextOfLatestToast());
        row(screen, "安全工器具检查").performClick();
        assertEquals("当前任务卡中没有任务", getTextOfLatestToast());
        row(screen, "电容器组检查").performClick();
        assertEquals("任务正在审核中，请耐心等待", getTextOfLatestToast());
        // None of the refused taps started a screen or changed card 9005 on the server.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("待接单", server.workCard(9005).get("workresult").getAsString());

        // Accepting is an asynchronous request followed by a list reload, so the row is polled
        // until its label turns into the patrol state and the server card reads 待巡视.
        row(screen, "主变压器日常巡视").findViewById(R.id.tv_task_status).performClick();
        waitFor(() -> "状态：巡视".equals(text(row(screen, "主变压器日常巡视"), R.id.tv_task_status)));
        assertEquals("待巡视", server.workCard(9001).get("workresult").getAsString());
    }

    @Test
    public void aTaskOpensWithItsItemsAndASavedDraftComesBackWhenOpenedAgain() throws Exception {
        SPOverhaulActivity screen = openOverhaul().get();
        SpTaskMsgDetailActivity detail = openTask(screen);
        assertEquals("10kV开关柜巡视", text(detail, R.id.txt_title));
        assertEquals("带电显示器是否正常", text(item(detail, 0), R.id.task_desc_choose_1));
        assertEquals("柜内温度(℃)", text(item(detail, 1), R.id.task_desc_text_2));
        // The date field is filled with today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(detail, R.id.time_3));
        // After two photos the grid holds three tiles: the two images plus the "+" adder.
        answerAndAddPhotos(detail, photo("a.png"), photo("b.png"));
        detail.findViewById(R.id.save_button_3).performClick();
        // getIsSave of 1 marks the task as a saved draft.
        assertEquals(1, TaskLab.get(detail).getTask("9002").getIsSave());

        // Opening the same card again from the same list reads the draft back into the item rows,
        // description and photo grid.
        SpTaskMsgDetailActivity again = openTask(screen);
        assertTrue(((CompoundButton) item(again, 0).findViewById(R.id.false_task_1)).isChecked());
        assertEquals("35", text(item(again, 1), R.id.inspect_desc_2));
        assertEquals("柜门密封良好", text(again, R.id.put_yunwei_detail_3));
        assertEquals(3, photoCount(again));
    }

    @Test
    @Config(qualifiers = "w411dp-h480dp")
    public void aJudgeOrFillRowScrolledBackShowsOnlyItsOwnAnswer() throws Exception {
        SpTaskMsgDetailActivity detail = openWallTask();
        RecyclerView rows = detail.findViewById(R.id.task_recycler_view);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.false_task_1).performClick();
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.inspect_desc_2)).setText("1.5");
        // Only rows 0 and 1 were answered, so every other position must show an empty answer
        // whenever it appears; a recycled view carrying another row's answer would add an extra
        // entry such as "4=异常".
        assertEquals(new TreeSet<>(Arrays.asList("0=异常", "1=1.5", "2=", "3=", "4=", "5=", "6=", "7=")),
                shownWhileScrolling(rows));
        detail.findViewById(R.id.save_button_3).performClick();
        // The saved answer joins one entry per row with "@"; rows never answered are written as
        // "null".
        assertEquals("异常@1.5@null@null@null@null@null@null", TaskLab.get(detail).getTask("9007").getWorkAnswer());
    }

    @Test
    @Config(qualifiers = "w411dp-h480dp")
    public void aReopenedDraftSavedAgainKeepsAnswersOfRowsNeverShownAndAnEmptiedLastBox() throws Exception {
        SpTaskMsgDetailActivity detail = openWallTask();
        RecyclerView rows = detail.findViewById(R.id.task_recycler_view);
        // Scrolling to the end brings rows 6 and 7 into view and pushes row 0 off screen, so its
        // answer has to survive recycling.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.false_task_1).performClick();
        while (rows.canScrollVertically(1)) rows.scrollBy(0, 30);
        rows.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.true_task_1).performClick();
        EditText last = rows.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.inspect_desc_2);
        // Typing then clearing leaves an empty string, which is saved as nothing after the last
        // "@" instead of "null".
        last.setText("2");
        last.setText("");
        detail.findViewById(R.id.save_button_3).performClick();
        String saved = "异常@null@null@null@null@null@正常@";
        assertEquals(saved, TaskLab.get(detail).getTask("9007").getWorkAnswer());

        // Saving the reopened draft without touching any row must give back the same string,
        // including the rows that were never bound on screen.
        SpTaskMsgDetailActivity again = openWallTask();
        again.findViewById(R.id.save_button_3).performClick();
        assertEquals(saved, TaskLab.get(again).getTask("9007").getWorkAnswer());
    }

    @Test
    public void submitSendsAnswersDescriptionAndPhotosAndTheCardGoesUnderReview() throws Exception {
        // The controller is kept so that the list screen can be paused and resumed after the
        // submit.
        ActivityController<SPOverhaulActivity> screen = openOverhaul();
        SpTaskMsgDetailActivity detail = openTask(screen.get());
        File[] photos = {photo("a.png"), photo("b.png")};
        answerAndAddPhotos(detail, photos);
        String token = Account.getToken();
        // With an expired token the first submit fails, and the detail screen stays open with its
        // answers intact.
        Account.refresh("expired", Account.getUserId());
        detail.findViewById(R.id.confirm_button_3).performClick();
        waitFor(() -> "提交失败".equals(getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        Account.refresh(token, Account.getUserId());
        detail.findViewById(R.id.confirm_button_3).performClick();
        // A successful submit finishes the detail screen; the wait covers the asynchronous upload.
        waitFor(detail::isFinishing);
        assertEquals("提交成功", getTextOfLatestToast());
        JsonObject card = server.workCard(9002);
        assertEquals("待审核", card.get("workresult").getAsString());
        assertEquals("异常@35", card.get("workanswer").getAsString());
        assertEquals("柜门密封良好", card.get("desc").getAsString());
        assertEquals(2, card.getAsJsonArray("picPathList").size());
        for (int i = 0; i < 2; i++) {
            String path = card.getAsJsonArray("picPathList").get(i).getAsString();
            // The order of picPathList is not relied on: each path's file name picks the local
            // file, and the server serves that file under "plate" plus the path.
            File sent = photos[path.endsWith("a.png") ? 0 : 1];
            assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(server.url() + "plate" + path));
        }
        Task draft = TaskLab.get(detail).getTask("9002");
        // The local draft is marked 待审阅 while the server card reads 待审核.
        assertEquals("待审阅", draft.getWorkResult());
        assertEquals("异常@35", draft.getWorkAnswer());

        screen.pause().resume(); // back on the list, which loads again
        // After the reload the card shows as under review on the list.
        waitFor(() -> "状态：正在审核".equals(text(row(screen.get(), "10kV开关柜巡视"), R.id.tv_task_status)));
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void historyListsFinishedCardsAndARecordShowsItsAnswersAndPhotos() throws Exception {
        // The recorded list is static and shared across tests, so it is emptied first.
        RecordingWebView.loaded.clear();
        SPOverhaulActivity screen = openOverhaul().get();
        withText(screen, "历史记录").performClick();
        waitFor(() -> rows(fragment(screen, SPHistoryFragment.class)).size() == 1);
        View record = rows(fragment(screen, SPHistoryFragment.class)).get(0);
        assertEquals("直流系统巡视", text(record, R.id.history_name));
        assertEquals("2024-04-28", text(record, R.id.history_date));

        record.performClick();
        SPHistoryMsgDetailActivity page = next(screen, SPHistoryMsgDetailActivity.class);
        assertEquals("直流系统巡视", text(page, R.id.txt_title));
        WebView web = page.findViewById(R.id.web_view);
        // The WebViewClient is attached after the page is created, so the test waits for it before
        // simulating the page finishing.
        waitFor(() -> shadowOf(web).getWebViewClient() != null);
        String url = "file:///android_asset/web/html/sp_task_history.html";
        shadowOf(web).getWebViewClient().onPageFinished(web, url); // the page has loaded
        String photos = "http://127.0.0.1:9006/plate/workcard/9004/1.png,http://127.0.0.1:9006/plate/workcard/9004/2.png";
        // The page URL comes first, then the three JavaScript calls in this order: message
        // details, image URLs, then the item table.
        assertEquals(Arrays.asList(url,
                "javascript:getMessageId('王主任,admin,城东110kV变电站,蓄电池外观良好，无漏液')",
                "javascript:getTaskImage('" + photos + "')",
                "javascript:getTableTask('蓄电池电压是否正常@充电机输出电流(A),正常@12.5')"), RecordingWebView.loaded);
        // The second photo must be served as a PNG, whose file signature begins with these four
        // bytes.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(fetch(photos.split(",")[1]), 4));
    }

    @Test
    public void aVolumeKeyLeavesTheRecordPageOpenAndBackClosesIt() throws Exception {
        SPOverhaulActivity screen = openOverhaul().get();
        withText(screen, "历史记录").performClick();
        waitFor(() -> rows(fragment(screen, SPHistoryFragment.class)).size() == 1);
        rows(fragment(screen, SPHistoryFragment.class)).get(0).performClick();
        SPHistoryMsgDetailActivity page = next(screen, SPHistoryMsgDetailActivity.class);
        // A volume key must not close the record page; only Back does.
        press(page, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(page.isFinishing());
        press(page, KeyEvent.KEYCODE_BACK);
        assertTrue(page.isFinishing());
    }

    /** Records every URL a WebView loads (Robolectric's keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so that every WebView shadow in a test appends to the same list.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The URL is recorded before the base shadow runs, so getLastLoadedUrl keeps working
            // as well.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    private ActivityController<SPOverhaulActivity> openOverhaul() throws Exception {
        // Robolectric only records the intent that show starts, so that intent is taken and the
        // activity is built and driven through setup by hand.
        SPOverhaulActivity.show(stations);
        Intent intent = shadowOf(stations).getNextStartedActivity();
        ActivityController<SPOverhaulActivity> screen = Robolectric.buildActivity(SPOverhaulActivity.class, intent).setup();
        // The list loads asynchronously; the screen is returned only once the task fragment has
        // laid out at least one card row.
        waitFor(() -> rows(fragment(screen.get(), SPTaskFragment.class)).size() > 0);
        return screen;
    }

    private static SpTaskMsgDetailActivity openTask(SPOverhaulActivity screen) throws Exception {
        row(screen, "10kV开关柜巡视").performClick();
        SpTaskMsgDetailActivity detail = next(screen, SpTaskMsgDetailActivity.class);
        // The 10kV card has exactly two item rows, a judge row and a fill row.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.task_recycler_view)).getChildCount() == 2);
        return detail;
    }

    /** Opens 城西站围墙巡视, a card of judge and fill rows in turn, taller than its list. */
    private SpTaskMsgDetailActivity openWallTask() throws Exception {
        // Switching to station 1002 makes the list load that station's cards, among them the wall
        // card.
        Account.saveToStationIdAndRemark("1002", "单点", "城西35kV变电站", 78);
        SPOverhaulActivity screen = openOverhaul().get();
        row(screen, "城西站围墙巡视").performClick();
        SpTaskMsgDetailActivity detail = next(screen, SpTaskMsgDetailActivity.class);
        // On the short screen only the rows that fit are laid out, so any child is enough.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.task_recycler_view)).getChildCount() > 0);
        return detail;
    }

    /** Scrolls the rows to the end and back in small steps, noting "position=answer" of each row shown. */
    private static Set<String> shownWhileScrolling(RecyclerView rows) throws Exception {
        // A TreeSet drops the repeated sightings of a position across steps and keeps the result
        // sorted for comparison.
        Set<String> shown = new TreeSet<>();
        // The rows are scrolled down in 30px steps and then back up, so each row is bound at least
        // once on the way down and again, from a recycled view, on the way back.
        for (int dy : new int[]{30, -30}) {
            while (true) {
                for (int i = 0; i < rows.getChildCount(); i++) {
                    View row = rows.getChildAt(i);
                    EditText box = row.findViewById(R.id.inspect_desc_2);
                    // Fill rows are recognised by their text box; judge rows report 正常 or 异常 from
                    // their checked button, or "" when neither is checked.
                    String answer = box != null ? box.getText().toString()
                            : ((CompoundButton) row.findViewById(R.id.true_task_1)).isChecked() ? "正常"
                            : ((CompoundButton) row.findViewById(R.id.false_task_1)).isChecked() ? "异常" : "";
                    shown.add(rows.getChildAdapterPosition(row) + "=" + answer);
                }
                // Children are recorded before the scroll check, so the rows visible at either end
                // are noted too.
                if (!rows.canScrollVertically(dy)) break;
                rows.scrollBy(0, dy);
            }
        }
        return shown;
    }

    private static void press(Activity activity, int keyCode) {
        // A full key press is sent, a down event and then an up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Answers 异常 and 35, describes, then taps "+" and picks the files in the image picker. */
    private static void answerAndAddPhotos(SpTaskMsgDetailActivity detail, File... files) throws Exception {
        item(detail, 0).findViewById(R.id.false_task_1).performClick();
        ((EditText) item(detail, 1).findViewById(R.id.inspect_desc_2)).setText("35");
        ((EditText) detail.findViewById(R.id.put_yunwei_detail_3)).setText("柜门密封良好");
        RecyclerView grid = detail.findViewById(R.id.choose_photo_3);
        // The last tile of the photo grid is the "+" adder.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.show_image_view).performClick();
        // The picker is started for a result, which Robolectric records instead of launching.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, request.intent).setup().get();
        // The picker's image list is taken as the second child of the root layout inside its
        // content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The picker is ready once it has loaded exactly as many images as there are files.
        waitFor(() -> list.getCount() == files.length);
        for (File file : files) {
            int position = 0;
            while (!list.getItemAtPosition(position).equals(file.getAbsolutePath())) position++;
            list.performItemClick(null, position, position);
        }
        // The confirm button's label counts the chosen images out of six.
        withText(picker, "确定(" + files.length + "/6)").performClick();
        // The picker's result is handed back to the detail screen as its activity result.
        shadowOf(detail).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> photoCount(detail) == files.length + 1);
    }

    private static File photo(String name) throws Exception {
        // The file is written under DCIM in external storage, where the picker lists it.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[700];
        // The pattern depends on the first letter of the name, so two photos differ: at i = 1,
        // "a.png" holds 7 + 97 = 104 and "b.png" holds 105. This lets the submit test match each
        // upload to its file.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7 + name.charAt(0));
        return Files.write(file.toPath(), bytes).toFile();
    }

    private static int photoCount(Activity detail) {
        // The count comes from the adapter, so it includes tiles that are not laid out.
        return ((RecyclerView) detail.findViewById(R.id.choose_photo_3)).getAdapter().getItemCount();
    }

    private static <T extends Fragment> T fragment(AppCompatActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Fails with the simple name of the fragment type that is not attached.
        throw new AssertionError(type.getSimpleName());
    }

    private static List<View> rows(Fragment page) {
        List<View> rows = new ArrayList<>();
        // Before its view exists, a fragment yields an empty list, so the waitFor callers can keep
        // polling.
        RecyclerView rv = page.getView() == null ? null : page.getView().findViewById(R.id.rv_container);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static View row(SPOverhaulActivity screen, String name) {
        for (View row : rows(fragment(screen, SPTaskFragment.class))) {
            if (name.equals(text(row, R.id.tv_task_card_name))) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> texts(SPOverhaulActivity screen, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(fragment(screen, SPTaskFragment.class))) out.add(text(row, id));
        return out;
    }

    private static View item(Activity detail, int i) {
        // The child index equals the adapter position only while the list has not been scrolled.
        return ((RecyclerView) detail.findViewById(R.id.task_recycler_view)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first view carrying the text is returned; if none matches, found.get(0) throws.
        return found.get(0);
    }

    private static byte[] fetch(String url) throws Exception {
        // The whole response is read byte by byte into memory.
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }
}
