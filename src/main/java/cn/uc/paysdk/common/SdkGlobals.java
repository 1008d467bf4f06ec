package cn.uc.paysdk.common;

import android.content.Context;

/** Values the host app hands to the pay SDK's log library. */
public class SdkGlobals {
	/**
	 * Static fields, so the process holds one set of these values, shared by every log call.
	 */
	public static Context	appContext;
	public static String	gameId;
	/** 1: logs carry the game id. */
	public static int		gameIdFlag;
	public static String	utdid;
}
