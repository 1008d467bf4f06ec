/*
 * Encrypts a string with AES and returns the ciphertext as hex text, and reverses that. Both
 * methods build the key directly from the key string's bytes.
 */
package com.zeus.core.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import com.zeus.core.utils.HexUtils;

/**
 * AES加解密
 */
public class AesCipher {
    //AES加密
    public static String encrypt(String content, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key string's bytes, in the platform default charset, must be 16, 24 or 32 long;
        // otherwise init throws InvalidKeyException.
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, sks);
        byte[] bytes = cipher.doFinal(content.getBytes());
        return HexUtils.encode(bytes);
    }

    //AES解密
    public static String decrypt(String source, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        // The source must be hex output of encrypt made with the same key string; the plaintext is
        // rebuilt with the platform default charset.
        byte[] bytes = cipher.doFinal(HexUtils.decode(source));
        return new String(bytes);
    }
}
