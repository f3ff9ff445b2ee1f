/*
 * Encrypts and decrypts short strings with DES under a fixed built-in key and stores the
 * ciphertext as hex. Each operation builds a fresh Cipher through cipher(mode), so the two public
 * methods share no mutable state and can run concurrently. Encryption reports crypto failures as
 * SecurityException, while decryption absorbs them and returns null.
 */
package com.torrerio.services.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * 配置文件中密码的 DES 加解密（DES/ECB/PKCS5Padding，密文为小写十六进制文本，明文按 UTF-8 编码）。
 * <p>
 * 使用本类内置的密钥；由其他程序用其他密钥加密的密码无法解密，{@link #decryptString(String)} 对其返回 null。
 */
public final class DESUtil {
    /**
     * PKCS5 padding always adds 1 to 8 bytes, so a 5-byte UTF-8 password becomes one 8-byte block,
     * which is 16 hex characters.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    /**
     * DESKeySpec reads the first 8 bytes of this array and throws InvalidKeyException if it is
     * shorter.
     */
    private static final byte[] KEY = "TrRo#cfg".getBytes(StandardCharsets.US_ASCII);

    private DESUtil() {
    }

    /**
     * 加密字符串
     *
     * @param plainText 明文，null 返回 null
     * @return 十六进制密文
     */
    public static String encryptString(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            // Hex.encodeHexString writes lowercase text, two characters per byte.
            return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // Checked crypto errors are rethrown unchecked so callers need no try block, and the
            // cause is kept.
            throw new SecurityException(e.getMessage(), e);
        }
    }

    /**
     * 解密字符串
     *
     * @param cipherText 十六进制密文
     * @return 明文；参数为 null 或不是有效密文（例如未加密的明文密码）时返回 null
     */
    public static String decryptString(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            // trim accepts whitespace around the value; an odd length or a non-hex character
            // throws DecoderException, which the catch below turns into null.
            byte[] data = Hex.decodeHex(cipherText.trim().toCharArray());
            // A data length that is not a multiple of 8 or a mismatched key usually fails with
            // IllegalBlockSizeException or BadPaddingException, which also gives null.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (DecoderException | GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Each call creates and initialises a new Cipher because a Cipher instance is not thread-safe.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher;
    }
}
