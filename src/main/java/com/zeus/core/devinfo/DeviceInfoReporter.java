package com.zeus.core.devinfo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.network.ZeusApi;
import com.zeus.core.util.DeviceUuid;
import com.zeus.core.util.DigestUtils;
import com.zeus.core.utils.DeviceInfo;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.core.utils.LogUtils;

public class DeviceInfoReporter {
	private static final String TAG = "com.zeus.core.a.b.a";

	public static void report() {
		Context context = ZeusSDK.getInstance().getContext();
		if (context != null) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return;
			}

			uploadDeviceInfo(context);
		}

	}

	private static void uploadDeviceInfo(Context context) {
		JSONObject deviceInfo = null;

		try {
			deviceInfo = new JSONObject();
			deviceInfo.put("deviceId", DeviceUuid.getDeviceUuid(context));
			deviceInfo.put("vendor", DeviceInfo.getVendor());
			deviceInfo.put("model", DeviceInfo.getModel());
			deviceInfo.put("sdkVersion", DeviceInfo.getSdkVersion());
			deviceInfo.put("sysVersion", DeviceInfo.getSysVersion());
			deviceInfo.put("androidId", DeviceInfo.getAndroidId(context));
			deviceInfo.put("imei", DeviceInfo.getImei(context));
			deviceInfo.put("iccid", DeviceInfo.getIccid(context));
			deviceInfo.put("imsi", DeviceInfo.getImsi(context));
		} catch (Exception e) {
			LogUtils.e(TAG, "JSONException", e);
			deviceInfo = null;
		}

		if (deviceInfo != null) {
			String info = deviceInfo.toJSONString();
			String md5 = DigestUtils.md5(info);
			String savedMd5 = ZeusCache.getInstance().getString("core_device_info_md5");
			if (!TextUtils.isEmpty(savedMd5) && savedMd5.equals(md5)) {
				LogUtils.d(TAG, "Device info no changed.");
			} else {
				LogUtils.d(TAG, "New device info:" + md5);
				ZeusCache.getInstance().saveString("core_device_info_md5", md5);
				ZeusApi.uploadDeviceInfo(info);
			}
		}

	}
}
