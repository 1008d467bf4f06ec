/*
 * Writes each log event as one encoded JSON line to the file fileName inside an external or
 * internal log folder, and can hand whole files to an uploader. append2 queues the write on a
 * shared executor, while appendDirect writes on the caller's thread; both go through writeEvent.
 * writeEvent picks a folder with enough free space, cleans old logs once when no folder qualifies,
 * and otherwise falls back to networkAppender. After each write, filter decides whether the file
 * is renamed to its upload name and passed to uploader.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.SdkGlobals;
import cn.uc.paysdk.common.utils.CrashState;
import cn.uc.paysdk.common.utils.NetworkUtils;
import cn.uc.paysdk.log.Appender;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFileManager;
import cn.uc.paysdk.log.LogUploader;
import cn.uc.paysdk.log.util.LogFileUtils;
import cn.uc.paysdk.log.util.RuntimeInfo;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender extends BaseAppender {
	private static final String	TAG		= "FileAppender";

	private LogUploader			uploader;
	private LogFilter			filter;
	private Appender			networkAppender;
	String						fileName;

	/**
	 * One executor serves all FileAppender instances and is taken from LogConfig.executor when the
	 * class loads. setExecutor replaces it for every instance.
	 */
	private static Executor		executor	= LogConfig.executor;

	static void setExecutor(Executor executor) {
		FileAppender.executor = executor;
	}

	public void setFilter(LogFilter filter) {
		this.filter = filter;
	}

	public LogFilter getFilter() {
		return filter;
	}

	public void setNetworkAppender(Appender networkAppender) {
		this.networkAppender = networkAppender;
	}

	public void setUploader(LogUploader uploader) {
		this.uploader = uploader;
	}

	public LogUploader getUploader() {
		return uploader;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public void append2(final LogConfig context, final LogEvent logEvent) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					writeEvent(context, true, logEvent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void appendDirect(LogConfig context, LogEvent logEvent) {
		try {
			writeEvent(context, true, logEvent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * needClear allows exactly one cleanup and retry. The recursive call passes false, so a second
	 * lack of space goes to networkAppender, if set, instead of recursing again.
	 */
	private void writeEvent(LogConfig context, boolean needClear, LogEvent logEvent) {
		String logFolder = null;
		String externalLogFolderPath = context.getExternalLogFolder();
		// External storage is preferred, but only when its available space is strictly greater
		// than the configured limit. For example, 50 MB available against a 50 MB limit fails and
		// falls through to the internal folder.
		if (externalLogFolderPath != null) {
			long externalAvaliable = context.getProxy().getExternalAvailable();
			long externalLimit = context.getSettings().getExternalLimit();
			if (externalAvaliable > externalLimit) {
				logFolder = externalLogFolderPath;
			}
		}
		if (logFolder == null) {
			String internalLogFolderPath = context.getInternalLogFolder();
			if (internalLogFolderPath != null) {
				long internalAvaliable = context.getProxy().getInternalAvailable();
				long internalLimit = context.getSettings().getInternalLimit();
				if (internalAvaliable > internalLimit) {
					logFolder = internalLogFolderPath;
				}
			}
		}
		if (logFolder == null) {
			Log.w(TAG, "没有可用存储空间");
			if (needClear == true) {
				Log.d(TAG, "开始旧日志检查删除");
				// Old logs are removed through an OldLogDeleteTask built with the current date and
				// 1 before the retry; that task decides what counts as old.
				LogFileManager.cleanOldLogs(context, new OldLogDeleteTask(new Date(), 1));
				writeEvent(context, false, logEvent);
			} else if (networkAppender != null) {
				networkAppender.append2(context, logEvent);
			}
		} else {
			String logFileName = logFolder + File.separator + fileName;
			String log = toLogLine(logEvent);
			// toLogLine returns null for a missing event or an empty message, and encryptLog
			// returns "" on failure. Either case writes nothing and skips the upload check.
			if (!TextUtils.isEmpty(log)) {
				LogFileUtils.write(logFileName, log);
				if (filter != null) {
					// filter.accept sees the path after this write. If it accepts and an uploader
					// is set, the file is renamed to its upload name before upload; a failed
					// rename leaves it under fileName and skips the upload.
					if (filter.accept(logFileName)) {
						if (uploader != null) {
							LogFileManager.prepareUpload(context);
							String uploadLogFileName = LogFileUtils.toUploadFileName(logFileName);
							File logFile = new File(logFileName);
							if (logFile.renameTo(new File(uploadLogFileName))) {
								uploader.upload(uploadLogFileName);
							} else {
								Log.e(TAG, "重命名文件失败 from:" + logFileName + " to:" + uploadLogFileName);
							}
						}
					}
				}
			}
		}
	}

	private String toLogLine(LogEvent logEvent) {
		JSONObject json = new JSONObject();
		String line;
		if (logEvent != null && !TextUtils.isEmpty(logEvent.getMsg())) {
			// The "class" field is module + "_" + tag, the reverse of LogcatAppender's tag order.
			String realTag = logEvent.getModule() + "_" + logEvent.getTag();
			try {
				json.put("class", realTag);
				json.put("msg", logEvent.getMsg());
				json.put("detail", logEvent.getDetail());
				json.put("code", logEvent.getCode());
				json.put("level", logEvent.getLevel());
				json.put("errtime", logEvent.getErrTime());
				json.put("network", NetworkUtils.getNetworkType(SdkGlobals.appContext));
				json.put("duration", logEvent.getDuration());

				// Same gameid rule as the formatters, and the global id is also written back into
				// the event.
				if (1 == SdkGlobals.gameIdFlag) {
					if (TextUtils.isEmpty(logEvent.getGameId())) {
						logEvent.setGameId(SdkGlobals.gameId);
					}
					json.put("gameid", logEvent.getGameId());
				}

				// Levels 4, 6 and 7 get runtime info collected; 6 and 7 also set
				// CrashState.crashed first.
				if (4 == logEvent.getLevel() || 6 == logEvent.getLevel() || 7 == logEvent.getLevel()) {
					if (6 == logEvent.getLevel() || 7 == logEvent.getLevel()) {
						CrashState.crashed = true;
					}
					json.put("runtime", new RuntimeInfo().collect(SdkGlobals.appContext));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The whole JSON text is encoded as one line. A JSONException partway through still
			// writes the fields put before it.
			line = encryptLog(json.toString());
		} else {
			line = null;
		}
		return line;
	}

}
