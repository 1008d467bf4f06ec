package cn.uc.paysdk.log.util;

import android.os.Build;

import cn.uc.paysdk.log.LogConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The "base" part of a log: the device and its utdid. */
public class BaseInfoBuilder {

	/**
	 * proxy must be non-null; only its utdid is read from it.
	 */
	public JSONObject build(LogConfig.Proxy proxy) {
		Map<String, Object> base = new HashMap<String, Object>();
		base.put("os", "android");
		base.put("osver", Build.VERSION.RELEASE);
		base.put("brand", Build.BRAND);
		base.put("model", Build.MODEL);
		base.put("utdid", proxy.getUtdid());
		return new JSONObject(base);
	}
}
