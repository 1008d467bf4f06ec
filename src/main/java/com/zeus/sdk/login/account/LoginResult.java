package com.zeus.sdk.login.account;

import com.alibaba.fastjson.JSONObject;

/**
 * user_login 的 data：userId, sdkUserId, userName, token, extension
 */
public class LoginResult {

    public UserInfo userInfo;
    public String userName;
    public String token;

    public static LoginResult fromJson(JSONObject data) {
        LoginResult result = new LoginResult();
        UserInfo info = new UserInfo();
        // getLongValue gives 0 when userId is missing, while the string fields stay null.
        info.userId = data.getLongValue("userId");
        info.sdkUserId = data.getString("sdkUserId");
        info.extension = data.getString("extension");
        result.userInfo = info;
        result.userName = data.getString("userName");
        result.token = data.getString("token");
        return result;
    }

    public String toLogString() {
        // Leaves out the token and extension. userInfo must be set, which fromJson always does.
        return "userId=" + userInfo.userId + ",sdkUserId=" + userInfo.sdkUserId + ",userName=" + userName;
    }
}
