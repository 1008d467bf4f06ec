package cn.uc.paysdk.log;

public interface Encoder {

	/**
	 * encrypt and decrypt must be inverses, or stored lines cannot be read back.
	 */
	String encrypt(String log);

	String decrypt(String log);

	/** Reads back a line the file appender stored. */
	String decode(String log);
}
