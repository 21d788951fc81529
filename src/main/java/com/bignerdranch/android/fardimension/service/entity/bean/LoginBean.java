package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * Login reply. Account.login stores accessToken as the token for later requests and userId as
 * the user id; both read null until the server sends them.
 */
public class LoginBean {

    private String accessToken;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
