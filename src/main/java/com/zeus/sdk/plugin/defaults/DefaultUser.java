/*
 * Stands in for a channel user plugin when no channel package has been built. Each call shows a
 * tip that says whether it was made correctly. login makes up a test identity from the package
 * name and reports it through AresSDK's onLoginResult. logout reports through onLogout.
 * submitExtraData checks the role data one field at a time. Nothing is stored between calls.
 */
package com.zeus.sdk.plugin.defaults;

import android.text.TextUtils;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.SdkConfig;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认用户插件，未打渠道包时用于提示接口调用情况.
 * 
 * @see IUser
 * 
 */
public class DefaultUser implements IUser{

	@Override
	public void login() {
		InnerTools.tip("login接口调用成功，确认可以收到onLoginResult回调，未打渠道包的情况下，会返回默认的uid作为测试,游戏使用返回的uid登录游戏.");
        JSONObject json = new JSONObject();
        String packageName = SdkConfig.getPackageName2();
        // The uid is the package name's hash code in decimal, so one package always gets the same
        // test uid. It can start with a minus sign because hashCode is a signed int.
        String uid = "" + packageName.hashCode();
        String username = packageName;
        try {
            // A JSONException is only logged. onLoginResult still runs with whatever the JSON
            // object holds at that point.
            json.put("debug_id", uid);
            json.put("debug_name", username);
        } catch (JSONException e) {
            LogUtils.e("SimpleDefaultUser", "JSONException", e);
        }
        AresSDK.getInstance().onLoginResult(uid, username, json.toString());
	}

	@Override
	public void loginCustom(String arg0) {
		
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		// Only "exit" is reported as unsupported. Every other name, null included, returns true.
		if("exit".equals(methodName)){
			return false;
		}
		return true;
	}

	@Override
	public void logout() {
		InnerTools.tip("logout接口调用成功，确认可以收到onLogout回调，并且在onLogout回调退出游戏登录.");
		AresSDK.getInstance().onLogout();
	}

	@Override
	public boolean showAccountCenter() {
		InnerTools.tip("调用[个人中心]接口成功，还需要经过打包工具来打出最终的渠道包");
		return true;
	}

	@Override
	public void switchLogin() {
		InnerTools.tip("调用[切换帐号]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	@Override
	public void exit() {
		InnerTools.tip("调用[退出游戏确认]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	@Override
	public void postGiftCode(String code) {
		InnerTools.tip("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
	}

	@Override
	public void gameForum() {
		
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		if (data == null) {
			InnerTools.tip("参数错误，UserExtraData对象不可以为null。");
			return;
		}
		// Only types 1 to 5 pass. For example, 0 or 6 shows the dataType tip and returns.
		if (data.getDataType() != 1 && 
			data.getDataType() != 2 &&
			data.getDataType() != 3 &&
			data.getDataType() != 4 &&
			data.getDataType() != 5) {
			InnerTools.tip("dataType参数错误。");
			return;
		}
		// The checks run in order and each failure returns at once, so only the first bad field is
		// reported. The success tip shows only after every check passes.
		if (TextUtils.isEmpty(data.getServerID())) {
			InnerTools.tip("serverID参数错误,不可以为空。");
			return;
		}
		if (TextUtils.isEmpty(data.getServerName())) {
			InnerTools.tip("serverName参数错误,不可以为空。");
			return;
		}
		if (TextUtils.isEmpty(data.getRoleID())) {
			InnerTools.tip("roleID参数错误,不可以为空。");
			return;
		}
		if (TextUtils.isEmpty(data.getRoleName())) {
			InnerTools.tip("roleName参数错误,不可以为空。");
			return;
		}
		if (TextUtils.isEmpty(data.getRoleLevel())) {
			InnerTools.tip("roleLevel参数错误,不可以为空。");
			return;
		}
		if (data.getMoneyNum() <= 0) {
			InnerTools.tip("moneyNum参数错误,必须大于0。");
			return;
		}
		// The tip gives the unit as seconds. Zero or a negative value is rejected.
		if (data.getRoleCreateTime() <= 0) {
			InnerTools.tip("roleCreateTime参数错误,必须大于0,单位:秒");
			return;
		}
		InnerTools.tip("submitExtraData接口调用成功。");
	}

	@Override
	public void queryAntiAddiction() {
		InnerTools.tip("游戏中暂时不需要调用该接口");
	}

	@Override
	public void realNameRegister() {
		InnerTools.tip("游戏中暂时不需要调用该接口");
		
	}
}
