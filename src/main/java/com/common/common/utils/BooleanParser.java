package com.common.common.utils;

/**
 * Conversions of config and cache values (strings, numbers, booleans, or null) to the types the
 * callers need. Null or unreadable input gives 0, false or the default given.
 */
public class BooleanParser {

    public static int parseInt(Object value) {
        return parseInt(value, 0);
    }

    public static int parseInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            try {
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (Exception ex) {
                return defValue;
            }
        }
    }

    public static long parseLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double parseDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static double parse(Object value) {
        return parseDouble(value);
    }

    public static double toDouble(Object value) {
        return parseDouble(value);
    }

    public static boolean parseBoolean(Object value) {
        return parse(value, false);
    }

    /** Booleans, "true"/"false" in any case, and numbers (non-zero is true). */
    public static boolean parse(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value == null) {
            return defValue;
        }
        String text = String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        try {
            return Double.parseDouble(text) != 0;
        } catch (Exception e) {
            return defValue;
        }
    }

    /** "" for null. */
    public static String parseString(Object value) {
        return getString(value, "");
    }

    public static String getString(Object value, String defValue) {
        return value == null ? defValue : String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
}
