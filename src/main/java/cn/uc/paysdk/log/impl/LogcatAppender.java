/*
 * Prints log events to Android logcat, choosing the Log method by event level and, for level 5,
 * the text by category. appendDirect does the same thing on the caller's thread.
 */
package cn.uc.paysdk.log.impl;

import android.util.Log;

import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

public class LogcatAppender extends BaseAppender {

	@Override
	public void append2(LogConfig instance, LogEvent logEvent) {
		boolean isDebug = instance.getSettings().isDebug();

		// The tag is tag + "_" + module, the reverse of the "class" field FileAppender writes.
		String realTag = logEvent.getTag() + "_" + logEvent.getModule();
		switch (logEvent.getLevel()) {
		// Levels 1, 2 and 5 print only when settings report debug, 3 prints when the message is
		// non-null, and 4 always prints. Any other level prints nothing.
		case 1:
			if (isDebug) {
				Log.d(realTag, logEvent.getMsg() + ";gameID=" + logEvent.getGameId());
			}
			break;
		case 2:
			if (isDebug) {
				Log.i(realTag, logEvent.getMsg());
			}
			break;
		case 3:
			if (logEvent != null && logEvent.getMsg() != null) {
				Log.w(realTag, logEvent.getMsg());
			}
			break;
		case 4:
			Log.e(realTag, logEvent.getMsg());
			break;
		case 5:
			if (isDebug) {
				// Category 2 prints action and detail, and category 3 prints status, code, message
				// and duration. Any other category prints nothing.
				if (2 == logEvent.getCategory()) {
					Log.d(realTag, "action:" + logEvent.getMsg() + ";detail:" + logEvent.getDetail() + ";gameID=" + logEvent.getGameId());
				} else if (3 == logEvent.getCategory()) {
					Log.d(realTag, "status:" + logEvent.getStatus() + ";code:" + logEvent.getCode() + ";msg:" + logEvent.getMsg() + ";duration:" + logEvent.getDuration() + ";gameID=" + logEvent.getGameId());
				}
			}
			break;
		}
	}

	@Override
	public void appendDirect(LogConfig instance, LogEvent logEvent) {
		append2(instance, logEvent);
	}

}
