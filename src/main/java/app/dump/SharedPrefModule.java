/*
 * Dumps every shared-preferences file of the app with each of its keys and values. collect lists
 * the files in the shared_prefs data directory, reads each file's creation time, and opens the
 * preferences by the file's base name. It hands them to dumpPreferences, which appends one entry
 * per key. The whole block is wrapped in start and end marker entries.
 */
package app.dump;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SharedPrefModule implements DumpModule {
    @Override
    public ArrayList collect(Context context) {
        String[] files;
        ArrayList<DumpRecord> shardder = new ArrayList<>(1);
        File sharedPrefDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // A missing directory, or a plain file in its place, leaves the list null, so the output
        // is just the two markers.
        if (!sharedPrefDir.exists() || !sharedPrefDir.isDirectory()) {
            files = null;
        } else {
            files = sharedPrefDir.list();
        }
        if (files != null && files.length > 0) {
            for (String fileName : files) {
                File pref = new File(sharedPrefDir + File.separator + fileName);
                // The creation time is read before the name check, so it is fetched even for files
                // that are skipped later.
                long creationTime = getCreationTime(pref);
                try {
                    // A name without .xml makes lastIndexOf return -1 and substring throw; the
                    // catch skips that file before any entry is added.
                    String sharedPreferencesName = fileName.substring(0, fileName.lastIndexOf(".xml"));
                    shardder.add(DumpEntryFactory.createTimedEntry("SharedPref", "PREF : " + sharedPreferencesName, creationTime));
                    dumpPreferences(context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE), shardder);
                } catch (Exception | Error t) {
                    Log.w("DumpModuleSpref", "err", t);
                }
            }
        }
        // The start marker is inserted at index 0 after the loop so it comes before all file
        // entries.
        shardder.add(0, DumpEntryFactory.createEntry("SharedPref", "---- Device Care SharedPref S ----"));
        shardder.add(DumpEntryFactory.createEntry("SharedPref", "---- Device Care SharedPref E ----"));
        return shardder;
    }

    // Values holding a 13-digit millisecond timestamp are shown with a readable date.
    public void dumpPreferences(SharedPreferences shardPref, ArrayList<DumpRecord> dumpAppender) {
        Map<String, ?> allValues = shardPref.getAll();
        if (allValues != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // Matches the first run of 13 digits anywhere in the value, so a longer number, or
                // a string with text around the digits, also matches on its first 13 digits.
                Pattern dateCheckPattern = Pattern.compile("\\d{13}");
                for (Map.Entry<String, ?> entry : allValues.entrySet()) {
                    // Null values print as N/A.
                    String value = "N/A";
                    if (entry.getValue() != null) {
                        value = entry.getValue().toString();
                    }
                    try {
                        Matcher dateCheckMatcher = dateCheckPattern.matcher(value);
                        if (dateCheckMatcher.find()) {
                            calendar.setTimeInMillis(Long.parseLong(value.substring(dateCheckMatcher.start(), dateCheckMatcher.end())));
                            // Example: the value 1234567890123 becomes the formatted date followed
                            // by (1234567890123), keeping the original text in parentheses.
                            value = String.format("%1s (%2s)", dateFormat.format(calendar.getTime()), value);
                        }
                    } catch (Exception | Error t) {
                        Log.e("DumpModuleSpref", "err", t);
                    }
                    dumpAppender.add(DumpEntryFactory.createEntry("SharedPref", String.format("k : %1s, v : %2s", entry.getKey(), value)));
                }
            } catch (Exception | Error t2) {
                Log.w("DumpModuleSpref", "err", t2);
            }
        }
    }

    /**
     * Reads the file system's basic attributes and returns -1 when they cannot be read, which
     * SmDumper prints as None.
     */
    public long getCreationTime(File targetFile) {
        long creationTime = -1;
        try {
            BasicFileAttributes attributes = Files.readAttributes(targetFile.toPath(), BasicFileAttributes.class);
            creationTime = attributes.creationTime().toMillis();
        } catch (Exception | Error e) {
            Log.w("DumpModuleSpref", "err", e);
        }
        return creationTime;
    }
}
