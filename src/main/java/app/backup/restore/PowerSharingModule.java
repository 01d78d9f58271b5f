/*
 * Backs up and restores the wireless power-sharing battery limit, stored under a PririDex XML
 * element. collect records whether the feature is enabled and what its limit is,
 * writePowerSharingToXml writes those two values, and parse reads them back. restorePowerSharing
 * applies the limit only when the current device has the feature and the backup came from a device
 * that had it. It records the outcome as a row through the provider's logging URI.
 */
package app.backup.restore;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.backup.PririDexDataModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.highcpu.contract.SmProvider;
import com.samsung.android.util.SemLog;
import priridex.PririDexUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerSharingModule implements BackupModule {
    @Override
    public PririDexDataModel collect(Context context) {
        PririDexDataModel dataModel = new PririDexDataModel();
        if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
            // Support is stored as 1 or 0. When the feature is unsupported, the limit is set to -1
            // instead of being read from the device.
            dataModel.powerSharingSupported = 1;
            dataModel.pririDexBatteryLimit = new PririDexUtils().getBatteryLimit(context);
        } else {
            dataModel.powerSharingSupported = 0;
            dataModel.pririDexBatteryLimit = -1;
        }
        // Seconds as text. This field is not written to XML, so a parsed model never carries it.
        dataModel.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        SemLog.d("BnrModulePowerSharing", dataModel.toString());
        return dataModel;
    }

    public final void parsePowerSharingNodes(PririDexDataModel dataModel, NodeList nodeList) {
        Node node;
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            // The name literal must match the writer's exactly. The value is read with
            // Integer.parseInt, so it relies on the writer storing the int as "1" or "0" despite
            // its "boolean" label. Text such as "true" would throw NumberFormatException, which
            // parse catches.
            if ("power.share.wirless".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.powerSharingSupported = Integer.parseInt(node.getTextContent());
            } else if ("tx_battery_limit".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.pririDexBatteryLimit = Integer.parseInt(node.getTextContent());
            }
        }
        SemLog.i("BnrHelper", dataModel.toString());
    }

    @Override
    public PririDexDataModel parse(XmlNodeReader xmlNodeReader) {
        PririDexDataModel dataModel = new PririDexDataModel();
        try {
            NodeList routineInfo = xmlNodeReader.getNodeList("/BackupElements/PririDex/item");
            parsePowerSharingNodes(dataModel, routineInfo);
        } catch (Exception e) {
            Log.w("BnrModulePowerSharing", "getNodeList err", e);
        }
        return dataModel;
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        return writePowerSharingToXml(xmlNodeWriter, (PririDexDataModel) dataModel);
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restorePowerSharing(context, (PririDexDataModel) dataModel);
    }

    public boolean restorePowerSharing(Context context, PririDexDataModel dataModel) {
        SemLog.d("BnrModulePowerSharing", dataModel.toString());
        ContentValues values = new ContentValues();
        // There are three outcomes. If the feature is missing here, a row is logged and false is
        // returned. If the backup came from a device without the feature, a row is logged and
        // false is returned. Otherwise the limit is logged and applied, and true is returned.
        if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
            if (dataModel.powerSharingSupported == 0) {
                SemLog.d("BnrModulePowerSharing", "restore - restore from power share unsupported model");
                values.put("key", "pririDexSupport");
                values.put("value", "restore from unsupported model");
                context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);
                return false;
            }
            // The row is inserted before setBatteryLimit runs, so the limit is logged even if
            // applying it then throws.
            values.put("key", "pririDexBatteryLimit");
            values.put("value", dataModel.pririDexBatteryLimit);
            context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);
            new PririDexUtils().setBatteryLimit(context, dataModel.pririDexBatteryLimit);
            return true;
        }
        SemLog.d("BnrModulePowerSharing", "restore - power share unsupported model");
        values.put("key", "pririDexSupport");
        values.put("value", "power share unsupported model");
        context.getContentResolver().insert(SmProvider.LoggingColumns.loggingUri, values);
        return false;
    }

    public boolean writePowerSharingToXml(XmlNodeWriter xmlNodeWriter, PririDexDataModel dataModel) {
        // This only logs; the block is still written, so a backup from an unsupported device
        // carries support 0, which restorePowerSharing later turns down.
        if (dataModel.powerSharingSupported == 0) {
            SemLog.d("BnrModulePowerSharing", "writeToXml - Power share not support model");
        }
        SemLog.i("BnrHelper", dataModel.toString());
        return xmlNodeWriter.writeStartTag("PririDex") && xmlNodeWriter.writeElement("boolean", "power.share.wirless", String.valueOf(dataModel.powerSharingSupported)) && xmlNodeWriter.writeElement("int", "tx_battery_limit", String.valueOf(dataModel.pririDexBatteryLimit)) && xmlNodeWriter.writeEndTag("PririDex");
    }
}
