/*
 * Dumps rows of app content-provider tables and of the logging table as dump entries. collect
 * passes each named table to collectTable in a fixed order, under two provider authorities, then
 * appends the logging records and a blank entry. Each table yields its own block with a separator
 * heading and a column-name line. A failing query logs a warning and still produces the separator,
 * so the block stays delimited.
 */
package app.dump;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import app.highcpu.contract.MarsProvider;
import app.highcpu.contract.SmProvider;

import java.util.ArrayList;
import java.util.Collections;

public class DatabaseModule implements DumpModule {
    // Rows are collected oldest first, then the list is reversed so the header comes first.
    public final ArrayList collectTable(Uri authorityUri, ContentResolver contentResolver, String tablePathSegment) {
        ArrayList<DumpRecord> dbDentry = new ArrayList<>(1);
        dbDentry.add(DumpEntryFactory.createEntry(" ", " "));
        // The counter is checked after a row is added, so up to 1001 rows are kept. Because the
        // cursor starts at the lowest _id, these are the 1001 smallest ids.
        int limit = 1000;
        Uri contentUri = Uri.withAppendedPath(authorityUri, tablePathSegment);
        // Sorted by _id descending, so moveToLast lands on the smallest _id and moveToPrevious
        // walks upward. After the final reverse, the block reads: separator, column names, rows
        // from the largest _id to the smallest, then the blank entry that was added first.
        try (Cursor cursor = contentResolver.query(contentUri, null, null, null, "_id DESC", null)) {
            if (cursor != null && cursor.moveToLast()) {
                int lastMoveCounter = 0;
                int entryCount = cursor.getColumnCount();
                do {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < entryCount; j++) {
                        // Each column is read as a string, and a null column shows as the word
                        // null.
                        sb.append(cursor.getString(j)).append(" ");
                    }
                    dbDentry.add(DumpEntryFactory.createEntry(tablePathSegment, sb.toString()));
                    lastMoveCounter++;
                    if (lastMoveCounter > limit) {
                        break;
                    }
                } while (cursor.moveToPrevious());
                String[] colNames = cursor.getColumnNames();
                // The column-name line is added last so the reverse puts it right below the
                // separator; a cursor with no columns gets no such line.
                if (entryCount > 0) {
                    StringBuilder header = new StringBuilder();
                    for (String s : colNames) {
                        header.append(s).append(" ");
                    }
                    dbDentry.add(DumpEntryFactory.createEntry(tablePathSegment, header.toString()));
                }
            }
        } catch (Exception | Error ex) {
            Log.w("DumpModuleDB", "err", ex);
        }
        dbDentry.add(DumpEntryFactory.createEntry("------------------------------------" + tablePathSegment, "------------------------------------"));
        Collections.reverse(dbDentry);
        return dbDentry;
    }

    @Override
    public ArrayList collect(Context context) {
        ArrayList<DumpRecord> dbDentry = new ArrayList<>(1);
        dbDentry.add(DumpEntryFactory.createEntry("------------------------------------DB", "------------------------------------"));
        ContentResolver contentResolver = context.getContentResolver();
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "settings"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "AnomalyTable"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "high_cpu_consuming_process"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "AbnormalReset"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "MalwareNotified"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "AppIssueHistory"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "HistorySummary"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "History"));
        dbDentry.addAll(collectTable(SmProvider.authorityUri, contentResolver, "DB_HISTORY"));
        dbDentry.addAll(collectTable(MarsProvider.authorityUri, contentResolver, "MARs_Settings"));
        dbDentry.addAll(collectLoggingRecords(contentResolver));
        dbDentry.add(DumpEntryFactory.createEntry(" ", " "));
        return dbDentry;
    }

    /**
     * Reads the Logging table the same way, but with no row limit and with each row's timeStamp as
     * the entry time, so SmDumper prints that time as a date.
     */
    public final ArrayList collectLoggingRecords(ContentResolver contentResolver) {
        ArrayList<DumpRecord> records = new ArrayList<>(1);
        records.add(DumpEntryFactory.createEntry(" ", " "));
        new SQLiteQueryBuilder().setTables("Logging");
        try (Cursor cursor = contentResolver.query(SmProvider.LoggingColumns.loggingUri, null, null, null, "_id DESC", null)) {
            if (cursor != null && cursor.moveToLast()) {
                // A missing column gives index -1, and reading it throws; the catch keeps the
                // records read until then.
                int keyIndex = cursor.getColumnIndex("key");
                int valueIndex = cursor.getColumnIndex("value");
                int timeStampIndex = cursor.getColumnIndex("timeStamp");
                do {
                    records.add(DumpEntryFactory.createTimedEntry(cursor.getString(keyIndex), cursor.getString(valueIndex),
                            cursor.getLong(timeStampIndex)));
                } while (cursor.moveToPrevious());
            }
        } catch (Exception | Error ex) {
            Log.w("DumpModuleDB", "err", ex);
        }
        records.add(DumpEntryFactory.createEntry("------------------------------------Record", "------------------------------------"));
        Collections.reverse(records);
        return records;
    }
}
