package com.common.common.utils;

import com.jh.utils.DebugLog;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bid servers' reply cipher; the stand-in server encrypts its replies with encrypt.
 * <p>
 * Scheme: AES/CBC/PKCS5Padding with a 256-bit key, the SHA-256 digest of the key text's UTF-8
 * bytes. With an iv text, the IV is the first 16 bytes of the SHA-256 digest of its UTF-8 bytes;
 * with a null or empty iv, a random 16-byte IV is sent in front of the ciphertext. The
 * ciphertext (with any IV in front) travels as standard Base64 text (RFC 4648 section 4, padded);
 * the plain text is UTF-8.
 */
public class CipherUtils {
    private static final int IV_LENGTH = 16;

    /** "" when the text cannot be decrypted with this key and iv. */
    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] bytes = Base64.getDecoder().decode(data.trim());
            boolean ivInFront = isEmpty(iv);
            byte[] ivBytes = ivInFront ? Arrays.copyOf(bytes, IV_LENGTH) : digest(iv, IV_LENGTH);
            int offset = ivInFront ? IV_LENGTH : 0;
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, ivBytes)
                    .doFinal(bytes, offset, bytes.length - offset);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLog.LogDByDebug("CipherUtils decrypt failed: " + e);
            return "";
        }
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            boolean ivInFront = isEmpty(iv);
            byte[] ivBytes = new byte[IV_LENGTH];
            if (ivInFront) {
                new SecureRandom().nextBytes(ivBytes);
            } else {
                ivBytes = digest(iv, IV_LENGTH);
            }
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, ivBytes)
                    .doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = sealed;
            if (ivInFront) {
                out = Arrays.copyOf(ivBytes, IV_LENGTH + sealed.length);
                System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            }
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest(key, 32), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] digest(String text, int length) throws GeneralSecurityException {
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(sha, length);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
