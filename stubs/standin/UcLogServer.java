// Stands in for UC pay SDK's log server, where cn.uc.paysdk.log.LogUploader sends upload files: keeps each file it gets, by name.
package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UcLogServer {
	private static final Map<String, String> files = Collections.synchronizedMap(new LinkedHashMap<String, String>());

	public static void receive(String fileName, String content) {
		files.put(fileName, content);
	}

	/** File name -> content of every upload so far. */
	public static Map<String, String> received() {
		return files;
	}
}
