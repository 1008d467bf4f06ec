package cn.uc.paysdk.log.monitor;

/** One sample of the main thread's stack. */
class BlockRecord {
	/**
	 * Package-private fields, set and read directly within this package.
	 */
	long	time;
	String	stack;
}
