/*
 * Runs as a background thread that samples the main thread's stack every 1.5 seconds into a
 * bounded list. It also listens through LocalBroadcastHelper for block broadcasts carrying start
 * and finish times. When one arrives, the first sample taken inside that interval is looked up. If
 * its stack names the SDK's own package, the block is reported through LogReporter.reportBlock
 * with the top activity and the block's duration. stopMonitor ends the loop and unregisters the
 * receiver.
 */
package cn.uc.paysdk.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.common.utils.ActivityUtils;
import cn.uc.paysdk.log.LogReporter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程卡顿监听器
 *
 */
public class BlockMonitor extends Thread {

	/**
	 * After each loop pass at most 64 samples remain: one is added, then the oldest is dropped
	 * once the size passes 64. That keeps roughly 96 seconds of history at 1.5 s per sample.
	 */
	private static final int MAX_RECORDS = 64;
	private boolean stopped = false;
	private long lastSampleTime = 0;
	private CopyOnWriteArrayList<BlockRecord> records = new CopyOnWriteArrayList<BlockRecord>();
	private BroadcastReceiver blockReceiver;
	private Context context;

	public BlockMonitor(Context context) {
		this.context = context;
		LocalBroadcastHelper instance = LocalBroadcastHelper.getInstance(context);
		blockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// A missing extra reads as 0.
					long endTime = intent.getLongExtra("block_finish_time", 0);
					long beginTime = intent.getLongExtra("block_happen_time", 0);
					BlockRecord info = findRecord(endTime, beginTime);
					if (info != null && !TextUtils.isEmpty(info.stack)) {
						// Only stacks containing the SDK package prefix are reported, so stalls
						// that are wholly in other code are ignored.
						if (info.stack.contains("cn.uc.paysdk")) {
							// Duration is finish minus start, e.g. 13000 - 10000 = 3000 ms.
							long durat = endTime - beginTime;
							String topActivity = ActivityUtils.getTopActivityName(BlockMonitor.this.context);
							LogReporter.reportBlock(topActivity, durat, info.stack, true, SdkGlobals.gameId);
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};
		instance.registerReceiver(blockReceiver, new IntentFilter("com.ninegame.apmsdk.log.blockcanary"));
	}

	@Override
	public void run() {
		super.run();
		while (!stopped) {
			try {
				long time = System.currentTimeMillis();
				// 每隔1.5秒采样一次主线程堆栈
				if (time - lastSampleTime > 1500L) {
					lastSampleTime = System.currentTimeMillis();
					BlockRecord info = new BlockRecord();
					info.time = lastSampleTime;
					info.stack = stackToString(Looper.getMainLooper().getThread().getStackTrace());
					records.add(info);
				}
				if (records.size() > MAX_RECORDS) {
					records.remove(0);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the earliest sample whose time lies within [beginTime, endTime], both ends included.
	 * For example, a block from 10000 to 13000 matches a sample at 11500 before one at 13000,
	 * since the list is in insertion order.
	 */
	private BlockRecord findRecord(long endTime, long beginTime) {
		synchronized (this) {
			for (BlockRecord record : records) {
				if (record.time >= beginTime && record.time <= endTime) {
					return record;
				}
			}
			return null;
		}
	}

	private String stackToString(StackTraceElement[] stackTraceElements) {
		StringBuilder result = new StringBuilder();
		if (stackTraceElements != null && stackTraceElements.length > 0) {
			for (int i = 0; i < stackTraceElements.length; ++i) {
				// Each frame is prefixed with "<br>at ", so the whole stack stays one string with
				// a break marker before every frame.
				result.append("<br>at ");
				result.append(stackTraceElements[i].toString());
			}
		}
		return result.toString();
	}

	public void stopMonitor() {
		try {
			// The loop exits on its next check of stopped. Unregistering the receiver stops
			// further reports.
			stopped = true;
			LocalBroadcastHelper.getInstance(context).unregisterReceiver(blockReceiver);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
