/*
 * Builds the ordered list of backup modules to run. AppIconBackupModule is included only when the
 * "remove.launcherIcon" property check passes, and then it sits between SecurityBackupModule2 and
 * PowerSharingModule.
 */
package app.backup.restore;

import java.util.ArrayList;
import java.util.List;

import app.util6.DeviceFeatures;

public class BackupModuleList {
    /**
     * Returns a raw List, and each call creates fresh module instances.
     */
    public List createBackupModules() {
        List<BackupModule> moduleList = new ArrayList<>();
        moduleList.add(new AppBackupInfoModule());
        moduleList.add(new AutoRestartBackupModule());
        moduleList.add(new ForcedAppStandbyModule());
        moduleList.add(new WidgetBackupModule2());
        moduleList.add(new SettingsBackupModule());
        moduleList.add(new ManageAppDataModule());
        moduleList.add(new SecurityBackupModule2());
        if (DeviceFeatures.isSystemPropertySet("remove.launcherIcon")) {
            moduleList.add(new AppIconBackupModule());
        }
        moduleList.add(new PowerSharingModule());
        moduleList.add(new PowerSavingModule());
        return moduleList;
    }
}
