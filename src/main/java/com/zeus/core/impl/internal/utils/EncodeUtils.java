/*
 * Base64-encodes a string's UTF-8 bytes as one line, since NO_WRAP leaves out line breaks; for
 * example, "hi" gives "aGk=".
 */
package com.zeus.core.impl.internal.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncodeUtils {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
