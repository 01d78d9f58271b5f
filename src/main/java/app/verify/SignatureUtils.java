/*
 * Computes a SHA-256 fingerprint of an installed package's first signing certificate and compares
 * it with the fingerprint of the "android" framework package. getPackageSignature reads the
 * certificate, getPackageSignatureHash digests it into upper-case hex, and isPlatformSigned
 * matches a given hash string against the platform's hash. SignatureVerifier.isTrusted chains
 * these steps, and each failure along the way ends as null or false.
 */
package app.verify;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SignatureUtils {

    /**
     * The second argument goes to isPlatformSigned, which compares it as a hash string against the
     * platform hash, so callers pass a hash, as isTrusted does.
     */
    public static boolean isSignedByPlatform(Context ctx, String pkg) {
        return SignatureUtils.isPlatformSigned(ctx, pkg);
    }

    public static String getSignatureHash(Context ctx, String pkg) {
        return SignatureUtils.getPackageSignatureHash(ctx, pkg);
    }

    /**
     * getInstance throws NoSuchAlgorithmException for an unknown name; with "SHA-256" the 32-byte
     * digest becomes 64 hex characters.
     */
    public static String digestBytes(byte[] bytes, String algorithm) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(bytes);
        return SignatureUtils.toHexString(md.digest());
    }

    public static String getPackageSignatureHash(Context ctx, String pkg) {
        try {
            Signature sig = SignatureUtils.getPackageSignature(ctx, pkg);
            if (sig != null) {
                return SignatureUtils.digestBytes(sig.toByteArray(), "SHA-256");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when ctx or pkg is null, the package is unknown, or digesting throws.
        return null;
    }

    public static Signature getPackageSignature(Context ctx, String pkg) {
        if (ctx == null || pkg == null) {
            return null;
        }
        PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            return null;
        }
        Signature sig = null;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; only the first entry is used, and a
            // missing package or an empty array is caught below, which leaves sig null.
            Signature[] sigs = pm.getPackageInfo(pkg, 64).signatures;
            sig = sigs[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    public static String getPlatformSignatureHash(Context ctx) {
        return SignatureUtils.getPackageSignatureHash(ctx, "android");
    }

    public static boolean isPlatformSigned(Context ctx, String pkg) {
        String platformHash = SignatureUtils.getPlatformSignatureHash(ctx);
        if (platformHash != null) {
            // Equal only when the argument is the exact upper-case hex string that
            // getPackageSignatureHash produces.
            return platformHash.equals(pkg);
        }
        return false;
    }

    // Two upper-case hex digits per byte
    public static String toHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (byte b : bytes) {
            // Adding 256 forces three hex digits, and the leading 1 is then dropped: byte -1 gives
            // 255+256=511, "1ff", "FF"; byte 10 gives 266, "10a", "0A".
            hexString.append( Integer.toString(256 + (b & 255), 16).substring(1).toUpperCase());
        }
        return hexString.toString();
    }

    public static abstract class SignatureVerifier {
        // True when the package is signed with the same key as the platform
        public static boolean isTrusted(Context ctx, String pkg) {
            boolean trusted = false;
            try {
                String hash = SignatureUtils.getSignatureHash(ctx, pkg);
                if (hash != null) {
                    if (SignatureUtils.isSignedByPlatform(ctx, hash)) {
                        trusted = true;
                    }
                }
            } catch (Exception e) {}
            return trusted;
        }
    }
}
