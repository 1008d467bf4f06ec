package cn.uc.paysdk.log.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Memory and threads at the time of an error, crash or block. */
public class RuntimeInfo {

	public JSONObject collect(Context context) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		Runtime runtime = Runtime.getRuntime();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("availmem", memory.availMem);
		info.put("lowmem", memory.lowMemory);
		// Heap in use is allocated minus free. For example, 64 MB total and 16 MB free gives 48
		// MB.
		info.put("heapused", runtime.totalMemory() - runtime.freeMemory());
		info.put("heapmax", runtime.maxMemory());
		// Counts the live threads of the current thread's group only.
		info.put("threads", Thread.activeCount());
		return new JSONObject(info);
	}
}
