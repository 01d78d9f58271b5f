/*
 * Backs up and restores the auto restart schedule: an enabled flag, a multi-day value, an hour and
 * a minute. A value of -1 marks "unsupported" for enabled and "not recorded" for the schedule
 * fields. collect builds the model and write stores it as an AutoRestart element. parse reads it
 * back, and restore applies it through AlraBexSettings, inserting a row into the logging provider
 * for each value it restores.
 */
package app.backup.restore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.backup.AutoRestartModel;
import app.highcpu.contract.SmProvider;
import app.reboot.AlraBexSettings;

import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;

import com.samsung.android.util.SemLog;

import java.util.Calendar;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AutoRestartBackupModule implements BackupModule {
    @Override
    public AutoRestartModel collect(Context context) {
        AutoRestartModel autoRestartModel = new AutoRestartModel();
        AlraBexSettings alraBexSettings = new AlraBexSettings(context);
        if (alraBexSettings.isSupported()) {
            // enabled encodes three states: 1 on, 0 off, -1 when this device does not support auto
            // restart.
            autoRestartModel.enabled = alraBexSettings.isEnabled() ? 1 : 0;
        } else {
            autoRestartModel.enabled = -1;
        }
        // The schedule is captured only while auto restart is enabled. Otherwise all three fields
        // are -1, and restore then leaves the existing time alone.
        if (alraBexSettings.isEnabled()) {
            Calendar calendar = alraBexSettings.getRestartTime();
            autoRestartModel.multiDay = alraBexSettings.getMultiDay();
            autoRestartModel.hour = calendar.get(Calendar.HOUR_OF_DAY);
            autoRestartModel.minute = calendar.get(Calendar.MINUTE);
        } else {
            autoRestartModel.multiDay = -1;
            autoRestartModel.hour = -1;
            autoRestartModel.minute = -1;
        }
        // The timestamp is in seconds. writeAutoRestartXml never writes it.
        autoRestartModel.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        SemLog.d("BnrModuleAutoRestart", autoRestartModel.toString());
        return autoRestartModel;
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return applyAutoRestart(context, (AutoRestartModel) dataModel);
    }

    public final void parseNodes(AutoRestartModel autoRestartModel, NodeList nodeList) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node item = nodeList.item(i);
            // The enabled item is written with type "boolean" but holds the int text, for example
            // "1", so parseInt reads it. Non-numeric text throws NumberFormatException, which
            // parse catches, keeping the fields set before it.
            if ("key_auto_reset_enabled".equals(item.getAttributes().getNamedItem("name").getNodeValue())) {
                autoRestartModel.enabled = Integer.parseInt(item.getTextContent());
            } else if ("key_auto_reset_multi_day".equals(item.getAttributes().getNamedItem("name").getNodeValue())) {
                autoRestartModel.multiDay = Integer.parseInt(item.getTextContent());
            } else if ("key_auto_reset_time_hour".equals(item.getAttributes().getNamedItem("name").getNodeValue())) {
                autoRestartModel.hour = Integer.parseInt(item.getTextContent());
            } else if ("key_auto_reset_time_min".equals(item.getAttributes().getNamedItem("name").getNodeValue())) {
                autoRestartModel.minute = Integer.parseInt(item.getTextContent());
            }
        }
        SemLog.i("BnrHelper", autoRestartModel.toString());
    }

    @Override
    public AutoRestartModel parse(XmlNodeReader xmlNodeReader) {
        AutoRestartModel autoRestartModel = new AutoRestartModel();
        try {
            // On failure the model is returned with the fields set so far, and unset fields keep
            // their defaults.
            parseNodes(autoRestartModel, xmlNodeReader.getNodeList("/BackupElements/AutoRestart/item"));
        } catch (Exception e) {
            Log.w("BnrModuleAutoRestart", "getNodeList err", e);
        }
        return autoRestartModel;
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        return writeAutoRestartXml(xmlNodeWriter, (AutoRestartModel) dataModel);
    }

    public boolean applyAutoRestart(Context context, AutoRestartModel autoRestartModel) {
        SemLog.d("BnrModuleAutoRestart", autoRestartModel.toString());
        ContentValues contentValues = new ContentValues();
        AlraBexSettings alraBexSettings = new AlraBexSettings(context);
        if (alraBexSettings.isSupported()) {
            // A backup taken on an unsupported device is logged and rejected, and no settings
            // change.
            if (autoRestartModel.enabled == -1) {
                SemLog.d("BnrModuleAutoRestart", "restore - restore from auto restart unsupported model");
                contentValues.put("key", "autoRestartValid");
                contentValues.put("value", "restore from unsupported model");
                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
                return false;
            }
            // One ContentValues is reused, and each put replaces key and value before the next
            // insert.
            contentValues.put("key", "autoRestartEnabled");
            contentValues.put("value", Integer.valueOf(autoRestartModel.enabled));
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = SmProvider.LoggingColumns.loggingUri;
            contentResolver.insert(uri, contentValues);
            // The schedule is applied only when the backup had auto restart on. Any other value
            // skips straight to disabling it.
            if (autoRestartModel.enabled == 1) {
                int multiDay = autoRestartModel.multiDay;
                // A missing multi-day value resets it instead of setting it. The logged value is
                // read back from settings, so it reflects whichever path ran.
                if (multiDay == -1) {
                    alraBexSettings.resetMultiDay();
                } else {
                    alraBexSettings.setMultiDay(multiDay);
                }
                contentValues.put("key", "autoRestartMultiDay");
                contentValues.put("value", Integer.valueOf(alraBexSettings.getMultiDay()));
                context.getContentResolver().insert(uri, contentValues);
                int hour = autoRestartModel.hour;
                // The time is set only when both hour and minute were recorded. For example, hour
                // 3 and minute -1 leave the current time unchanged.
                if (!(hour == -1 || autoRestartModel.minute == -1)) {
                    alraBexSettings.setTime(hour, autoRestartModel.minute);
                    contentValues.put("key", "autoRestartHour");
                    contentValues.put("value", Integer.valueOf(autoRestartModel.hour));
                    context.getContentResolver().insert(uri, contentValues);
                    contentValues.put("key", "autoRestartMin");
                    contentValues.put("value", Integer.valueOf(autoRestartModel.minute));
                    context.getContentResolver().insert(uri, contentValues);
                }
            }
            // The enabled state is written last, after the schedule. Any value other than 1, such
            // as 0, disables auto restart.
            alraBexSettings.setEnabled(autoRestartModel.enabled == 1);
            return true;
        }
        // This device does not support auto restart, so the request is logged and false is
        // returned without changing anything.
        SemLog.d("BnrModuleAutoRestart", "restore - auto restart unsupported model");
        contentValues.put("key", "autoRestartValid");
        contentValues.put("value", "auto restart unsupported model");
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, contentValues);
        return false;
    }

    public boolean writeAutoRestartXml(XmlNodeWriter xmlNodeWriter, AutoRestartModel autoRestartModel) {
        // A model from an unsupported device writes nothing but still reports success.
        if (autoRestartModel.enabled == -1) {
            SemLog.d("BnrModuleAutoRestart", "writeToXml - Auto Restart not support model");
            return true;
        }
        SemLog.i("BnrHelper", autoRestartModel.toString());
        // Items are written in a fixed order, and the chain stops with false at the first failed
        // write.
        return xmlNodeWriter.startTag("AutoRestart") && xmlNodeWriter.addItem("boolean", "key_auto_reset_enabled", String.valueOf(autoRestartModel.enabled)) && xmlNodeWriter.addItem("int", "key_auto_reset_multi_day", String.valueOf(autoRestartModel.multiDay)) && xmlNodeWriter.addItem("int", "key_auto_reset_time_hour", String.valueOf(autoRestartModel.hour)) && xmlNodeWriter.addItem("int", "key_auto_reset_time_min", String.valueOf(autoRestartModel.minute)) && xmlNodeWriter.endTag("AutoRestart");
    }
}
