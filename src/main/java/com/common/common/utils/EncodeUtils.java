package com.common.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The bid requests' form encoding ("ENCODE_DATA=" + encode(json)); the stand-in server reads
 * requests with decode.
 * <p>
 * Scheme: the text's UTF-8 bytes in URL-safe Base64 (RFC 4648 section 5: '-' and '_' for '+' and
 * '/') without '=' padding, so the value needs no further escaping in a urlencoded form.
 */
public class EncodeUtils {

    public static String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
