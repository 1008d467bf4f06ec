package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.LogEncoder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogConfig {
	/**
	 * Static, so every config in the process shares this encoder and this executor.
	 */
	public static Encoder	encoder		= new LogEncoder();
	/**
	 * A single daemon thread runs queued log work in order and never keeps the process alive on
	 * its own.
	 */
	public static Executor	executor	= Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "paysdk-log");
		thread.setDaemon(true);
		return thread;
	});
	public static boolean	skipBaseInfo;

	private final String	externalLogFolder;
	private final String	internalLogFolder;
	private final Proxy		proxy;
	private final Settings	settings;

	/** Either folder may be null (not used). */
	public LogConfig(String externalLogFolder, String internalLogFolder, Proxy proxy, Settings settings) {
		this.externalLogFolder = externalLogFolder;
		this.internalLogFolder = internalLogFolder;
		this.proxy = proxy;
		this.settings = settings;
	}

	public String getExternalLogFolder() { return externalLogFolder; }

	public String getInternalLogFolder() { return internalLogFolder; }

	public Proxy getProxy() { return proxy; }

	public Settings getSettings() { return settings; }

	/** What the host app tells the log library: its user and the free bytes of each storage. */
	public interface Proxy {
		/**
		 * Free bytes of each storage, compared against the matching Settings limit.
		 */
		long getExternalAvailable();

		long getInternalAvailable();

		String getUserId();

		String getUcid();

		String getUtdid();
	}

	public static class Settings {
		private final long		externalLimit;
		private final long		internalLimit;
		private final boolean	debug;

		/** A folder is written only while its storage has more free bytes than its limit. */
		public Settings(long externalLimit, long internalLimit, boolean debug) {
			this.externalLimit = externalLimit;
			this.internalLimit = internalLimit;
			this.debug = debug;
		}

		public long getExternalLimit() { return externalLimit; }

		public long getInternalLimit() { return internalLimit; }

		public boolean isDebug() { return debug; }
	}
}
