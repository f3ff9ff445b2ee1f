package com.torrerio.services.util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * AES 加解密（AES/CBC/PKCS5Padding）。
 * <p>
 * 密文为 Base64 文本，内容为 16 字节随机初始向量加上加密结果；明文按 UTF-8 编码。
 * 加解密失败时抛出 {@link SecurityException}。
 */
public class AESCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String ENCODING = "UTF-8";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    /**
     * 构造函数
     *
     * @param key 密钥文本，解码后须为 16、24 或 32 字节
     * @param hexKey true 表示密钥是十六进制文本（如安全配置中 32 个十六进制字符的 tokenKey），按十六进制解码；
     *            false 表示直接取密钥文本的 UTF-8 字节
     * @throws UnsupportedEncodingException 不支持 UTF-8 编码
     * @throws SecurityException 密钥无效
     */
    public AESCipher(String key, boolean hexKey) throws UnsupportedEncodingException {
        byte[] keyBytes;
        if (hexKey) {
            try {
                keyBytes = Hex.decodeHex(key.toCharArray());
            } catch (DecoderException e) {
                throw new SecurityException("Invalid hexadecimal AES key", e);
            }
        } else {
            keyBytes = key.getBytes(ENCODING);
        }
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            throw new SecurityException("Invalid AES key length: " + keyBytes.length + " bytes");
        }
        this.key = new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 加密
     *
     * @param plainText 明文
     * @return Base64 密文
     * @throws UnsupportedEncodingException 不支持 UTF-8 编码
     */
    public String encrypt(String plainText) throws UnsupportedEncodingException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] encrypted = doFinal(Cipher.ENCRYPT_MODE, iv, plainText.getBytes(ENCODING), 0);
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return Base64.encodeBase64String(result);
    }

    /**
     * 解密
     *
     * @param cipherText {@link #encrypt(String)} 得到的 Base64 密文
     * @return 明文
     * @throws UnsupportedEncodingException 不支持 UTF-8 编码
     * @throws SecurityException 密文无效或密钥不符
     */
    public String decrypt(String cipherText) throws UnsupportedEncodingException {
        byte[] data = Base64.decodeBase64(cipherText);
        if (data.length <= IV_LENGTH) {
            throw new SecurityException("Invalid AES cipher text");
        }
        byte[] iv = new byte[IV_LENGTH];
        System.arraycopy(data, 0, iv, 0, IV_LENGTH);
        return new String(doFinal(Cipher.DECRYPT_MODE, iv, data, IV_LENGTH), ENCODING);
    }

    private byte[] doFinal(int mode, byte[] iv, byte[] data, int offset) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, this.key, new IvParameterSpec(iv));
            return cipher.doFinal(data, offset, data.length - offset);
        } catch (GeneralSecurityException e) {
            throw new SecurityException(e.getMessage(), e);
        }
    }
}
