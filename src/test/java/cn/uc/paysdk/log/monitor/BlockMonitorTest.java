package cn.uc.paysdk.log.monitor;

import static cn.uc.paysdk.log.impl.FileAppenderTest.config;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogReporter;
import cn.uc.paysdk.log.impl.FileAppenderTest.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockMonitorTest {

	private static void blockBroadcast(Context context, long begin, long end) {
		// The block times go in as extras. Idling the main looper makes the local broadcast's
		// receivers run before the method returns.
		LocalBroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ninegame.apmsdk.log.blockcanary")
				.putExtra("block_happen_time", begin).putExtra("block_finish_time", end));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsTheRecordedMainThreadStackWhenTheBlockBroadcastComes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SdkGlobals.gameId = "g-1";
		Recorder anr = new Recorder();
		// The Recorder stands in as the ANR appender, so reported blocks show up in anr.direct.
		LogReporter.init(config(null, null, 0, 0, false), anr);
		long begin = System.currentTimeMillis(), end = begin;
		BlockMonitor monitor = new BlockMonitor(context);
		monitor.start();
		try {
			// A window that ends before recording started has no stack to report, so nothing must
			// reach the appender.
			blockBroadcast(context, begin - 5000, begin - 1); // nothing was recorded then
			assertTrue(anr.direct.isEmpty());
			// Up to 250 tries of 20 ms, about 5 s, until the monitor has sampled the main thread.
			// end moves forward with each try.
			for (int i = 0; i < 250 && anr.direct.isEmpty(); i++) {
				Thread.sleep(20);
				end = System.currentTimeMillis();
				blockBroadcast(context, begin, end);
			}
		} finally {
			// Stop and join in finally, so a failing assertion does not leave the monitor thread
			// running into other tests.
			monitor.stopMonitor();
			monitor.join(2000);
		}
		assertEquals(1, anr.direct.size());
		LogEvent event = anr.direct.get(0);
		// The test itself runs on the main thread, so its own method must appear in the sampled
		// stack, with "<br>" between frames.
		assertTrue(event.getMsg(), event.getMsg().contains("<br>at " + getClass().getName() + ".reportsTheRecorded"));
		// The reported duration is block_finish_time minus block_happen_time from the last
		// broadcast.
		assertEquals(end - begin, event.getDuration());
		assertEquals("anr", event.getModule());
		assertEquals("g-1", event.getGameId());

		// After stopMonitor the receiver is gone, so a further broadcast adds nothing. ANR events
		// never use the queued path.
		blockBroadcast(context, begin, end); // stopped: no longer listens
		assertEquals(1, anr.direct.size());
		assertTrue(anr.queued.isEmpty());
	}
}
