/*
 * Builds a configuration by parsing the text files in the GuiDan folder under a base path into one
 * combined entry list. It then hands each entry to Dispatcher, and both constructors run this load
 * at once.
 */
package app.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import app.rule.json.RuleJsonParser;
import dispatch.Dispatcher;

public class MarkConfig {
    public HashMap marks;
    public String basePath;
    public GuiDanConfig guiDanConfig;
    /**
     * Shared instance, created lazily by MarkReplacer under a lock on this class.
     */
    public volatile static MarkConfig instance;

    public MarkConfig() {
        this.basePath = "mnt/sdcard/NorthwindConfig/";
        this.load();
    }

    public MarkConfig(String fileName) {
        this.basePath = fileName;
        this.load();
    }

    public final void load() {
        // Each load starts from a fresh marks map and entry list, so reloading discards earlier
        // entries.
        this.marks = new HashMap<>();
        this.guiDanConfig = new GuiDanConfig();
        File markFile = new File(this.basePath + File.separator + "GuiDan/");
        if (!markFile.exists()) {
            // Do nothing;
        } else {
            for (File file : markFile.listFiles()) {
                GuiDanConfig mConfig;
                // Any path containing ".txt" counts, not only names ending in it; a file for which
                // the parser returns null adds no entries.
                if (file.getPath().contains(".txt")) {
                    mConfig = (GuiDanConfig) RuleJsonParser.fromFile(file, GuiDanConfig.class);
                    if (mConfig == null) {
                        mConfig = new GuiDanConfig();
                    }

                    this.guiDanConfig.entries.addAll(mConfig.entries);
                }
            }

            // Every loaded entry is dispatched in turn
            Iterator iterator = this.guiDanConfig.entries.iterator();
            while (iterator.hasNext()) {
                Dispatcher.dispatch(iterator.next());
            }
        }
    }
}
