/*
 * An Android service that keeps a WebSocket open to a server address ending in the stored account
 * token. It rebroadcasts each incoming message as an intent and shows it as a notification. A
 * heartbeat on a Handler runs every 10 seconds: it builds a client when none exists, and for a
 * closed client it starts an HTTP token check and a reconnect. A failed token check stops the
 * heartbeat and broadcasts a token intent. onStartCommand closes any earlier client and heartbeat
 * before starting new ones, and onDestroy stops the heartbeat, closes the socket and releases the
 * wake lock.
 */
package com.bignerdranch.android.fardimension.service.socket;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.bignerdranch.android.fardimension.common.Common;
import com.bignerdranch.android.fardimension.common.utils.CreateNotification;
import com.bignerdranch.android.fardimension.common.utils.HttpUtil;
import com.bignerdranch.android.fardimension.common.utils.LogUtil;
import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.persistence.Account;

import java.io.IOException;
import java.net.URI;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class JWebSocketClientService extends Service {

    //灰色保活
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        // Acquired at most once per service instance and held until onDestroy. The partial flag
        // keeps the CPU running while the screen is off.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "PostLocationService");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    //灰色包活
    public static class GrayInnerService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Enters the foreground with the same id as the outer service, leaves it removing that
            // id's notification, and stops itself in the same call.
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Public so bound callers can reach it. It is replaced on every initSocketClient and nulled by
     * closeConnect.
     */
    public JWebSocketClient client;
    private JWebSocketClientBinder mBinder = new JWebSocketClientBinder();
    private final static int GRAY_SERVICE_ID = 1001;
    /**
     * Interval in milliseconds between heartbeat checks: 10000 ms is 10 seconds.
     */
    private static final long HEART_BEAT_RATE = 10000;//每隔10秒进行一次对长连接的心跳检测
    /**
     * A no-argument Handler binds to the creating thread's looper, the main thread for a service,
     * so heartbeat runs happen there.
     */
    private Handler mHandler = new Handler();
    PowerManager.WakeLock mWakeLock;
    private String mToken;

    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            //心跳检测，长连接断开则重连
            if (client != null) {
                // reconnectWs removes pending heartbeat posts, but this run re-posts itself
                // afterwards, so the loop continues. Only the token check's failure branches,
                // which run later, can end it.
                if (client.isClosed()) {
                    isTokenTrueOrFalse();
                    reconnectWs();
                }
            } else {
                //如果client已为空，重新初始化连接
                client = null;
                // Builds a fresh client when none exists, for example after closeConnect nulled
                // it.
                initSocketClient();
            }
            //每隔10秒进行一次对长连接的心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //a new start replaces the earlier connection and heartbeat
        closeConnect();
        // Clearing pending heartbeat posts keeps repeated starts from running two heartbeat loops
        // at once.
        mHandler.removeCallbacks(heartBeatRunnable);
        //初始化websocket
        initSocketClient();
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
        // Only on API levels 19 through 24 (above JELLY_BEAN_MR2, below N_MR1) does the service go
        // foreground and start the inner helper.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                //灰色保活
                startService(new Intent(this, GrayInnerService.class));
                startForeground(GRAY_SERVICE_ID, new Notification());
            }
        }
        //灰色保活
        acquireWakeLock();
        // START_STICKY lets the system restart the service after killing it. The intent is never
        // read, so a null restart intent is harmless here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The heartbeat is removed before closing, so a queued run cannot build a new client after
        // shutdown.
        mHandler.removeCallbacks(heartBeatRunnable);
        closeConnect();
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Gives in-process bound callers the running service instance, for example to call sendMsg.
     */
    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    /**
     * 初始化websocket连接
     */
    private void initSocketClient() {
        // The account is reloaded on each build, so the URI and first frame use the currently
        // stored token.
        Account.load(Factory.app());
        mToken = Account.getToken();
        URI uri = URI.create(Common.Constance.ws + mToken);
        client = new JWebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // The first frame after the handshake carries the token behind a fixed prefix.
                sendMsg("dfsd|" + mToken);
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                // Messages containing the fixed marker phrase are dropped. Every other message
                // goes out as a broadcast with the "message" extra and as a notification.
                if (!(message.contains("双工通信的用户"))) {
                    Intent intent = new Intent();
                    intent.setAction("com.njnjdq.servicecallback.content");
                    intent.putExtra("message", message);
                    sendBroadcast(intent);
                    checkLockAndShowNotification(message);
                }
            }

            @Override
            public void onError(Exception ex) {
                super.onError(ex);
            }
        };
        // Runs on a new thread because connectBlocking waits for the handshake and must not block
        // the main thread.
        connect();
    }

    /**
     * 连接websocket
     */
    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    //connectBlocking多出一个等待操作，会先连接再发送，否则未连接发送会报错
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    // An interrupted connect is only logged; a later heartbeat handles recovery.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 发送消息
     */
    public void sendMsg(String msg) {
        // Does nothing while no client exists.
        if (null != client) {
            client.send(msg);
        }
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        // The finally block nulls the client even if close throws, so the next heartbeat builds a
        // new one.
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * 判断socket是否真正连接上Server，
     * 发送Http请求判断token值是否失效
     * 如果token失效则socket连接上Server后也无法正常验证，
     * 属于非正常连接状态
     */
    private void isTokenTrueOrFalse() {
        // The token is appended to the user-info path. A network failure, a non-2xx response, or a
        // JSON code other than 1 stops the heartbeat and broadcasts the token action with message
        // "tokenIsTrueOrFalse". A body that fails to parse is only logged, and the heartbeat keeps
        // running.
        HttpUtil.sendOKHttpRequest(Common.Constance.API_URL + "user/getUserInfo/" + mToken
                , new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("onResponse: " + e.getMessage());
                        mHandler.removeCallbacks(heartBeatRunnable);
                        Intent intent = new Intent();
                        intent.setAction("com.njnjdq.servicecallback.content.token");
                        intent.putExtra("message", "tokenIsTrueOrFalse");
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // OkHttp's string() reads the whole body and closes it.
                            String responseText = response.body().string();
                            LogUtil.e(responseText);
                            try {
                                JSONObject baseJsonObj = new JSONObject(responseText);
                                int code = baseJsonObj.getInt("code");
                                if(code != 1) {
                                    mHandler.removeCallbacks(heartBeatRunnable);
                                    Intent intent = new Intent();
                                    intent.setAction("com.njnjdq.servicecallback.content.token");
                                    intent.putExtra("message", "tokenIsTrueOrFalse");
                                    sendBroadcast(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            LogUtil.e("onResponse: " + response.code());
                            mHandler.removeCallbacks(heartBeatRunnable);
                            Intent intent = new Intent();
                            intent.setAction("com.njnjdq.servicecallback.content.token");
                            intent.putExtra("message", "tokenIsTrueOrFalse");
                            sendBroadcast(intent);
                        }
                    }
                });
    }

    /**
     * 先判断是否锁屏状态 锁屏状态点亮屏幕 显示通知
     */
    private void checkLockAndShowNotification(String message) {
        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // When the lock screen is up and the screen is off, a bright wake lock with
        // ACQUIRE_CAUSES_WAKEUP is taken and released at once to turn the screen on. Both branches
        // then show the same notification.
        if (km.inKeyguardRestrictedInputMode()) {
            //锁屏状态
            //获取电源管理器对象
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                wl.acquire();
                //点亮屏幕
                wl.release();
            }
            //显示通知
            CreateNotification.createNotification_26(message, JWebSocketClientService.this);
        } else {
            //显示通知
            CreateNotification.createNotification_26(message, JWebSocketClientService.this);
        }
    }

    /**
     * 开启重连
     */
    private void reconnectWs() {
        // Pending heartbeat posts are removed first, and the reconnect blocks on its own thread
        // using the client field as it is when that thread runs.
        mHandler.removeCallbacks(heartBeatRunnable);
        new Thread() {
            @Override
            public void run() {
                try {
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
