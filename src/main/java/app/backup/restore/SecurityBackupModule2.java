/*
 * Backs up and restores three security scan settings as named items under a Security XML element,
 * holding them in a DozeSettingsModel. writeData emits the three items in one short-circuiting
 * chain, parse reads them back by matching each item's name attribute, and restore hands the model
 * to restoreSecurityState inherited from SecurityBackupModule. collect likewise delegates to the
 * inherited readDataModel.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.DozeSettingsModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SecurityBackupModule2 extends SecurityBackupModule implements BackupModule {
    private static final String TAG = "BnrModuleSecurity";

    @Override
    public boolean restore(Context context, Object data) {
        return restoreData(context, (DozeSettingsModel) data);
    }

    @Override
    public boolean write(XmlNodeWriter context, Object data) {
        return writeData(context, (DozeSettingsModel) data);
    }

    @Override
    public DozeSettingsModel collect(Context context) {
        return readDataModel(context);
    }

    /**
     * Matches each node by its name attribute; unknown names are ignored and fields with no
     * matching item keep the model's initial values. The two integer items go through
     * Integer.parseInt, so non-numeric text throws NumberFormatException, which parse catches.
     */
    public final void parseData(DozeSettingsModel data, NodeList ndList) {
        for (int i = 0; i < ndList.getLength(); i++) {
            Node nd = ndList.item(i);
            if ("permission_function_usage".equals(nd.getAttributes().getNamedItem("name").getNodeValue())) {
                data.notificationEnabled = Boolean.parseBoolean(nd.getTextContent());
                Log.i(TAG, "parseData : data.securitySwitch = " + data.notificationEnabled);
            } else if ("permission_function_install_auto_scan_agreed"
                    .equals(nd.getAttributes().getNamedItem("name").getNodeValue())) {
                data.checkInterval = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.securityInstallAutoScan = " + data.checkInterval);
            } else if ("permission_function_background_auto_scan_agreed"
                    .equals(nd.getAttributes().getNamedItem("name").getNodeValue())) {
                data.retryThreshold = Integer.parseInt(nd.getTextContent());
                Log.i(TAG, "parseData : data.securityBackgroundAutoScan = " + data.retryThreshold);
            }
        }
    }

    @Override
    public DozeSettingsModel parse(XmlNodeReader context) {
        DozeSettingsModel data = new DozeSettingsModel();
        try {
            NodeList ndList = context.getNodeList("/BackupElements/Security/item");
            // An empty list means the backup has no Security items; the model comes back with
            // enabled false and its other fields untouched.
            if (ndList.getLength() == 0) {
                data.enabled = false;
                Log.i(TAG, "No backup security data, so we can not parse ");
                return data;
            }
            // enabled is set before parsing, so if parseData throws partway the returned model
            // stays enabled with only the fields read before the exception.
            data.enabled = true;
            parseData(data, ndList);
        } catch (Exception ex) {
            Log.w(TAG, "getNodeList err", ex);
        }
        return data;
    }

    public boolean restoreData(Context context, DozeSettingsModel data) {
        restoreSecurityState(context, data);
        // Returns true whatever restoreSecurityState does.
        return true;
    }

    public boolean writeData(XmlNodeWriter context, DozeSettingsModel data) {
        Log.i(TAG, "writeToXml");
        // && stops at the first false, so a failed write skips the remaining items and the closing
        // Security tag.
        return context.startTag("Security")
                && context.writeItem("boolean", "permission_function_usage",
                String.valueOf(data.notificationEnabled)) && context.writeItem("int",
                "permission_function_install_auto_scan_agreed",
                String.valueOf(data.checkInterval)) && context.writeItem("int",
                "permission_function_background_auto_scan_agreed",
                String.valueOf(data.retryThreshold)) && context.endTag("Security");
    }
}
