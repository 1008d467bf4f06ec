package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * format takes live events; formatJsonArray takes lines already stored.
 */
public interface Formatter {

	String format(LogConfig config, LogEvent logEvent);

	/** Turns stored (encoded) log lines into one log. */
	String formatJsonArray(LogConfig config, JSONArray lines) throws JSONException;
}
