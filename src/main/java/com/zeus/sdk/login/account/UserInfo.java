package com.zeus.sdk.login.account;

public class UserInfo {

    /**
     * 0 when the login answer had no userId.
     */
    public long userId;
    public String sdkUserId;
    public String extension;
}
