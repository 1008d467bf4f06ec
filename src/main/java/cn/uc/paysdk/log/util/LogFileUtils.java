package cn.uc.paysdk.log.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtils {
	public static final String UPLOAD_SUFFIX = ".upload";

	public static String formatDate(Date date) {
		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	/** Appends one line to the file, creating its folder. */
	public static synchronized void write(String fileName, String line) {
		// synchronized on the class, so lines written from different threads never interleave.
		File file = new File(fileName);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
			writer.write(line);
			writer.write('\n');
		} catch (IOException e) {
			// Write errors are printed and dropped; the caller never sees them.
			e.printStackTrace();
		}
	}

	/** A log file is renamed to this (same folder) when it is handed to the uploader. */
	public static String toUploadFileName(String logFileName) {
		// For example, "a.log" becomes "a.log.<millis>.upload".
		return logFileName + "." + System.currentTimeMillis() + UPLOAD_SUFFIX;
	}
}
