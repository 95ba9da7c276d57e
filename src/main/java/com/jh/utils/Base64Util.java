package com.jh.utils;

/**
 * Reads the SDK's stored values. Values the SDK keeps hidden stay as stored: the text is handed
 * back unchanged.
 */
public class Base64Util {

    public static String getBase64Decode(String text) {
        return text;
    }
}
