package cn.uc.paysdk.log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.UcLogServer;

/** Sends an upload file to UC's log server and deletes it once sent. */
public class LogUploader {

	public void upload(String uploadFileName) {
		File file = new File(uploadFileName);
		byte[] data = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			in.readFully(data);
		} catch (IOException e) {
			e.printStackTrace();
			// When the read fails, the file is left in place and nothing is sent.
			return;
		}
		UcLogServer.receive(file.getName(), new String(data, StandardCharsets.UTF_8));
		// Runs only after receive returns. If receive throws, the file stays.
		file.delete();
	}
}
