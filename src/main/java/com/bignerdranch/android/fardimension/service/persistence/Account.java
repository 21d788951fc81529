/*
 * Keeps the logged-in session and the selected station in static fields and mirrors them into one
 * private SharedPreferences file named after this class. Setters such as login, refresh and
 * saveToStationId update the fields and then write them through Factory.app(). The load methods
 * read them back, with empty-string defaults. The fields stay null until a load or setter runs, so
 * load should run before isLogin or the getters are relied on. Each setter persists its own subset
 * of keys, and each load method restores only its own subset.
 */
package com.bignerdranch.android.fardimension.service.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bignerdranch.android.fardimension.service.Factory;
import com.bignerdranch.android.fardimension.service.entity.bean.LoginBean;

/**
 * 管理账户的基本数据存储
 */

public class Account {
    /**
     * These are the preference key names, and renaming one leaves any values already stored under
     * the old name unread.
     */
    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_ACCOUNT = "KEY_ACCOUNT";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_STATION_ID = "KEY_STATION_ID";
    private static final String KEY_REMARK = "KEY_REMARK";
    private static final String KEY_IS_FIRST_LOGIN = "KEY_IS_FIRST_LOGIN";
    private static final String KEY_DESC = "KEY_DESC";
    private static final String KEY_LOGO = "KEY_LOGO";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_STATION_NAME = "KEY_STATION_NAME";
    private static final String KEY_SCORE = "KEY_SCORE";

    /**
     * These are process-wide copies of the stored values, and they match the file only through the
     * save and load methods below.
     */
    private static String token;
    private static String stationId;
    private static String remark;
    private static String stationName;
    private static String desc;
    private static String logoImage;
    private static String account;
    private static String password;
    private static String userId;
    private static boolean isFirstLogin;
    private static int score;

    // 核心登录信息数据持久化到本地
    private static void save(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // apply() writes asynchronously, so within the running process the static fields, not the
        // file, hold the current values.
        sp.edit().putString(KEY_TOKEN, token)
                .putString(KEY_USER_ID, userId)
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_PASSWORD, password)
                .apply();
    }

    /**
     * Persists only the token and user id and leaves the stored account and password as they were.
     */
    private static void refreshAndSave(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_TOKEN, token)
                .putString(KEY_USER_ID, userId)
                .apply();
    }

    // 头像和描述信息持久化到本地
    private static void saveAccountMes(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_LOGO, logoImage)
                .putString(KEY_DESC, desc)
                .apply();
    }

    // 核心登录信息是否是第一次持久化到本地的标识
    private static void saveFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_IS_FIRST_LOGIN, isFirstLogin)
                .apply();
    }

    // 电站编号持久化到本地
    private static void saveStationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        sp.edit().putString(KEY_STATION_ID, stationId)
                .apply();
    }

    // 电站编号、备注、名称和评分持久化到本地
    private static void saveStationIdAndRemark(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // Each of the four values is applied in its own edit, so the keys are written one at a
        // time rather than as one batch.
        sp.edit().putString(KEY_STATION_ID, stationId)
                .apply();
        sp.edit().putString(KEY_REMARK, remark)
                .apply();
        sp.edit().putString(KEY_STATION_NAME, stationName)
                .apply();
        sp.edit().putInt(KEY_SCORE, score)
                .apply();
    }

    // 文件sp 核心信息的加载
    public static void load(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // Missing keys load as empty strings, which isLogin treats the same as null.
        token = sp.getString(KEY_TOKEN, "");
        userId = sp.getString(KEY_USER_ID, "");
        stationId = sp.getString(KEY_STATION_ID, "");
    }

    // 加载本地的登录信息
    public static void loadLoginMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been written, so a fresh install counts as a
        // first login.
        isFirstLogin = sp.getBoolean(KEY_IS_FIRST_LOGIN, true);
        account = sp.getString(KEY_ACCOUNT, "");
        password = sp.getString(KEY_PASSWORD, "");
        desc = sp.getString(KEY_DESC, "");
        logoImage = sp.getString(KEY_LOGO, "");
    }

    // 加载相关电站的备注属性
    public static void loadRemark(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        remark = sp.getString(KEY_REMARK, "");
    }

    public static void loadScoreAndName(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Account.class.getName(),
                Context.MODE_PRIVATE);
        stationName = sp.getString(KEY_STATION_NAME, "");
        // A score of -1 means no score has been saved.
        score = sp.getInt(KEY_SCORE, -1);
    }

    // 判断是否登陆
    public static boolean isLogin() {
        // TextUtils.isEmpty is true for both null and "", so a state that was never loaded and the
        // empty defaults from load both report logged out.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    /**
     * Takes the token and user id from the server's login response and saves them together with
     * the account and password the user entered.
     */
    public static void login(LoginBean loginBean, String account, String password) {
        token = loginBean.getAccessToken();
        userId = loginBean.getUserId();
        Account.account = account;
        Account.password = password;
        save(Factory.app());
    }

    /**
     * Keeps the credentials but clears the token and user id. Passing null to putString removes
     * those keys, so isLogin returns false afterwards.
     */
    public static void login(String account, String password) {
        token = null;
        userId = null;
        Account.account = account;
        Account.password = password;
        save(Factory.app());
    }

    public static void accountMsg(String logoImage, String desc) {
        Account.logoImage = logoImage;
        Account.desc = desc;
        Account.saveAccountMes(Factory.app());
    }

    public static void saveIsFirstLogin(boolean isFirstLogin) {
        Account.isFirstLogin = isFirstLogin;
        Account.saveFirstLogin(Factory.app());
    }

    public static void saveToStationId(String stationId) {
        Account.stationId = stationId;
        Account.saveStationId(Factory.app());
    }

    /**
     * Each call overwrites the previous station's id, remark, name and score, both in memory and
     * on disk.
     */
    public static void saveToStationIdAndRemark(String stationId, String remark, String stationName, int score) {
        Account.stationId = stationId;
        Account.remark = remark;
        Account.stationName = stationName;
        Account.score = score;
        Account.saveStationIdAndRemark(Factory.app());
    }

    /**
     * Unlike login, this leaves the stored account and password untouched.
     */
    public static void refresh(String token, String userId) {
        Account.token = token;
        Account.userId = userId;
        Account.refreshAndSave(Factory.app());
    }

    public static String getToken() {
        return token;
    }

    public static String getStationId() {
        return stationId;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isFirstLogin() {
        return isFirstLogin;
    }

    public static String getDesc() {
        return desc;
    }

    public static String getLogoImage() {
        return logoImage;
    }

    public static String getAccount() {
        return account;
    }

    public static String getPassword() {
        return password;
    }

    public static String getRemark() {
        return remark;
    }

    public static String getStationName() {
        return stationName;
    }

    public static int getScore() {
        return score;
    }
}
