package com.seedit.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Stand-in for the signing library's {@code com.seedit.util.Crypt}, which can't be had here.
 * Encodes the request signature text ("digest_time_uid") for the {@code seedit_signature}
 * parameter: UTF-8 bytes in URL-safe Base64 without padding or line breaks, so it can go into a
 * query string as it is. The stand-in server decodes it the same way.
 */
public final class Crypt {
    private Crypt() {
    }

    public static String encode(String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
