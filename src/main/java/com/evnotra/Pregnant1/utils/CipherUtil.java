/*
 * Computes MD5 digests of UTF-8 strings and of files and renders them as hex through HexUtil's
 * character table. The checked encoding and algorithm exceptions are rethrown as
 * IllegalStateException, because every Java platform is required to support both.
 */
package com.evnotra.Pregnant1.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：字符串与文件的 MD5（小写十六进制）
 */
public final class CipherUtil {

    /**
     * UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public static String md5(String text) {
        try {
            return toHex(newMd5().digest(text.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件名等字符串的散列，用于按前几位字符分目录存放；与 md5 相同
     */
    public static String hash(String text) {
        return md5(text);
    }

    public static String fileMd5(String filePath) throws IOException {
        MessageDigest digest = newMd5();
        InputStream in = new FileInputStream(filePath);
        try {
            byte[] buf = new byte[8192];
            int read;
            // The file is read in 8 KB chunks until read stops returning data at the end of the
            // file.
            while ((read = in.read(buf)) > 0) {
                digest.update(buf, 0, read);
            }
        } finally {
            // The stream is closed in finally, so a read error still releases the file before the
            // IOException propagates.
            in.close();
        }
        return toHex(digest.digest());
    }

    /**
     * The real cipher for res/raw/data1 is not written: that resource is an empty placeholder,
     * and this returns its input unchanged.
     */
    public static String decrypt(String data, String key) {
        return data;
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two characters, high nibble first. Masking with 0x0F removes the
            // sign extension, so byte -1 (0xFF) indexes entry 15 for both characters.
            chars[2 * i] = HexUtil.HEX_CHARS[(bytes[i] >> 4) & 0x0F];
            chars[2 * i + 1] = HexUtil.HEX_CHARS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
