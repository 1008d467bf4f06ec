package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.OldLogDeleteTask;
import cn.uc.paysdk.log.util.LogFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogFileManager {
	/** Upload files (not yet sent) kept per folder. */
	private static final int MAX_PENDING_UPLOADS = 10;

	public static void cleanOldLogs(LogConfig config, OldLogDeleteTask task) {
		for (File folder : folders(config)) {
			task.run(folder);
		}
	}

	/** Makes room for one more upload file: drops the oldest ones left over. */
	public static void prepareUpload(LogConfig config) {
		for (File folder : folders(config)) {
			// listFiles returns null when the folder is missing or unreadable.
			File[] uploads = folder.listFiles((dir, name) -> name.endsWith(LogFileUtils.UPLOAD_SUFFIX));
			if (uploads != null && uploads.length >= MAX_PENDING_UPLOADS) {
				// Oldest first, by last-modified time.
				Arrays.sort(uploads, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
				// Deletes (length - 9) files, leaving 9, so the next upload makes 10. For example,
				// with 12 files, indices 0 to 2 are deleted.
				for (int i = 0; i <= uploads.length - MAX_PENDING_UPLOADS; i++) {
					uploads[i].delete();
				}
			}
		}
	}

	private static List<File> folders(LogConfig config) {
		List<File> folders = new ArrayList<File>();
		// External comes before internal; a null path is skipped.
		for (String path : new String[] { config.getExternalLogFolder(), config.getInternalLogFolder() }) {
			if (path != null) {
				folders.add(new File(path));
			}
		}
		return folders;
	}
}
