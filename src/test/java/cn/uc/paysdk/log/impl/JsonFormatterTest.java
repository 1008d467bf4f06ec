package cn.uc.paysdk.log.impl;

import static cn.uc.paysdk.log.impl.FileAppenderTest.config;
import static cn.uc.paysdk.log.impl.FileAppenderTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** ActionLogFormatter and AnrLogFormatter read the lines FileAppender stored. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonFormatterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LogConfig config;
	private FileAppender appender;

	@Before
	public void host() throws Exception {
		SdkGlobals.appContext = RuntimeEnvironment.getApplication();
		SdkGlobals.gameIdFlag = 0;
		SdkGlobals.gameId = null;
		// Only an internal folder, with 101 free, so every line lands in internal/t-fmt.log.
		config = config(null, tmp.newFolder(), 0, 101, false);
		appender = new FileAppender();
		appender.setFileName("t-fmt.log");
	}

	private List<String> stored() throws Exception {
		return Files.readAllLines(new File(config.getInternalLogFolder(), "t-fmt.log").toPath());
	}

	@Test
	public void actionLogFormatterBuildsTypeDataAndGameIds() throws Exception {
		SdkGlobals.gameIdFlag = 1;
		LogEvent open = event(5, "open");
		// A game id set on the event itself is kept even though the formatter's global id differs.
		open.setGameId("g-7");
		open.setCode("c1");
		open.setDetail("d1");
		open.setErrTime("2024-01-01 10:00:00");
		appender.appendDirect(config, open);
		// This line is stored with the flag off, so it has no gameid. The formatter later fills in
		// the global "g-0".
		SdkGlobals.gameIdFlag = 0;
		appender.appendDirect(config, event(5, "paid"));
		List<String> lines = stored();
		// a line LogEncoder encrypted (AES) is read too
		lines.add(new LogEncoder().encrypt(new JSONObject().put("class", "pay_refund").put("msg", "refund").toString()));
		// The flag and id in force at formatting time decide the gameid of lines stored without
		// one.
		SdkGlobals.gameIdFlag = 1;
		SdkGlobals.gameId = "g-0";

		JSONObject log = new JSONObject(new ActionLogFormatter().formatJsonArray(config, new JSONArray(lines)));
		// Action logs are type "2". The ids come from the LogConfig.Proxy and are repeated inside
		// "base".
		assertEquals("2", log.getString("type"));
		assertEquals("u-1", log.getString("userid"));
		assertEquals("uc-1", log.getString("ucid"));
		assertEquals("td-1", log.getString("utdid"));
		assertEquals("td-1", new JSONObject(log.getString("base")).getString("utdid"));
		JSONArray data = new JSONArray(log.getString("data"));
		assertEquals(3, data.length());
		JSONObject first = data.getJSONObject(0);
		// Each data entry maps msg to acts, class to clz and errTime to ct. Code and detail are
		// copied as they are.
		assertEquals("open", first.getString("acts"));
		assertEquals("pay_cashier", first.getString("clz"));
		assertEquals("c1", first.getString("code"));
		assertEquals("d1", first.getString("detail"));
		assertEquals("2024-01-01 10:00:00", first.getString("ct"));
		assertEquals("g-7", first.getString("gameid"));
		assertEquals("paid", data.getJSONObject(1).getString("acts"));
		assertEquals("g-0", data.getJSONObject(1).getString("gameid"));
		assertEquals("refund", data.getJSONObject(2).getString("acts"));
	}

	@Test
	public void anrLogFormatterBuildsStackAndDurationWithoutGameIdWhenFlagIsOff() throws Exception {
		// A global game id is set, but with gameIdFlag 0 the ANR entry must carry no gameid.
		SdkGlobals.gameId = "g-0";
		LogEvent block = event(4, "<br>at cn.uc.paysdk.Pay.run(Pay.java:1)");
		block.setDuration(2500);
		appender.appendDirect(config, block);

		JSONObject log = new JSONObject(new AnrLogFormatter().formatJsonArray(config, new JSONArray(stored())));
		// ANR logs are type "5". The message becomes "stack" and the event duration becomes
		// "duration".
		assertEquals("5", log.getString("type"));
		JSONObject anr = new JSONArray(log.getString("data")).getJSONObject(0);
		assertEquals("anr", anr.getString("level"));
		assertEquals("pay_cashier", anr.getString("clz"));
		assertEquals(block.getMsg(), anr.getString("stack"));
		assertEquals(2500, anr.getLong("duration"));
		assertTrue(anr.has("runtime"));
		assertFalse(anr.has("gameid"));
	}
}
