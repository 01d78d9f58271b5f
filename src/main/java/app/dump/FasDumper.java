/*
 * Reads app rows from a content provider and prints them as a fixed-width text table to a dump
 * writer. dump queries the seven named columns, prints a heading with the row count, and passes
 * the open cursor to dumpRows, which reads cells by position in the same order as columns.
 * try-with-resources closes the cursor once dumpRows returns or throws.
 */
package app.dump;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.battery.FasProviderHolder;
import app.util5.LogUtils;

import java.io.PrintWriter;

public class FasDumper {
    /**
     * Order matters: dumpRows reads index 0 as the package name through index 6 as disableReason,
     * so reordering this array shifts every printed column.
     */
    public static final String[] columns = {"package_name", "uid", "mode", "level", "extras", "reason", "disableReason"};

    public void dump(Context context, PrintWriter pw) {
        // try-with-resources accepts a null resource and skips closing it. Any exception,
        // including one from the provider lookup, is only logged and nothing more is written.
        try (Cursor cursor = context.getContentResolver().query(FasProviderHolder.getProvider().getContentUri(), columns, null, null)) {
            if (cursor == null || cursor.isClosed()) {
                pw.println("\n--------------------------fail to get data from sdhms or sdhms db is empty-----------------------");
            } else {
                pw.println("\n--------------------------fas data from sdhms db total size " + cursor.getCount() + "-----------------------");
                dumpRows(cursor, pw);
            }
        } catch (Exception e) {
            Log.w("Dc.DumpSDHMSFas", "error", e);
        }
    }

    public final void dumpRows(Cursor cursor, PrintWriter pw) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%-55s", "pkg"));
        sb.append(String.format("%-8s", "uid"));
        sb.append(String.format("%-8s", "autorun"));
        sb.append(String.format("%-8s", "level"));
        sb.append(String.format("%-8s", "extras"));
        sb.append(String.format("%-30s", "reason"));
        sb.append(String.format("%-30s", "disableReason"));
        pw.println(sb);
        sb.setLength(0);
        while (cursor.moveToNext()) {
            // %-55s left-aligns and pads to 55 characters but never cuts a longer value, so a
            // longer package name pushes the rest of its row to the right.
            sb.append(String.format("%-55s", cursor.getString(0)));
            sb.append(String.format("%-8s", Integer.valueOf(cursor.getInt(1))));
            // A mode of 0 prints ON under the autorun heading; any other value, such as 1 or 2,
            // prints OFF.
            sb.append(String.format("%-8s", cursor.getInt(2) == 0 ? "ON" : "OFF"));
            sb.append(String.format("%-8s", Integer.valueOf(cursor.getInt(3))));
            sb.append(String.format("%-8s", Integer.valueOf(cursor.getInt(4))));
            sb.append(String.format("%-30s", cursor.getString(5)));
            sb.append(String.format("%-30s", cursor.getString(6)));
            sb.append("\n");
        }
        // Only the data rows pass through LogUtils.encodeText; the heading row was printed as is.
        pw.println(LogUtils.encodeText(sb.toString()));
        pw.println("--------- dump fas end------------");
    }
}
