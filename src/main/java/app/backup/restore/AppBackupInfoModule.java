/*
 * Captures build and app identity for a backup, stores it as a BackupInfo block of named XML
 * items, reads that block back, and on restore records each value as a key/value row through the
 * provider's logging URI. collect fills a BackupInfoDataModel from system properties and the
 * package manager, and writeDataModelToXml writes it out. parse and parseXmlNodes rebuild a model
 * from "/BackupElements/BackupInfo/item", and restoreDataModelToDb consumes that model. A field
 * survives a round trip only if the item name used by the writer matches the one the reader
 * checks.
 */
package app.backup.restore;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SemSystemProperties;
import android.util.Log;

import com.samsung.android.util.SemLog;

import app.backup.BackupInfoDataModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.highcpu.contract.SmProvider;
import app.util5.LocaleUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppBackupInfoModule implements BackupModule {
    private static final String TAG = "BnrAppBackupInfo";

    @Override
    public BackupInfoDataModel collect(Context context) {
        BackupInfoDataModel dataModel = new BackupInfoDataModel();
        // version comes from BackupInfoDataModel, and binaryVersion and sdkVersion come from build
        // properties. These are set before the try, so they are present even when the package
        // lookup below fails.
        dataModel.version = BackupInfoDataModel.getBackupVersion();
        dataModel.binaryVersion = SemSystemProperties.get("ro.build.version.incremental");
        dataModel.sdkVersion = SemSystemProperties.get("ro.build.version.sdk");
        try {
            // If getPackageInfo throws NameNotFoundException, this and the remaining assignments
            // in the block are skipped and keep the values a new model starts with. The model is
            // still returned.
            dataModel.appVersionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            // Stored as whole seconds in text form; for example, 12345678 ms becomes "12345".
            dataModel.timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            // Set on every collect that gets past the package lookup.
            dataModel.autoRun = "1";
            dataModel.countryCode = LocaleUtils.getCountryCode();
            SemLog.d(TAG, dataModel.toString());
        } catch (PackageManager.NameNotFoundException e) {
            SemLog.e(TAG, "buildDataModelFromDb fail : " + e.getMessage());
        }
        return dataModel;
    }

    /**
     * Walks a flat list of item nodes and copies each recognised "name" attribute into the
     * matching field. Unknown names are ignored, and a later duplicate name overwrites an earlier
     * one. An item with no "name" attribute throws NullPointerException, and a non-numeric
     * backupXmlVersion throws NumberFormatException. Neither is caught here, so fields read before
     * the failure stay set and parse's catch handles the rest.
     */
    public final void parseXmlNodes(BackupInfoDataModel dataModel, NodeList backupInfo) {
        Node node;
        for (int i = 0; i < backupInfo.getLength(); i++) {
            node = backupInfo.item(i);
            // appVersion
            if ("appVersionCode".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.appVersionCode = node.getTextContent();
                // binaryVersion
            } else if ("binaryVersion".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.binaryVersion = node.getTextContent();
            } else if ("country_code".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.countryCode = node.getTextContent();
                // sdkVersion
            } else if ("sdkVersion".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.sdkVersion = node.getTextContent();
                // timeStamp
            } else if ("timeStamp".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.timeStamp = node.getTextContent();
                // backupVersion
            } else if ("backupXmlVersion".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.version = Integer.parseInt(node.getTextContent());
                // autoRun
            } else if ("auto_run".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.autoRun = node.getTextContent();
            }
        }
    }

    @Override
    public BackupInfoDataModel parse(XmlNodeReader xmlNodeReader) {
        BackupInfoDataModel dataModel = new BackupInfoDataModel();
        try {
            // Any exception from the lookup or from parseXmlNodes is logged, and the partly filled
            // model is returned instead of being thrown.
            NodeList backupInfo = xmlNodeReader.getNodeList("/BackupElements/BackupInfo/item");
            parseXmlNodes(dataModel, backupInfo);
        } catch (Exception e) {
            Log.w(TAG, "getNodeList err", e);
        }
        return dataModel;
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        // The cast expects the model that collect or parse built for this module; any other type
        // throws ClassCastException.
        return writeDataModelToXml(xmlNodeWriter, (BackupInfoDataModel) dataModel);
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreDataModelToDb(context, (BackupInfoDataModel) dataModel);
    }

    /**
     * Inserts one provider row per field in a fixed order and stops with false at the first
     * missing value. Rows inserted before the stop remain. For example, with sdkVersion null, rows
     * for backupXmlVersion, binaryVersion and appVersionCode are written and the call returns
     * false. A version of 0 stops before any insert.
     */
    public boolean restoreDataModelToDb(Context context, BackupInfoDataModel dataModel) {
        // A single ContentValues is reused. Each step overwrites both "key" and "value" before its
        // insert, so no pair from a previous row leaks into the next one.
        ContentValues values = new ContentValues();

        if (dataModel.version == 0) {
            return false;
        }

        values.put("key", "backupXmlVersion");
        values.put("value", dataModel.version);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        if (dataModel.binaryVersion == null) {
            return false;
        }
        values.put("key", "binaryVersion");
        values.put("value", dataModel.binaryVersion);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        if (dataModel.appVersionCode == null) {
            return false;
        }
        values.put("key", "appVersionCode");
        values.put("value", dataModel.appVersionCode);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        if (dataModel.sdkVersion == null) {
            return false;
        }
        values.put("key", "sdkVersion");
        values.put("value", dataModel.sdkVersion);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        if (dataModel.timeStamp == null) {
            return false;
        }
        values.put("key", "timeStamp");
        values.put("value", dataModel.timeStamp);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        if (dataModel.autoRun == null) {
            return false;
        }
        values.put("key", "auto_run");
        values.put("value", dataModel.autoRun);
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);

        return true;
    }

    public boolean writeDataModelToXml(XmlNodeWriter xmlWriter, BackupInfoDataModel dataModel) {

        // The && chain stops at the first write that returns false. Later elements and the closing
        // tag are then not written, and the method returns false. The "int" and "long" labels only
        // tag the elements; every value is passed as a string.
        if (xmlWriter.writeStartTag("BackupInfo")
            && xmlWriter.writeElement("int", "backupXmlVersion", String.valueOf(dataModel.version))
            && xmlWriter.writeElement("String", "binaryVersion", dataModel.binaryVersion)
            && xmlWriter.writeElement("int", "sdkVersion", dataModel.sdkVersion)
            && xmlWriter.writeElement("int", "appVersionCode", dataModel.appVersionCode)
            && xmlWriter.writeElement("long", "timeStamp", dataModel.timeStamp)
            && xmlWriter.writeElement("String", "country_code", dataModel.countryCode)
            && xmlWriter.writeElement("String", "auto_run", dataModel.autoRun)
            && xmlWriter.writeEndTag("BackupInfo")) {
            return true;
        }
        return false;
    }
}
