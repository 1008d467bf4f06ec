/*
 * Turns stored action-log JSON entries into the upload array for action logs, extending
 * JsonFormatter with log type 2 and the tag "acts". BaseFormatter drives the work through format,
 * and buildData maps each stored entry's keys to the upload keys. This class's format override
 * also writes the result to logcat before returning it. A legacy path, buildDeprecatedData, builds
 * nearly the same shape straight from LogEvent objects.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.util.LogFileUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogFormatter extends JsonFormatter {

	public ActionLogFormatter() {
		super(2);
	}

	@Override
	protected String getTag() {
		return "acts";
	}

	@Override
	protected JSONArray buildData(List<JSONObject> jsonLogList) {
		JSONArray data = new JSONArray();
		for (JSONObject log : jsonLogList) {
			JSONObject jsonLog = new JSONObject();
			try {
				jsonLog.put("code", log.opt("code"));
				// The stored "errtime" becomes "ct". The upload's own "errtime", set a few lines
				// below, is the time of formatting, not of the event.
				jsonLog.put("ct", log.opt("errtime"));
				// The message goes under the tag key, which is "acts" here.
				jsonLog.put(getTag(), log.opt("msg"));
				jsonLog.put("detail", log.opt("detail"));
				jsonLog.put("clz", log.opt("class"));
				jsonLog.put("network", log.opt("network"));
				jsonLog.put("errtime", LogFileUtils.formatDate(new Date()));
				jsonLog.put("runtime", log.opt("runtime"));

				// When gameIdFlag is 1, a gameid is always written: the entry's own value if it is
				// non-empty, otherwise SdkGlobals.gameId. With any other flag value the key is
				// left out.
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
	public String format(LogConfig instance, LogEvent logEvent) {
		// The formatted text is returned unchanged. The extra lines print both utdid sources and
		// the full content at debug level.
		String log = super.format(instance, logEvent);
		Log.d("ActionLog", "utdid==>" + SdkGlobals.utdid);
		Log.d("ActionLog", "utdid==>" + instance.getProxy().getUtdid());
		Log.d("ActionLog", "content==>" + log);
		return log;
	}

	@Override
	@Deprecated
	protected JSONArray buildDeprecatedData(List<LogEvent> logEventArrList) {
		JSONArray data = new JSONArray();
		for (LogEvent logEvent : logEventArrList) {
			JSONObject jsonLog = new JSONObject();
			try {
				jsonLog.put("code", logEvent.getCode());
				jsonLog.put("ct", logEvent.getErrTime());
				jsonLog.put(getTag(), logEvent.getMsg());
				jsonLog.put("detail", logEvent.getDetail());
				jsonLog.put("clz", logEvent.getClz());
				jsonLog.put("network", logEvent.getNetwork());
				jsonLog.put("errtime", LogFileUtils.formatDate(new Date()));

				if (1 == SdkGlobals.gameIdFlag) {
					// Unlike buildData, this writes the global game id back into the LogEvent
					// itself, so the event keeps it afterward. This path writes no runtime field.
					if (TextUtils.isEmpty(logEvent.getGameId())) {
						logEvent.setGameId(SdkGlobals.gameId);
					}
					jsonLog.put("gameid", logEvent.getGameId());
				}

				data.put(jsonLog);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

}
