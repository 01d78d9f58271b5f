/*
 * Pairs an int unit with a byte count; getFormattedSize passes the bytes and context to
 * FileSizeFormatter.
 */
package app.category.item;

import android.content.Context;

import app.util5.FileSizeFormatter;

public class SizeInfo {
    public int unit;
    public long bytes;

    public SizeInfo(int unit, long bytes) {
        this.unit = unit;
        this.bytes = bytes;
    }

    public String getFormattedSize(Context context) {
        return FileSizeFormatter.formatFileSize(context, bytes);
    }
}
