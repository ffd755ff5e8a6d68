/*
 * Derives fixed-length key bytes from character material with PBKDF2 at a fixed 10,000 rounds, and
 * logs failures at error level.
 */
package app.ui;

import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Key derivation for the root key of DrawableUtils (PBKDF2 over the mixed key material) and its
 * log line.
 */
public class KeyExportUtil {

    /** PBKDF2 rounds used for every exported key. */
    private static final int ITERATIONS = 10000;

    public static void log(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Derives keyBits bits from the material and salt with PBKDF2, HMAC-SHA256 when useSha256 is
     * true and HMAC-SHA1 otherwise. Returns an empty array when the platform lacks the algorithm.
     */
    public static byte[] exportKey(char[] material, byte[] salt, int keyBits, boolean useSha256) {
        String algorithm = useSha256 ? "PBKDF2WithHmacSHA256" : "PBKDF2WithHmacSHA1";
        // The spec is built outside the try, so a null or empty salt or a non-positive keyBits
        // makes this constructor throw outside the catch.
        PBEKeySpec spec = new PBEKeySpec(material, salt, ITERATIONS, keyBits);
        try {
            // A keyBits of 256 yields 32 bytes; callers must treat an empty array as failure.
            return SecretKeyFactory.getInstance(algorithm).generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            log("KeyExportUtil", "exportKey " + algorithm + ": " + e.getMessage());
            return new byte[0];
        } finally {
            spec.clearPassword();
        }
    }
}
