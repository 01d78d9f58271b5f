/*
 * Looks up values in two line-based settings files, a base one and an i18n one, and returns them
 * decoded. One shared instance reads each file on its first lookup and keeps the lines in a field
 * for later lookups. A lookup finds a "[section]" header line, then the first "key=" line after
 * it.
 */
package zenletra.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class ConfigReader {
    public static ConfigReader instance;
    public List<String> configLines;
    public List<String> i18nLines;

    /**
     * The instance is created on the first call, and later calls return it.
     */
    public static ConfigReader getInstance() {
        if (instance == null) {
            instance = new ConfigReader();
        }
        return instance;
    }

    public String getI18nValue(String fileSection, String key, Context ctx) {
        if (i18nLines == null)
            i18nLines = loadLines(1, ctx);
        return lookupValue(i18nLines, fileSection, key, ctx);
    }

    public String getValue(String fileSection, String key, Context ctx) {
        if (configLines == null)
            configLines = loadLines(0, ctx);
        return lookupValue(configLines, fileSection, key, ctx);
    }

    /**
     * Returns "" when no lines are loaded, but null when the key is absent. Once the header
     * matches, every later line is searched, including lines of later sections. For example, with
     * section "qdas", key "eu" and the line "eu=X", X is decoded and returned.
     */
    public final String lookupValue(List<String> lines, String fileSection, String key, Context ctx) {
        if (lines == null) {
            return "";
        }
        boolean pendingSection = false;
        String value = null;
        Iterator<String> itr = lines.iterator();

        while (itr.hasNext()) {
            String line = itr.next();

            if (line.equals("[" + fileSection + "]")) {
                pendingSection = true;
                continue;  // 找到节点标识，继续下一行
            }

            if (!pendingSection) {
                continue;  // 跳过直到节点标识
            }

            String prefix = key + "=";
            if (line.startsWith(prefix)) {
                value = line.substring(prefix.length());
                break;
            }
        }
        // An empty value skips decoding and comes back as "".
        if (!TextUtils.isEmpty(value)) {
            value = IoUtils.decode(value);
        }
        return value;
    }

    public final List<String> loadLines(int type, Context ctx) {
        InputStream configStream;
        // Type 0 picks the base file; any other type picks the ".i18n" file.
        if (type == 0) {
            configStream = IoUtils.openStream(ctx, "o_c_n_t_c_f.dat");
        } else {
            configStream = IoUtils.openStream(ctx, "o_c_n_t_c_f.dat.i18n");
        }
        if (configStream == null) {
            return null;
        } else {
            return IoUtils.readLines(new InputStreamReader(configStream));
        }
    }
}
