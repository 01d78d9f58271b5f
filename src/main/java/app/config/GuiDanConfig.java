/*
 * Holds the entry list that MarkConfig fills from parsed GuiDan files.
 */
package app.config;

import java.util.ArrayList;

public class GuiDanConfig {
    public ArrayList entries = new ArrayList<>();

    public GuiDanConfig() {
    }
}
