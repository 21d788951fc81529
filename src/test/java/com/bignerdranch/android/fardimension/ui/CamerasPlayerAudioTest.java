/*
 * Tests the camera list of a station, the video player screen and the microphone path against
 * ShadowJni51SeeSdk, a Robolectric shadow of the camera SDK whose per-camera online flag, sent
 * actions and quality are reset before each test. List tests log in, store a current station and
 * open SPMonitorActivity through show. Player tests build CPlayerActivity directly from an intent
 * carrying MoviePath, DevId and DevTurnIp after initialising the SDK, and end with close so its
 * timer and stream stop. The audio test feeds a 440 Hz sine through ShadowAudioRecord into
 * See51PcmRecord, checks the captured samples in order, then counts the frames See51PcmToAac packs
 * them into.
 */
package com.bignerdranch.android.fardimension.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bignerdranch.android.fardimension.AppTestSupport;
import com.bignerdranch.android.fardimension.R;
import com.bignerdranch.android.fardimension.service.persistence.Account;
import com.bignerdranch.android.fardimension.ui.activity.CPlayerActivity;
import com.bignerdranch.android.fardimension.ui.activity.SPMonitorActivity;
import com.bignerdranch.android.fardimension.ui.activity.StationListActivity;
import com.brivoto.sdk.java.Jni51SeeSdk;
import com.brivoto.sdk.java.See51PcmRecord;
import com.brivoto.sdk.java.See51PcmToAac;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shadows.ShadowJni51SeeSdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CamerasPlayerAudioTest extends AppTestSupport {
    /**
     * The three cameras station 1001 lists; GATE starts off line, as its icon in the first test
     * shows.
     */
    private static final String MAIN = "51S0010001";
    private static final String HALL = "51S0010002";
    private static final String GATE = "51S0010003";

    @Before
    public void seedCameras() {
        // Resets online flags and recorded actions so nothing leaks between tests; the base
        // class's @Before has already reset the server.
        ShadowJni51SeeSdk.reset();
    }

    @Test
    public void stationCamerasAreListedAndOnlyAnOnlineOneOpensAReadyPlayer() throws Exception {
        SPMonitorActivity monitor = openMonitor("1001", "双点", "城东110kV变电站", 92);
        assertEquals("视频监控", text(monitor, R.id.txt_title));
        RecyclerView rows = rows(monitor, 3);
        assertEquals(Arrays.asList("主变室1号摄像机", "高压室摄像机", "大门摄像机"), names(rows));
        // icons compares the resource ids the row drawables were created from, so online and
        // off-line rows can be told apart.
        assertEquals(Arrays.asList(R.mipmap.ic_online, R.mipmap.ic_online, R.mipmap.ic_off_line), icons(rows));

        // Tapping the off-line row starts nothing; only the online row opens a player.
        rows.getChildAt(2).performClick();
        assertNull(shadowOf(monitor).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        CPlayerActivity player = next(monitor, CPlayerActivity.class);
        // MoviePath joins the scheme, the device id and the turn ip with colons.
        assertEquals("51See:" + MAIN + ":192.0.2.21", player.getIntent().getStringExtra("MoviePath"));
        assertEquals(MAIN, player.getIntent().getStringExtra("DevId"));
        assertEquals("192.0.2.21", player.getIntent().getStringExtra("DevTurnIp"));
        // The retry button stays hidden once the stream reports ready.
        waitFor(() -> !shown(player.findViewById(R.id.netButton)));
        close(player);
    }

    @Test
    public void onlyAMarkedSourceSignsInElseEmptyOrError() throws Exception {
        final SPMonitorActivity unmarked = openMonitor("1002", "单点", "城西35kV变电站", 78);
        waitFor(() -> shown(unmarked.findViewById(R.id.rv_container)));
        // Station 1002 gives a shown but empty list, while 1003 gives the empty placeholder: two
        // outcomes this test keeps apart.
        assertEquals(0, ((RecyclerView) unmarked.findViewById(R.id.rv_container)).getChildCount());

        final SPMonitorActivity none = openMonitor("1003", "单点", "滨河220kV变电站", 55);
        waitFor(() -> shownText(none, "暂无数据，点击重试") != null);

        // A token the server rejects makes the camera request fail, and the screen shows the
        // request-failure text instead.
        Account.refresh("not-a-token", "1");
        final SPMonitorActivity error = Robolectric.buildActivity(SPMonitorActivity.class).setup().get();
        waitFor(() -> shownText(error, "请求失败，点击重试") != null);
    }

    @Test
    public void aSlowCameraSignInLeavesTheScreenFree() throws Exception {
        final CountDownLatch busy = new CountDownLatch(1);
        final CountDownLatch answer = new CountDownLatch(1);
        final boolean[] timedOut = {false};
        // The thread holds the shadow's class lock so any synchronized static call on it blocks;
        // busy makes sure the lock is taken before the screen opens.
        Thread cloud = new Thread(() -> {
            synchronized (ShadowJni51SeeSdk.class) { // the camera cloud is slow to answer
                busy.countDown();
                try {
                    timedOut[0] = !answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    timedOut[0] = true;
                }
            }
        });
        cloud.start();
        busy.await();
        final SPMonitorActivity monitor = openMonitor("1001", "双点", "城东110kV变电站", 92);
        // The list shows and the main looper keeps running for a second while the lock is held;
        // had the sign-in blocked that thread, these waits would hang and the cloud thread's
        // five-second wait would time out.
        waitFor(() -> shown(monitor.findViewById(R.id.rv_container)));
        final long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        answer.countDown();
        cloud.join();
        assertFalse(timedOut[0]);
        // Once the lock is released, the three rows still load.
        rows(monitor, 3);
    }

    @Test
    public void playerShowsFailureAndEndWithARetryThatReopens() throws Exception {
        // A path without its ip part cannot be opened, so the retry button shows the open-failure
        // text.
        CPlayerActivity malformed = player("51See:" + MAIN, MAIN, "192.0.2.21").get();
        waitFor(() -> "文件打开失败".equals(retryText(malformed)));
        close(malformed);

        final CPlayerActivity player = player("51See:" + GATE + ":192.0.2.22", GATE, "192.0.2.22").get();
        waitFor(() -> "文件打开失败".equals(retryText(player)));
        // Bringing GATE online before the retry lets the reopened stream report ready.
        ShadowJni51SeeSdk.setOnline(GATE, true);
        retry(player);

        // A camera going off line during play shows the end-of-playback text, and a retry reopens
        // it once it is online again.
        ShadowJni51SeeSdk.setOnline(GATE, false);
        waitFor(() -> "视频播放结束".equals(retryText(player)));
        ShadowJni51SeeSdk.setOnline(GATE, true);
        retry(player);
        close(player);
    }

    @Test
    public void cameraButtonsAndQualityReachTheCamera() throws Exception {
        CPlayerActivity player = player("51See:" + MAIN + ":192.0.2.21", MAIN, "192.0.2.21").get();
        int[] buttons = {R.id.btn_Up_1, R.id.btn_Dom_1, R.id.btn_Left_1, R.id.btn_Right_1, R.id.btn_add,
                R.id.btn_little, R.id.btn_Mirror, R.id.btn_OverTurn, R.id.btn_Up, R.id.btn_Right};
        for (int id : buttons) {
            player.findViewById(id).performClick();
        }
        // Each click sends one action code in click order: Up_1 3, Dom_1 4, Left_1 2, Right_1 1,
        // add 5, little 6, Mirror 15, OverTurn 16, and btn_Up and btn_Right repeat 3 and 1.
        assertEquals(Arrays.asList(3, 4, 2, 1, 5, 6, 15, 16, 3, 1), ShadowJni51SeeSdk.camera(MAIN).actions);
        ((RadioButton) player.findViewById(R.id.rbtn_Mid)).setChecked(true);
        // Checking a radio button sets quality through its listener: Mid gives 2 and Low gives 3.
        assertEquals(2, ShadowJni51SeeSdk.camera(MAIN).quality);
        ((RadioButton) player.findViewById(R.id.rbtn_Low)).setChecked(true);
        assertEquals(3, ShadowJni51SeeSdk.camera(MAIN).quality);
        close(player);

        // No handle for a camera that went off line: nothing is sent.
        CPlayerActivity hall = player("51See:" + HALL + ":192.0.2.21", HALL, "192.0.2.21").get();
        ShadowJni51SeeSdk.setOnline(HALL, false);
        hall.findViewById(R.id.btn_Up_1).performClick();
        ((RadioButton) hall.findViewById(R.id.rbtn_Hight)).setChecked(true);
        assertTrue(ShadowJni51SeeSdk.camera(HALL).actions.isEmpty());
        // Quality stays at the 0 it has after reset, so neither button nor radio reached the
        // off-line camera.
        assertEquals(0, ShadowJni51SeeSdk.camera(HALL).quality);
        close(hall);
    }

    @Test
    public void rotationButtonsTurnTheScreenAndSwapTheControls() throws Exception {
        ActivityController<CPlayerActivity> controller = player("51See:" + MAIN + ":192.0.2.21", MAIN, "192.0.2.21");
        CPlayerActivity player = controller.get();
        // The portrait width is taken before rotating, because the landscape layout is expected to
        // set the video frame's height to it.
        int screenWidth = player.getWindowManager().getDefaultDisplay().getWidth();
        player.findViewById(R.id.btn_rotation_vertical).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        // Changing qualifiers does not reach the activity by itself; configurationChange delivers
        // the landscape configuration, which hides ll_container and shows ct_container.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.GONE, player.findViewById(R.id.ll_container).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ct_container).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.btn_rotation_vertical).getVisibility());
        assertEquals(screenWidth, player.findViewById(R.id.movieFrameLayout).getLayoutParams().height);

        player.findViewById(R.id.btn_rotation_horizontal).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        close(player);
    }

    @Test
    public void aPlayerOpenedInLandscapeFitsTheVideoToTheScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        CPlayerActivity player = player("51See:" + MAIN + ":192.0.2.21", MAIN, "192.0.2.21").get();
        Display display = player.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams frame = player.findViewById(R.id.movieFrameLayout).getLayoutParams();
        // Opened straight into landscape, the frame takes the display's full width and height.
        assertEquals(display.getHeight(), frame.height);
        assertEquals(display.getWidth(), frame.width);
        close(player);
    }

    @Test
    public void backPressedTwiceLeavesThePlayer() {
        CPlayerActivity player = player("51See:" + MAIN + ":192.0.2.21", MAIN, "192.0.2.21").get();
        close(player);
        close(player);
        // isFinishing is checked only after the second back press.
        assertTrue(player.isFinishing());
    }

    @Test
    public void aPlayerEndedOtherThanByBackLetsItsCameraGo() {
        ActivityController<CPlayerActivity> controller = player("51See:" + MAIN + ":192.0.2.21", MAIN, "192.0.2.21");
        // Ending the lifecycle without back must still let the camera go: taking it off line and
        // running the main looper then brings up no retry button, unlike a live player.
        controller.pause().stop().destroy();
        ShadowJni51SeeSdk.setOnline(MAIN, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, controller.get().findViewById(R.id.netButton).getVisibility());
    }

    @Test
    public void microphonePcmIsCapturedAndEncodedToAacFrames() throws Exception {
        // Sample counter shared across reads, so the sine carries on from one buffer to the next.
        final int[] next = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // A 2048-byte read, for example, sleeps 64 ms, pacing capture at about real
                    // time.
                    Thread.sleep(size / 32); // 16 kHz mono 16-bit: 32 bytes a millisecond
                } catch (InterruptedException e) {
                    return 0;
                }
                // Each 16-bit sample is written low byte first.
                for (int i = 0; i < size; i += 2) {
                    short s = sample(next[0]++);
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
        See51PcmRecord record = new See51PcmRecord(RuntimeEnvironment.getApplication());
        record.start();
        // record.start prepares the recorder, the Runnable captures on its own thread, and stop
        // returns the queue of PCM frames captured so far.
        Thread capture = new Thread(record);
        capture.start();
        Thread.sleep(700);
        ArrayBlockingQueue<byte[]> queue = record.stop();
        capture.join(5000);
        List<byte[]> frames = new ArrayList<>(queue);
        // About 700 ms of capture must give at least two frames.
        assertTrue(frames.size() >= 2);
        int n = 0;
        for (byte[] frame : frames) {
            for (int i = 0; i < frame.length; i += 2) {
                // Rebuilds each little-endian sample: bytes 0xFE, 0xFF give 0xFE | (-1 << 8) = -2;
                // n counts samples across all frames, so none may be lost or reordered.
                assertEquals(sample(n++), (short) ((frame[i] & 0xFF) | (frame[i + 1] << 8)));
            }
        }

        // One encoder takes every frame, so the total frame count is compared, not a per-call
        // count.
        See51PcmToAac encoder = new See51PcmToAac();
        int aacFrames = 0;
        for (byte[] frame : frames) {
            byte[] aac = encoder.OnPcmToAac(frame);
            // Walks the frames packed into each returned buffer; a null result adds none.
            for (int at = 0; aac != null && at < aac.length; aacFrames++) {
                // Every frame must start with the same three header bytes.
                assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x60}, Arrays.copyOfRange(aac, at, at + 3));
                // Steps to the next frame by the 13-bit length field: bytes 3 to 5 of 0x00, 0x20,
                // 0x40 give (0 << 11) | (0x20 << 3) | (0x40 >> 5) = 256 + 2 = 258.
                at += ((aac[at + 3] & 0x03) << 11) | ((aac[at + 4] & 0xFF) << 3) | ((aac[at + 5] & 0xFF) >> 5);
            }
        }
        // One AAC frame per 1024 samples: 11200 captured samples, for example, give 10 frames.
        assertEquals(n / 1024, aacFrames);
        assertNull(new See51PcmToAac().OnPcmToAac(new byte[0]));
        // Both an empty input and 2046 bytes, which is 1023 samples, are expected to give null.
        assertNull(new See51PcmToAac().OnPcmToAac(new byte[2046]));
    }

    /**
     * A 440 Hz tone at 16 kHz with peak 8000: sample(0) is 0 and sample(9) is about 8000
     * sin(1.555), which truncates to 7999.
     */
    private static short sample(int n) {
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
    }

    /**
     * Grants the app's permissions, logs in, stores the chosen station, then opens the camera list
     * through its static show.
     */
    private SPMonitorActivity openMonitor(String stationId, String remark, String name, int score) throws Exception {
        grantAll();
        StationListActivity list = login("admin", "123456");
        Account.saveToStationIdAndRemark(stationId, remark, name, score);
        SPMonitorActivity.show(list);
        return next(list, SPMonitorActivity.class);
    }

    /**
     * Builds the player and runs it through setup; the controller is returned so tests can change
     * its configuration or end its lifecycle.
     */
    private static ActivityController<CPlayerActivity> player(String path, String devId, String ip) {
        Jni51SeeSdk.IniSdk(); // as the camera screen does before any player opens
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CPlayerActivity.class)
                .putExtra("MoviePath", path).putExtra("DevId", devId).putExtra("DevTurnIp", ip);
        return Robolectric.buildActivity(CPlayerActivity.class, intent).setup();
    }

    /** Back, as the user leaves the player: stops its timer and lets the stream go. */
    private static void close(CPlayerActivity player) {
        // Calls onKeyDown directly with a back-key down event, without going through the key
        // dispatch.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps the retry button; the reopened stream must report ready, which keeps the button hidden. */
    private static void retry(CPlayerActivity player) {
        player.findViewById(R.id.netButton).performClick();
        // Idles the main looper so the reopened stream reports before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(retryText(player));
    }

    /**
     * Null while the retry button is hidden, otherwise its text.
     */
    private static String retryText(CPlayerActivity player) {
        Button button = player.findViewById(R.id.netButton);
        return shown(button) ? button.getText().toString() : null;
    }

    private static RecyclerView rows(final SPMonitorActivity monitor, final int count) throws Exception {
        // Waits until the list is shown with exactly count rows laid out, since rows arrive after
        // the request returns.
        waitFor(() -> {
            RecyclerView rv = monitor.findViewById(R.id.rv_container);
            return shown(rv) && rv.getChildCount() == count;
        });
        return monitor.findViewById(R.id.rv_container);
    }

    private static List<String> names(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return names;
    }

    private static List<Integer> icons(RecyclerView rows) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView icon = rows.getChildAt(i).findViewById(R.id.im_line);
            icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

}
