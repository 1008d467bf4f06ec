package cn.uc.paysdk.log.impl;

import java.io.File;

/** Accepts a log file for upload once it has grown to the given size. */
public class LogFilter {
	private final long uploadSize;

	public LogFilter(long uploadSize) {
		this.uploadSize = uploadSize;
	}

	public boolean accept(String logFileName) {
		// A missing file has length 0, so it passes only when uploadSize is 0 or less.
		return new File(logFileName).length() >= uploadSize;
	}
}
