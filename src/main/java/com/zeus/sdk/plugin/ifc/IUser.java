package com.zeus.sdk.plugin.ifc;

import com.zeus.sdk.param.UserExtraData;

/**
 * 用户插件
 */
public interface IUser {

    void login();

    void loginCustom(String customData);

    boolean isSupportMethod(String methodName);

    void logout();

    boolean showAccountCenter();

    void switchLogin();

    void exit();

    void postGiftCode(String code);

    void gameForum();

    void submitExtraData(UserExtraData data);

    void queryAntiAddiction();

    void realNameRegister();
}
