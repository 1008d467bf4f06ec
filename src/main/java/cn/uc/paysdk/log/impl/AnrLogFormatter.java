/*
 * Maps stored ANR log entries to upload JSON, with log type 5 and an empty tag. Each entry gets
 * the fixed level "anr" and its stored message as "stack". The legacy LogEvent path returns null
 * for this formatter.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.util.LogFileUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnrLogFormatter extends JsonFormatter {

	public AnrLogFormatter() {
		super(5);
	}

	@Override
	protected String getTag() {
		return "";
	}

	@Override
	protected JSONArray buildData(List<JSONObject> jsonLogList) {
		JSONArray data = new JSONArray();
		for (JSONObject log : jsonLogList) {
			JSONObject jsonLog = new JSONObject();
			try {
				jsonLog.put("clz", log.opt("class"));
				jsonLog.put("level", "anr");
				jsonLog.put("ct", log.opt("errtime"));
				// The stored "msg" holds the stack text, so it is renamed "stack". "ct" keeps the
				// event time, while "errtime" is the formatting time.
				jsonLog.put("stack", log.opt("msg"));
				jsonLog.put("duration", log.opt("duration"));
				jsonLog.put("network", log.opt("network"));
				jsonLog.put("errtime", LogFileUtils.formatDate(new Date()));
				jsonLog.put("runtime", log.opt("runtime"));

				// Same gameid rule as for action logs: the entry's own non-empty value, otherwise
				// SdkGlobals.gameId, and only when gameIdFlag is 1.
				if (1 == SdkGlobals.gameIdFlag) {
					if (TextUtils.isEmpty(log.optString("gameid"))) {
						jsonLog.put("gameid", SdkGlobals.gameId);
					} else {
						jsonLog.put("gameid", log.optString("gameid"));
					}
				}

				data.put(jsonLog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	@Deprecated
	protected JSONArray buildDeprecatedData(List<LogEvent> logEvents) {
		// Returns null instead of an array, so callers of the legacy path get no data for ANR
		// logs.
		return null;
	}

}
