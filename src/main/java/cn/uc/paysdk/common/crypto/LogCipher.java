package cn.uc.paysdk.common.crypto;

import com.zeus.core.util.AesCipher;

import java.security.GeneralSecurityException;

/** AES for log lines sent to UC's log server. */
public class LogCipher {
	// AES is symmetric: the server decrypts with the key this side encrypts with.
	public static final String	ENCRYPT_KEY	= "Uc9PaySdkLogK3y!";
	public static final String	DECRYPT_KEY	= ENCRYPT_KEY;

	/**
	 * Checked crypto failures come back as IllegalStateException, so callers need no
	 * checked-exception handling.
	 */
	public static String encrypt(String log, String key) {
		try {
			return AesCipher.encrypt(log, key);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Same wrapping as encrypt: a GeneralSecurityException surfaces as IllegalStateException.
	 */
	public static String decrypt(String log, String key) {
		try {
			return AesCipher.decrypt(log, key);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
