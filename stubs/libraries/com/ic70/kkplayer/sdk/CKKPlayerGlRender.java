// Stand-in for the KKPlayer SDK's renderer (native, not served). It plays 51See camera paths
// through the camera SDK (Jni51SeeSdk) and reports the player states; it decodes no video, so
// the GL view shows a black picture.
package com.ic70.kkplayer.sdk;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.brivoto.sdk.java.I51SeeListener;
import com.brivoto.sdk.java.Jni51SeeSdk;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Opens "51See:<DevId>:<media IP>": a well-formed path of a camera that the SDK hands a device
 * handle for (a known, online camera reached at its media IP) is opened, its video requested,
 * and the player reports KKOpenUrlOk then KKAVReady. Anything else reports KKOpenUrlOkFailure.
 * When the camera closes the stream, the player reports KKAVOver. States go to the
 * IKKPlayerErrNotify with stream id 1.
 */
public class CKKPlayerGlRender implements GLSurfaceView.Renderer, I51SeeListener {
    /** The stream ended. */
    public static final int KKAVOver = 0;
    /** The path could not be opened. */
    public static final int KKOpenUrlOkFailure = 1;
    /** Opening, waiting for data. */
    public static final int KKAVWait = 2;
    /** The channel is open. */
    public static final int KKOpenUrlOk = 3;
    /** The picture is ready to show. */
    public static final int KKAVReady = 4;

    private static final int STREAM_ID = 1;

    private IKKPlayerErrNotify mNotify;
    private int mDevHandle;
    private long mReadyAt;
    private int mObjectId;

    public void SetPlayerStateNotify(IKKPlayerErrNotify notify) {
        mNotify = notify;
    }

    /** The stand-in draws no picture, so there is no ratio to keep. */
    public void SetKeepRatio(int keepRatio) {
    }

    /** The stand-in decodes nothing, in hardware or software. */
    public void SetDecoderMethod(int method) {
    }

    /** The stand-in buffers nothing, so there is no delay to keep. */
    public void SetMinRealtimeDelay(int seconds) {
    }

    public void OpenMedia(String path) {
        OpenMedia(path, false);
    }

    public synchronized void OpenMedia(String path, boolean realtime) {
        close();
        String[] parts = path == null ? new String[0] : path.split(":", -1);
        if (!CJniKKPlayer.isIni() || parts.length != 3 || !"51See".equals(parts[0])
                || parts[1].isEmpty() || parts[2].isEmpty()) {
            notifyState(KKOpenUrlOkFailure);
            return;
        }
        Jni51SeeSdk sdk = new Jni51SeeSdk();
        int handle = sdk.JniGetDevHandle(parts[1], parts[2]);
        if (handle == 0) {
            notifyState(KKOpenUrlOkFailure);
            return;
        }
        if (sdk.JniAdd51SeeListener(handle, this, 0) < 0 || sdk.JniSee51SDKRequestVideo(handle, STREAM_ID) < 0) {
            sdk.JniReleaseDevHandle(handle);
            notifyState(KKOpenUrlOkFailure);
            return;
        }
        mDevHandle = handle;
        notifyState(KKOpenUrlOk);
        mReadyAt = System.currentTimeMillis();
        notifyState(KKAVReady);
    }

    /** The time of the current picture: milliseconds since the stream became ready, 0 when none plays. */
    public synchronized long GetCMediaInfo() {
        return mDevHandle == 0 ? 0 : System.currentTimeMillis() - mReadyAt;
    }

    /** Closes the stream and lets the player go. */
    public synchronized void KKDel() {
        close();
        mNotify = null;
    }

    private void close() {
        if (mDevHandle != 0) {
            new Jni51SeeSdk().JniReleaseDevHandle(mDevHandle);
            mDevHandle = 0;
        }
    }

    private void notifyState(int state) {
        if (mNotify != null) {
            mNotify.OpenMediaStateNotify(STREAM_ID, state);
        }
    }

    // ---- I51SeeListener: the camera SDK's side of the stream

    @Override
    public void On51SeeAv(int DevHandle, int StreamID, int Type, int nAvType, int nAvCode, int nVol, int nPts,
            int nTsLen, byte[] avData) {
        // No decoder: the data is not shown.
    }

    @Override
    public void OnDownFileOver(int DevHandle, String sFileName) {
    }

    @Override
    public void OnClose(int DevHandle) {
        synchronized (this) {
            if (DevHandle != mDevHandle) {
                return;
            }
            close();
        }
        notifyState(KKAVOver);
    }

    @Override
    public void SetObjectId(int handle) {
        mObjectId = handle;
    }

    @Override
    public int GetObjectId() {
        return mObjectId;
    }

    // ---- GLSurfaceView.Renderer

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
