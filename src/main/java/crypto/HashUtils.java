package crypto;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import app.verify.SignatureUtils;

public abstract class HashUtils {
    /**
     * SHA-256 of the UTF-8 bytes as hex, or null if the digest is unavailable.
     */
    public static String hash(String input) {
        try {
            return SignatureUtils.digestBytes(input.getBytes(StandardCharsets.UTF_8), "SHA-256");
        } catch (Exception e) {
            Log.w("HashUtils", "error", e);
            return null;
        }
    }
}
