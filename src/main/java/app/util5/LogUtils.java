/*
 * Logging helpers: encodeText turns a string into fixed-width digit blocks after an XOR with a
 * repeating key, and printLongLog splits long messages across several log calls. log and logAsync
 * capture a timestamp and hand the insert of a key/value row into the logging content provider to
 * TaskRunner.
 */
package app.util5;

import android.content.ContentValues;
import android.util.Log;

import app.context.AppContextHolder;
import app.highcpu.contract.SmProvider;

public abstract class LogUtils {
    public static String TAG = "LogUtils";

    /**
     * Each char is XORed with the key char at i modulo the key length and then written as one
     * block through the digit table. Any exception thrown while encoding returns the input text
     * unchanged.
     */
    public static String encodeText(String text) {
        char[] key = "".toCharArray();
        char[] chars = text.toCharArray();
        char[] digits = "".toCharArray();
        StringBuilder result = new StringBuilder();
        StringBuilder block = new StringBuilder();

        try {
            for(int i = 0; i < chars.length; ++i) {
                char original = chars[i];
                int keyIndex = i % key.length;
                char value = (char)(original ^ key[keyIndex]);
                chars[i] = value;

                // Emit the XORed value in base 16 via the digit table, least significant first
                for(value = chars[i]; value != 0; value = (char)(value / 16)) {
                    block.append(digits[value % 16]);
                    chars[i] = value;
                }

                // Pads short values to four digits before the reversal puts the most significant
                // digit first, so a zero value yields four pad characters.
                while(block.length() < 4) {
                    block.append('0');
                }

                result.append(block.reverse());
                block.setLength(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "encodeText: " + e.getMessage());
            return text;
        }

        return result.toString();
    }

    /**
     * Resolver failures are logged and dropped, so callers never learn whether the row was stored.
     */
    public static void insertLogRecord(String key, String value, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        values.put("timeStamp", Long.valueOf(timeStamp));

        try {
            AppContextHolder.getAppContext().getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);
        } catch (Exception e) {
            Log.e(TAG, "IllegalArgumentException", e);
        }

    }

    /**
     * Priority 4 (Log.INFO) logs at info level and any other value at debug. A 7000-char message
     * gives parts 1 and 2 of 3072 chars each, then an end line with the last 856. A null or empty
     * tag or message logs nothing.
     */
    public static void printLongLog(String tag, String prefix, String message, int priority) {
        if (tag != null && tag.length() != 0) {
            if (message != null && message.length() != 0) {
                int part = 0;
                // Messages longer than the chunk size are logged as numbered parts
                for(int chunkSize = 3072; message.length() > chunkSize; message = message.substring(chunkSize)) {
                    String chunk = message.substring(0, chunkSize);
                    ++part;
                    if (4 == priority) {
                        Log.i(tag, prefix + part + ": " + chunk);
                    } else {
                        Log.d(tag, prefix + part + ": " + chunk);
                    }
                }

                if (4 == priority) {
                    Log.i(tag, prefix + "end: " + message);
                } else {
                    Log.d(tag, prefix + "end: " + message);
                }

            }
        }
    }

    public static void log(String key, String value) {
        logAsync(key, value, System.currentTimeMillis());
    }

    /**
     * The caller supplies the timestamp, so the row records call time rather than the time the
     * task runs.
     */
    public static void logAsync(String key, String value, long timeStamp) {
        TaskRunner.getInstance().execute(() -> {
            insertLogRecord(key, value, timeStamp);
        });
    }
}
