package cn.uc.paysdk.log.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.log.Appender;
import cn.uc.paysdk.log.Formatter;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogUploader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.UcLogServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAppenderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void host() {
		// SdkGlobals is static and shared by every test, so each test starts from no game id.
		SdkGlobals.appContext = RuntimeEnvironment.getApplication();
		SdkGlobals.gameIdFlag = 0;
		SdkGlobals.gameId = null;
	}

	/** Each folder is written only while its free bytes are above the limit of 100. */
	public static LogConfig config(File ext, File in, long extFree, long inFree, boolean debug) {
		// A null folder becomes a null path, which means the appender has no such folder. A free
		// value of 101 allows writing; 100 does not.
		return new LogConfig(ext == null ? null : ext.getPath(), in == null ? null : in.getPath(), new LogConfig.Proxy() {
			public long getExternalAvailable() { return extFree; }
			public long getInternalAvailable() { return inFree; }
			public String getUserId() { return "u-1"; }
			public String getUcid() { return "uc-1"; }
			public String getUtdid() { return "td-1"; }
		}, new LogConfig.Settings(100, 100, debug));
	}

	/**
	 * Module "pay" and tag "cashier" become class "pay_cashier" in stored lines and tag
	 * "cashier_pay" in logcat.
	 */
	public static LogEvent event(int level, String msg) {
		LogEvent event = new LogEvent();
		event.setLevel(level);
		event.setModule("pay");
		event.setTag("cashier");
		event.setMsg(msg);
		return event;
	}

	/** Keeps the formatter and the events it is handed. */
	public static class Recorder implements Appender {
		public Formatter formatter;
		public final List<LogEvent> queued = new ArrayList<>(), direct = new ArrayList<>();

		public void setFormatter(Formatter formatter) { this.formatter = formatter; }
		public void append2(LogConfig config, LogEvent event) { queued.add(event); }
		public void appendDirect(LogConfig config, LogEvent event) { direct.add(event); }
	}

	@Test
	public void writesEncodedLinesAndUploadsTheFileOnceTheFilterAcceptsIt() throws Exception {
		SdkGlobals.gameIdFlag = 1;
		SdkGlobals.gameId = "g-1";
		File ext = tmp.newFolder("ext");
		FileAppender appender = new FileAppender();
		appender.setFileName("t-file.log");
		appender.setFilter(new LogFilter(200));
		appender.setUploader(new LogUploader());
		// Uploads from earlier tests stay on the server, so only keys added after this snapshot
		// count.
		Set<String> before = new HashSet<>(UcLogServer.received().keySet());

		appender.appendDirect(config(ext, tmp.newFolder("in"), 101, 101, false), event(2, "open"));
		File log = new File(ext, "t-file.log");
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(1, lines.size());
		// Stored lines are encoded, not raw JSON. Only LogEncoder.decode turns them back into
		// JSON.
		assertFalse(lines.get(0).startsWith("{"));
		JSONObject json = new JSONObject(new LogEncoder().decode(lines.get(0)));
		assertEquals("pay_cashier", json.getString("class"));
		assertEquals("open", json.getString("msg"));
		assertEquals(2, json.getInt("level"));
		// gameid is written because gameIdFlag is 1 for this test.
		assertEquals("g-1", json.getString("gameid"));
		// The first write must not upload: no key may appear beyond the snapshot.
		assertTrue(before.containsAll(UcLogServer.received().keySet()));

		// Internal folder null and external free 101: the second write goes to the same file.
		// After it the filter accepts the file, which is uploaded and removed.
		appender.appendDirect(config(ext, null, 101, 0, false), event(2, "paid"));
		assertArrayEquals(new String[0], ext.list());
		Map.Entry<String, String> upload = null;
		// Takes the key that is new since the snapshot. If none exists, upload stays null and the
		// next line fails the test.
		for (Map.Entry<String, String> e : UcLogServer.received().entrySet()) {
			if (!before.contains(e.getKey())) {
				upload = e;
			}
		}
		assertTrue(upload.getKey(), upload.getKey().matches("t-file\\.log\\.\\d+\\.upload"));
		// The upload holds the file's lines in write order: the earlier "open" line first, then
		// "paid".
		String[] sent = upload.getValue().split("\n");
		assertEquals(lines.get(0), sent[0]);
		assertEquals("paid", new JSONObject(new LogEncoder().decode(sent[1])).getString("msg"));
	}

	@Test
	public void writesToTheInternalFolderWhenTheExternalOneHasNoRoom() throws Exception {
		File ext = tmp.newFolder("ext"), in = tmp.newFolder("in");
		FileAppender appender = new FileAppender();
		appender.setFileName("t-in.log");
		// External free of exactly 100 is not above the limit, so the event falls through to the
		// internal folder at 101.
		appender.appendDirect(config(ext, in, 100, 101, false), event(3, "slow"));
		assertArrayEquals(new String[0], ext.list());
		assertEquals(1, Files.readAllLines(new File(in, "t-in.log").toPath()).size());
	}

	@Test
	public void withNoRoomCleansOldLogsThenHandsTheEventToTheNetworkAppender() throws Exception {
		File ext = tmp.newFolder("ext"), in = tmp.newFolder("in");
		File old = new File(in, "old.log"), fresh = new File(ext, "fresh.log");
		assertTrue(old.createNewFile() && fresh.createNewFile());
		// 2 * 24 * 3600 * 1000 = 172,800,000 ms, which makes the file two days old. The L keeps
		// the product a long.
		old.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		FileAppender appender = new FileAppender();
		appender.setFileName("t-full.log");
		Recorder network = new Recorder();
		appender.setNetworkAppender(network);
		LogEvent event = event(4, "failed");

		// With both folders at 100 there is nowhere to write. Old logs are deleted, the fresh one
		// is kept, and the event goes to the network appender.
		appender.appendDirect(config(ext, in, 100, 100, false), event);
		assertArrayEquals(new String[0], in.list());
		assertArrayEquals(new String[] { "fresh.log" }, ext.list());
		// The network appender gets the event through append2, the queued path, and never through
		// appendDirect.
		assertEquals(List.of(event), network.queued);
		assertTrue(network.direct.isEmpty());
	}
}
