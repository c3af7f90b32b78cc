package com.evnotra.Pregnant1.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encoding of the cookie kept in preferences. The 128-bit key is the MD5 of the seed; the
 * stored text is the hex of a random 16-byte IV followed by the AES/CBC/PKCS5Padding cipher text.
 */
public final class AesHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String seed, String clearText) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(clearText.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return HexUtil.bytesToHexString(out);
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] in = HexUtil.hexStringToBytes(encrypted.toUpperCase());
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(seed), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private static SecretKeySpec keyOf(String seed) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8")), "AES");
    }
}
