package cn.uc.paysdk.log.impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.paysdk.log.Formatter;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

/**
 * Wraps entries in one envelope: optional base info, the numeric type, user ids, utdid, and the
 * entries as a JSON string under "data".
 */
public abstract class BaseFormatter implements Formatter {
	private final int logType;

	public BaseFormatter(int logType) {
		this.logType = logType;
	}

	@Override
	public String format(LogConfig instance, LogEvent logEvent) {
		JSONArray data;
		JSONObject log = new JSONObject();
		try {
			// skipBaseInfo is a global switch. When it is set, "base" is left out of every
			// envelope.
			if (!LogConfig.skipBaseInfo) {
				log.put("base", buildBase(instance.getProxy()).toString());
			}
			List<LogEvent> logList = new ArrayList<LogEvent>();
			logList.add(logEvent);
			data = buildDeprecatedData(logList);
			// The type is sent as a string, so 2 becomes "2".
			log.put("type", "" + logType);
			log.put("userid", instance.getProxy().getUserId());
			log.put("ucid", instance.getProxy().getUcid());
			log.put("data", data.toString());
			log.put("utdid", instance.getProxy().getUtdid());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return log.toString();
	}

	@Override
	public String formatJsonArray(LogConfig instance, JSONArray jsonArray) throws JSONException {
		List<JSONObject> jsonLogArrList = parseJsonLogs(jsonArray);
		JSONArray data;
		JSONObject log = new JSONObject();
		// A null or empty array yields "{}".
		if (jsonLogArrList != null && !jsonLogArrList.isEmpty()) {
			try {
				if (!LogConfig.skipBaseInfo) {
					log.put("base", buildBase(instance.getProxy()).toString());
				}

				data = buildData(jsonLogArrList);

				log.put("type", "" + logType);
				log.put("userid", instance.getProxy().getUserId());
				log.put("ucid", instance.getProxy().getUcid());
				log.put("data", data.toString());
				log.put("utdid", instance.getProxy().getUtdid());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return log.toString();
	}

	@Deprecated
	private List<LogEvent> parseEvents(JSONArray jsonArray) throws JSONException {
		List<LogEvent> logEventArrList = null;
		if (jsonArray != null) {
			logEventArrList = new ArrayList<LogEvent>();
			JSONObject jsonLog = new JSONObject();
			for (int i = 0; i < jsonArray.length(); i++) {
				String encodeStr = jsonArray.getString(i);
				try {
					encodeStr = LogConfig.encoder.decode(encodeStr);
					jsonLog = new JSONObject(encodeStr);
				} catch (Throwable e) {
				    encodeStr = LogConfig.encoder.decrypt(encodeStr);
				    jsonLog = new JSONObject(encodeStr);
				}
				LogEvent logEvent = new LogEvent();
				logEvent.setClz(jsonLog.getString("class"));
				logEvent.setCode(jsonLog.optString("code"));
				logEvent.setLevel(jsonLog.optInt("level"));
				logEvent.setErrTime(jsonLog.optString("errtime"));
				logEvent.setDetail(jsonLog.optString("detail"));
				logEvent.setMsg(jsonLog.optString("msg"));
				logEvent.setNetwork(jsonLog.optString("network"));
				logEvent.setGameId(jsonLog.optString("gameid"));
				logEventArrList.add(logEvent);
			}
		}
		return logEventArrList;
	}

	private List<JSONObject> parseJsonLogs(JSONArray jsonArray) throws JSONException {
		List<JSONObject> jsonLogArrList = null;
		if (jsonArray != null) {
			jsonLogArrList = new ArrayList<JSONObject>();
			JSONObject jsonLog = new JSONObject();
			for (int i = 0; i < jsonArray.length(); i++) {
				String encodeStr = jsonArray.getString(i);
				// Each element is tried with native decode first. If decoding or parsing throws,
				// it is decrypted instead. A failure in that fallback propagates and aborts the
				// whole batch.
				try {
					encodeStr = LogConfig.encoder.decode(encodeStr);
					jsonLog = new JSONObject(encodeStr);
				} catch (Throwable e) {
				    encodeStr = LogConfig.encoder.decrypt(encodeStr);
				    jsonLog = new JSONObject(encodeStr);
				}
				jsonLogArrList.add(jsonLog);
			}
		}
		return jsonLogArrList;
	}

	/**
	 * 组装data属性下方采用json array方式传递的字段
	 * 
	 * @return json array
	 */
	protected abstract JSONArray buildDeprecatedData(List<LogEvent> logEventArrList);

	/**
	 * Builds the entries from log lines that have already been decoded into JSON.
	 */
	protected abstract JSONArray buildData(List<JSONObject> jsonLogArrList);

	/**
	 * 组装base属性下方的json对象
	 * 
	 * @return json 对象
	 */
	protected abstract JSONObject buildBase(LogConfig.Proxy proxy);

}
