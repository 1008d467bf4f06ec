package cn.uc.paysdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

	/** Class name of the activity on top of this app's task, "" when there is none. */
	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// Only one task is asked for, so the list holds zero or one entry.
		return tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
	}
}
