/*
 * Backs up and restores one flag: whether the launcher app icon is shown. collect reads the
 * current state into a BackupFlagModel and write emits it as a BnrModuleAppIcon element holding a
 * single key_app_icon_enabled item. parse reads those items back from
 * /BackupElements/BnrModuleAppIcon/item, and restore applies the flag through LauncherIconUtil.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.BackupFlagModel;

import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;

import com.samsung.android.util.SemLog;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.util5.LauncherIconUtil;
import app.util5.ShortcutHelper;

public class AppIconBackupModule implements BackupModule {
    @Override
    public BackupFlagModel collect(Context context) {
        BackupFlagModel backupFlagModel = new BackupFlagModel();
        backupFlagModel.enabled = new LauncherIconUtil(context).isAppIconEnabled();
        return backupFlagModel;
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        // A model of any other type throws ClassCastException here.
        return applyAppIcon(context, (BackupFlagModel) dataModel);
    }

    public final void parseNodes(BackupFlagModel backupFlagModel, NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node item = nodeList.item(i);
            // Items with another name are skipped, and a later matching item overwrites an earlier
            // one. Boolean.valueOf gives true only for "true" in any case, so "1" or "yes" restore
            // as false.
            if ("key_app_icon_enabled".equals(item.getAttributes().getNamedItem("name").getNodeValue())) {
                backupFlagModel.enabled = Boolean.valueOf(item.getTextContent()).booleanValue();
            }
        }
        SemLog.i("BnrModuleAppIcon", "parseData data:" + backupFlagModel.enabled);
    }

    @Override
    public BackupFlagModel parse(XmlNodeReader xmlNodeReader) {
        BackupFlagModel backupFlagModel = new BackupFlagModel();
        // If reading or parsing fails, the exception is logged and the model is returned with
        // whatever the items before the failure set.
        try {
            parseNodes(backupFlagModel, xmlNodeReader.getNodeList("/BackupElements/BnrModuleAppIcon/item"));
        } catch (Exception e) {
            Log.w("BnrModuleAppIcon", "getNodeList err", e);
        }
        return backupFlagModel;
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        return writeAppIconXml(xmlNodeWriter, (BackupFlagModel) dataModel);
    }

    public boolean applyAppIcon(Context context, BackupFlagModel backupFlagModel) {
        Log.i("BnrModuleAppIcon", "data:" + backupFlagModel.enabled);
        // The return value of restore is the result of this call. Shortcuts are refreshed only
        // when the icon is being enabled.
        boolean appShortcutVisible = new LauncherIconUtil(context).setAppShortcutVisible(backupFlagModel.enabled, false);
        if (backupFlagModel.enabled) {
            new ShortcutHelper().refreshShortcuts(context);
        }
        return appShortcutVisible;
    }

    public boolean writeAppIconXml(XmlNodeWriter xmlNodeWriter, BackupFlagModel backupFlagModel) {
        // The && chain short-circuits, so a failed startTag skips the item and the end tag and
        // returns false.
        return xmlNodeWriter.startTag("BnrModuleAppIcon") && xmlNodeWriter.addItem("boolean", "key_app_icon_enabled", String.valueOf(backupFlagModel.enabled)) && xmlNodeWriter.endTag("BnrModuleAppIcon");
    }
}
