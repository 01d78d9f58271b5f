package app.conf;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the update module's settings from the asset update_config.ini: "[section]" lines, each
 * followed by "key=value" lines. Without the asset every value is null.
 */
public class ConfigReader {
    public static final String ASSET = "update_config.ini";

    public final List<String> lines = new ArrayList<>();

    public ConfigReader(Context context) {
        if (context == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (IOException e) {
            // no config shipped
        }
    }

    public String getValue(String section, String key) {
        boolean inSection = false;
        for (String line : lines) {
            if (line.startsWith("[") && line.endsWith("]")) {
                inSection = line.equals("[" + section + "]");
            } else if (inSection && line.startsWith(key + "=")) {
                return line.substring(key.length() + 1).trim();
            }
        }
        return null;
    }
}
