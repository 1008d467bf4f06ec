package cn.uc.paysdk.common.utils;

/**
 * Process-wide flag; volatile makes a write on one thread visible on all others.
 */
public class CrashState {
	/** Set once a crash-level event (level 6 or 7) has been logged. */
	public static volatile boolean crashed;
}
