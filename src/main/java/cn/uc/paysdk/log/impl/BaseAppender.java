/*
 * Holds the formatter and encoder shared by the concrete appenders and offers two text transforms.
 * formatEvent runs the formatter and then the encoder, and encryptLog passes a line through
 * NativeApi.m9encode.
 */
package cn.uc.paysdk.log.impl;

import android.text.TextUtils;

import cn.uc.paysdk.common.utils.NativeApi;
import cn.uc.paysdk.log.Appender;
import cn.uc.paysdk.log.Encoder;
import cn.uc.paysdk.log.Formatter;
import cn.uc.paysdk.log.LogConfig;
import cn.uc.paysdk.log.LogEvent;

import java.io.UnsupportedEncodingException;

public abstract class BaseAppender implements Appender {
	protected Formatter	formatter;
	protected Encoder	encoder;

	@Override
	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}

	public void setEncoder(Encoder encoder) {
		this.encoder = encoder;
	}

	/**
	 * Returns "" when no formatter is set. Otherwise it returns the formatted text, encoded only
	 * when an encoder is set and the text is non-empty.
	 */
	protected String formatEvent(LogConfig instance, LogEvent logEvent) {
		String result;
		if (formatter == null) {
			result = "";
		} else {
			String log = formatter.format(instance, logEvent);
			result = encodeLog(log);
		}
		return result;
	}

	String encodeLog(String log) {
		if (!TextUtils.isEmpty(log) && encoder != null) {
			return encoder.encrypt(log);
		}
		return log;
	}

	/**
	 * Returns "" for null or empty input and when the UTF-8 conversion throws, so callers treat ""
	 * as nothing to write.
	 */
	String encryptLog(String log) {
		if (!TextUtils.isEmpty(log)) {
			try {
				byte[] encode = NativeApi.m9encode(log.getBytes("UTF-8"));
				return new String(encode, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
