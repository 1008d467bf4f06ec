/*
 * Implements Encoder: encrypt and decrypt call LogCipher with its encrypt and decrypt keys, and
 * decode passes UTF-8 bytes through NativeApi.m9decode.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.crypto.LogCipher;
import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.Encoder;

import java.io.UnsupportedEncodingException;

public class LogEncoder implements Encoder {

	@Override
	public String encrypt(String log) {
		// Null or empty input is returned as is, with no cipher call.
		if (!TextUtils.isEmpty(log)) {
			return LogCipher.encrypt(log, LogCipher.ENCRYPT_KEY);
		}
		return log;
	}

	@Override
	public String decrypt(String log) {
		if (!TextUtils.isEmpty(log)) {
			return LogCipher.decrypt(log, LogCipher.DECRYPT_KEY);
		}
		return log;
	}

	@Override
	public String decode(String log) {
		if (!TextUtils.isEmpty(log)) {
			byte[] data;
			try {
				data = log.getBytes("UTF-8");
				if (null != data && 0 < data.length) {
					data = NativeApi.m9decode(data);
					if (null != data && 0 < data.length) {
						return new String(data, "UTF-8");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
