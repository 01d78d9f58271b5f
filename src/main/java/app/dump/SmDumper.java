/*
 * Produces the full text dump. collectDump runs each module from DumpModuleList and gathers their
 * records. dump then prints a fixed information header and one formatted line per record to the
 * writer. The FasDumper dump runs afterward with the same writer, even when that writer is null.
 */
package app.dump;

import android.content.Context;
import android.icu.util.Calendar;
import android.util.Log;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class SmDumper {
    public void dump(final Context context, final PrintWriter writer) {
        Log.i("SmDump", "sm_dump_start");
        ArrayList<DumpRecord> entries = new ArrayList<>(1);
        collectDump(context, entries);
        // Records are still collected with a null writer; only the printing is skipped.
        if (writer != null) {
            writer.println("----------------------sm_dump----------------------");
            writer.println("----------------------dc_dump----------------------");
            writer.println("DC.Information-------------------------------------");
            writer.println("DC.QB.ID:143990219");
            writer.println("DC.QB.COMMIT:bd5b27d33b7ba0cc264b1e823fd506703428e780");
            writer.println("DC.APP.VERSION:15.1.03.14");
            writer.println("DC.APP.PLATFORM:Sep");
            if (entries.size() > 0) {
                StringBuilder sb = new StringBuilder();
                Calendar calendar = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Iterator<DumpRecord> it = entries.iterator();
                while (it.hasNext()) {
                    DumpRecord entry = it.next();
                    long time = entry.getTime();
                    String timeString = "None";
                    // Negative times mark untimed entries, which print as None.
                    if (time >= 0) {
                        calendar.setTimeInMillis(time);
                        timeString = dateFormat.format(calendar.getTime());
                    }
                    // The time is left-aligned in 25 characters and the tag in 50, then come a tab
                    // and the message; a longer tag is not cut and pushes the message to the
                    // right.
                    sb.append(String.format("%-25s%-50s%s%s", timeString, entry.getTag(), "\t", entry.getMessage()));
                    writer.println(sb.toString());
                    // The builder is reset so each printed line holds one record.
                    sb.setLength(0);
                }
            }
            writer.println("---------------------------------------------------");
        }
        new FasDumper().dump(context, writer);
        Log.i("SmDump", "sm_dump_done");
    }

    public void collectDump(Context context, ArrayList<DumpRecord> entry) {
        ArrayList<DumpModule> modules = new DumpModuleList().createModules();
        for (DumpModule module : modules) {
            // Each module is isolated: if one throws, its records and its trailing blank entry are
            // skipped, and the remaining modules still run.
            try {
                ArrayList<DumpRecord> entries = module.collect(context);
                entry.addAll(entries);
                // A blank entry after each module separates the modules in the output.
                entry.add(DumpEntryFactory.createEntry(" ", " "));
            } catch (Exception | Error t) {
                Log.w("SmDump", "err", t);
            }
        }
    }
}
