/*
 * Encrypts text to Base64 and back with Triple DES in CBC mode with PKCS5 padding, using the key
 * and IV constants below; each call builds a fresh Cipher, so nothing is shared between calls.
 */
package com.dz.everyone.safe;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密：密码、卡号发送前加密，结果为Base64文本；服务器用同一密钥解密
 */
public class Des3 {

    private final static String SECRET_KEY = "everyone-front-des3-key!";
    private final static String IV = "01234567";

    /**
     * Padding rounds up to 8-byte blocks: 5 UTF-8 bytes become 8 bytes, 12 Base64 chars; exactly 8
     * bytes get a full pad block, 16 bytes, 24 chars.
     */
    public static String encode(String plainText) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of the key and throws InvalidKeyException if
        // there are fewer.
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec), new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
