package cn.uc.paysdk.log;

import cn.uc.paysdk.log.util.LogFileUtils;

import java.util.Date;

public class LogReporter {
	private static LogConfig	config;
	private static Appender		anrAppender;

	/** Sets where block (ANR) reports go, e.g. a FileAppender with an AnrLogFormatter. */
	public static void init(LogConfig config, Appender anrAppender) {
		// Must run before reportBlock; until then anrAppender is null and reportBlock throws
		// NullPointerException.
		LogReporter.config = config;
		LogReporter.anrAppender = anrAppender;
	}

	/** direct: write on this thread (the app may be about to die) instead of the log executor. */
	public static void reportBlock(String topActivity, long duration, String stack, boolean direct, String gameId) {
		LogEvent logEvent = new LogEvent();
		// Level 4 (error) and category 5 (anr), using LogEvent's codes.
		logEvent.setLevel(4);
		logEvent.setCategory(5);
		logEvent.setModule("anr");
		logEvent.setTag(topActivity);
		logEvent.setMsg(stack);
		logEvent.setDuration(duration);
		logEvent.setErrTime(LogFileUtils.formatDate(new Date()));
		logEvent.setGameId(gameId);
		if (direct) {
			anrAppender.appendDirect(config, logEvent);
		} else {
			anrAppender.append2(config, logEvent);
		}
	}
}
