package com.zeus.core;

/**
 * 解密所用的密钥: TYPE_A 为主密钥, TYPE_B 为次密钥
 */
public enum KeyType {
    /**
     * ZeusSDK.decryption uses the primary key only for TYPE_A; any other value gets the secondary
     * key.
     */
    TYPE_A,
    TYPE_B
}
