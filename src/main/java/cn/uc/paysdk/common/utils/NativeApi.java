package cn.uc.paysdk.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The pay SDK's M9 codec, in Java (no native library ships): "M9:" + Base64 of the bytes XORed with a rolling key. */
public class NativeApi {
	private static final String	MAGIC	= "M9:";
	private static final byte[]	M9_KEY	= "m9.uc.paysdk".getBytes(StandardCharsets.US_ASCII);

	public static byte[] m9encode(byte[] data) {
		return (MAGIC + Base64.encodeToString(xor(data), Base64.NO_WRAP)).getBytes(StandardCharsets.US_ASCII);
	}

	/** Throws IllegalArgumentException on data m9encode did not make (e.g. an AES line), so callers can try the cipher. */
	public static byte[] m9decode(byte[] data) {
		String text = new String(data, StandardCharsets.US_ASCII);
		if (!text.startsWith(MAGIC)) {
			throw new IllegalArgumentException("not M9 data");
		}
		// Text after the prefix that is not valid Base64 also throws IllegalArgumentException.
		return xor(Base64.decode(text.substring(MAGIC.length()), Base64.NO_WRAP));
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// Each byte is XORed with the repeating 12-byte key and its own index. XOR undoes
			// itself, so this one method both encodes and decodes. For example, byte 13 uses key
			// byte 1 and 13.
			out[i] = (byte) (data[i] ^ M9_KEY[i % M9_KEY.length] ^ i);
		}
		return out;
	}
}
