package com.zeus.sdk.param;

/**
 * 登录结果：用户id、渠道用户信息和token
 */
public class AresToken {

    private boolean suc;
    private long userID;
    private String sdkUserID;
    private String userName;
    private String token;
    private String extension;

    /**
     * Leaves suc false; only the full constructor sets it to true.
     */
    public AresToken() {
    }

    public AresToken(long userID, String sdkUserID, String userName, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.userName = userName;
        this.token = token;
        this.extension = extension;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /**
     * 0 until set. LoginApi.saveLogin stores it with the token as the current login.
     */
    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
