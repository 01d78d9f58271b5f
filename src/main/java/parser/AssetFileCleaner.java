/*
 * Checks each of 14 fixed file names in the app's files directory and deletes the copy when the
 * app's assets no longer hold a file of that name at the top level.
 */
package parser;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

public abstract class AssetFileCleaner {
    public static final String[] fileNames = new String[] {
        "address_ac.model",
        "card_standalone_black.txt",
        "parser.dic",
        "parser.zip",
        "sms.model",
        "sms_address_parser.conf",
        "sms_card_stable_ac.index",
        "sms_card_stable_others.index",
        "sms_card_stable_regex.db",
        "sms_standard_parser.conf",
        "sms_text_card_ac.index",
        "train_city.dic",
        "train_number.dic",
        "version_recorder.txt",
    };

    // Deletes copied files that are no longer shipped in the assets root
    public static void removeUnlistedFiles(Context context) {
        File dir = context.getFilesDir();
        for (String name : AssetFileCleaner.fileNames) {
            File file = new File(dir, name);
            if (file.exists()) {
                // The asset listing is fetched again for each file that exists; names match only
                // exactly and only at the top level, not in subfolders.
                AssetManager manager = context.getAssets();
                String test = "";
                boolean status = false;
                try {
                    String[] array = manager.list(test);
                    for (String string : array) {
                        if (string.equals(name)) {
                            status = true;
                            break;
                        }
                    }
                } catch (IOException ignored) {}
                // If listing the assets throws, status stays false and the file is deleted; the
                // result of delete is not checked.
                if (!status) {
                    file.delete();
                }
            }
        }
    }
}
