package cn.uc.paysdk.log.impl;

import static cn.uc.paysdk.log.impl.FileAppenderTest.config;
import static cn.uc.paysdk.log.impl.FileAppenderTest.event;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogcatAppenderTest {

	@Test
	public void logsDebugLevelsOnlyWhenTheSettingsSayDebug() {
		LogcatAppender appender = new LogcatAppender();
		for (boolean debug : new boolean[] { false, true }) {
			ShadowLog.clear();
			// No folders and no free space; only the debug setting matters to LogcatAppender.
			LogConfig config = config(null, null, 0, 0, debug);
			for (int level = 1; level <= 5; level++) {
				LogEvent event = event(level, "m" + level);
				// Every event gets the same category, so only level and debug decide what is
				// logged.
				event.setCategory(2);
				appender.appendDirect(config, event);
			}
			List<String> logged = new ArrayList<>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cashier_pay")) {
				// Cuts each message just after "m<digit>". For "action:m5" the first m is at 7, so
				// 0..9 keeps "action:m5".
				logged.add(item.type + " " + item.msg.substring(0, item.msg.indexOf("m") + 2));
			}
			// With debug on, levels 1 to 5 map to DEBUG, INFO, WARN, ERROR and DEBUG with an
			// "action:" prefix. With debug off, only levels 3 and 4 are logged.
			List<String> expected = debug
					? List.of(Log.DEBUG + " m1", Log.INFO + " m2", Log.WARN + " m3", Log.ERROR + " m4", Log.DEBUG + " action:m5")
					: List.of(Log.WARN + " m3", Log.ERROR + " m4");
			assertEquals(expected, logged);
		}
	}
}
