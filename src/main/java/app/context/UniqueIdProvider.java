/*
 * Provides a 64-character random identifier kept under "id" in the private "sm_key" preferences.
 * When generation or storage fails, a string resource stands in for it. getOrCreateId returns the
 * stored id, and only when no id of valid length is stored does it generate and store a new one.
 */
package app.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import java.math.BigInteger;
import java.security.SecureRandom;

public class UniqueIdProvider {
    public Context context;

    public UniqueIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Each of the 64 characters uses 16 fresh SecureRandom bytes. The BigInteger's long value
     * keeps the low 64 bits, and the absolute value modulo the 62 symbols picks a character; for
     * example, 125 % 62 = 1 selects '1'. Any exception returns the default id instead of a partial
     * string.
     */
    public String generateRandomId() {
        SecureRandom sr = new SecureRandom();
        byte[] bytes = new byte[16];
        StringBuilder sb = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            sr.nextBytes(bytes);
            try {
                String symbols = "0123456789abcdefghijklmjopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                int index = (int) (Math.abs(new BigInteger(bytes).longValue()) % symbols.length());
                sb.append(symbols.charAt(index));
            } catch (Exception e) {
                Log.w("UniqueID", "err", e);
                return getDefaultId();
            }
        }
        return sb.toString();
    }

    public String getOrCreateId() {
        String uniqueId = getStoredId();
        if (uniqueId == null) {
            uniqueId = generateRandomId();
            try {
                storeId(uniqueId);
            } catch (IllegalStateException e) {
                Log.w("UniqueID", "err", e);
                // The default id is returned but not stored, so the next call tries again to
                // create and save a real one.
                uniqueId = getDefaultId();
            }
        }
        return uniqueId;
    }

    public final String getDefaultId() {
        return context.getString(R.string.rid_default);
    }

    public final String getStoredId() {
        String id = context.getSharedPreferences("sm_key", 0).getString("id", null);
        // Only ids of exactly 64 characters count. Any other length is treated as absent, which
        // makes getOrCreateId replace it.
        if (id == null || id.length() != 64) {
            return null;
        }
        return id;
    }

    public final void storeId(String id) {
        // A fallback id from generateRandomId that is not 64 characters is rejected here. Every
        // failure becomes IllegalStateException, the only type getOrCreateId catches.
        if (id == null || id.length() != 64) {
            throw new IllegalStateException("Failed");
        }
        try {
            SharedPreferences.Editor editor = this.context.getSharedPreferences("sm_key", 0).edit();
            editor.putString("id", id);
            editor.apply();
        } catch (Exception e) {
            throw new IllegalStateException("Failed");
        }
    }
}
