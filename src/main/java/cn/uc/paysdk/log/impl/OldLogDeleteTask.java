package cn.uc.paysdk.log.impl;

import java.io.File;
import java.util.Date;

/** Deletes the files of a log folder last written more than keepDays days before now. */
public class OldLogDeleteTask {
	private final long deadline;

	public OldLogDeleteTask(Date now, int keepDays) {
		// 24L forces long arithmetic. For example, 7 days is 604,800,000 ms.
		deadline = now.getTime() - keepDays * 24L * 60 * 60 * 1000;
	}

	public void run(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.lastModified() < deadline) {
					file.delete();
				}
			}
		}
	}
}
