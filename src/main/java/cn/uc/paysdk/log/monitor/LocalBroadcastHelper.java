package cn.uc.paysdk.log.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Broadcasts inside this process (as the support library's LocalBroadcastManager), delivered on the main thread. */
public class LocalBroadcastHelper {
	private static final String TAG = "LocalBroadcastHelper";
	private static LocalBroadcastHelper instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A concurrent map, so a send may iterate while receivers are registered or removed.
	 */
	private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<BroadcastReceiver, IntentFilter>();

	private LocalBroadcastHelper(Context context) {
		this.context = context;
	}

	public static synchronized LocalBroadcastHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold an activity.
			instance = new LocalBroadcastHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		receivers.put(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		receivers.remove(receiver);
	}

	/** Sent by the APM SDK's block detector (action "com.ninegame.apmsdk.log.blockcanary"). */
	public void sendBroadcast(final Intent intent) {
		for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
			final BroadcastReceiver receiver = entry.getKey();
			// match returns a negative code when there is no match. The null resolver with
			// resolve=false means data types are not looked up.
			if (entry.getValue().match(null, intent, false, TAG) >= 0) {
				// Delivery always happens later on the main thread, never inside sendBroadcast.
				// Every matching receiver gets the same Intent instance.
				handler.post(() -> receiver.onReceive(context, intent));
			}
		}
	}
}
