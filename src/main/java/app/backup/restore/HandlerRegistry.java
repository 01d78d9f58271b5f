/*
 * Builds a new list of the seven backup modules in a fixed order on each call, so callers never
 * share handler instances between calls.
 */
package app.backup.restore;

import java.util.ArrayList;
import java.util.List;

public class HandlerRegistry {

    public List getHandlers() {
        ArrayList list = new ArrayList<>();
        list.add(new BackupInfoHandler());
        list.add(new AutoRestartHandler());
        list.add(new ForcedAppStandbyHandler());
        list.add(new WidgetBackupModule());
        list.add(new SettingsHandler());
        list.add(new ManageAppDataHandler());
        list.add(new SecurityHandler());
        return list;
    }
}
