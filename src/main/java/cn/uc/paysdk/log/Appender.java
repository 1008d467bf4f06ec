package cn.uc.paysdk.log;

/**
 * Two ways to write an event: queued on the executor, or written at once.
 */
public interface Appender {

	void setFormatter(Formatter formatter);

	/** Appends on the log executor. */
	void append2(LogConfig config, LogEvent logEvent);

	/** Appends on the caller's thread. */
	void appendDirect(LogConfig config, LogEvent logEvent);
}
