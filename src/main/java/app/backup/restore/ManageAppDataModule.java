/*
 * Backs up and restores per-app network permissions, stored as AppNetInfo records under a
 * ManageAppData XML element. collect loads the records for the default subscription at the current
 * time, writeManageAppDataToXml serializes them, and parse rebuilds them unless the device is
 * Wi-Fi only. Restore first resolves each package name to a uid and only then applies firewall and
 * mobile-data-only rules with those uids, so the two steps must stay in that order.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.ExcludeListDataModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import com.samsung.android.sm.datausage.wrapper.AppNetInfo;
import com.samsung.android.sm.datausage.wrapper.ManageAppDataManager;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import app.util5.DeviceInfoUtils;
import app.util5.PkgUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManageAppDataModule implements BackupModule {
    @Override
    public ExcludeListDataModel collect(Context context) {
        ExcludeListDataModel dataModel = new ExcludeListDataModel();
        Context applicationContext = context.getApplicationContext();
        // The application context is used for both the manager and the subscription lookup.
        dataModel.setItems(ManageAppDataManager.getInstance(applicationContext).loadData(
            SmSubscriptionManager.getInstance(applicationContext).getDefaultSubscriptionId(applicationContext),
            System.currentTimeMillis()));
        return dataModel;
    }

    public final ArrayList readManageAppDataList(XmlNodeReader xmlNodeReader) {
        ArrayList dataList = new ArrayList();
        try {
            NodeList nodeList = xmlNodeReader.getNodeList("/BackupElements/ManageAppData/App/item");
            parseManageAppDataNodes(dataList, nodeList);
        } catch (Exception e) {
            Log.w("BnrModuleManageAppData", "getNodeList err", e);
        }
        return dataList;
    }

    /**
     * Fields accumulate on one AppNetInfo until the closing "isWlanAllowed" item, which adds the
     * record and starts a new one. Boolean.parseBoolean turns any text other than "true" (ignoring
     * case) into false, so bad values do not throw. A missing name attribute throws
     * NullPointerException, which is logged, and that node is skipped.
     */
    public final void parseManageAppDataNodes(ArrayList dest, NodeList nodeList) {
        Node node;
        AppNetInfo item = new AppNetInfo();
        for (int i = 0; i < nodeList.getLength(); i++) {
            try {
                node = nodeList.item(i);
                if ("package_name".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                    item.pkgName = node.getTextContent();
                } else if ("isMobileDataOnly;".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                    item.isMobileDataOnly = Boolean.parseBoolean(node.getTextContent());
                } else if ("isDataAllowed".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                    item.isDataAllowed = Boolean.parseBoolean(node.getTextContent());
                } else if ("isWlanAllowed".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                    item.isWlanAllowed = Boolean.parseBoolean(node.getTextContent());
                    dest.add(item);
                    item = new AppNetInfo();
                }
            } catch (DOMException e) {
                Log.w("BnrModuleManageAppData", "parse ManageAppDataList err", e);
            } catch (NumberFormatException e) {
                Log.w("BnrModuleManageAppData", "parse ManageAppDataList err", e);
            } catch (NullPointerException e) {
                Log.w("BnrModuleManageAppData", "parse ManageAppDataList err", e);
            }
        }
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        return writeManageAppDataToXml(xmlNodeWriter, (ExcludeListDataModel) dataModel);
    }

    @Override
    public ExcludeListDataModel parse(XmlNodeReader xmlNodeReader) {
        ExcludeListDataModel dataModel = new ExcludeListDataModel();
        // On a Wi-Fi-only device nothing is read, and the model is returned as newly created.
        if (!DeviceInfoUtils.isWifiOnlyDevice()) {
            dataModel.setItems(readManageAppDataList(xmlNodeReader));
        }
        return dataModel;
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restoreManageAppData(context, (ExcludeListDataModel) dataModel);
    }

    public boolean restoreManageAppData(Context context, ExcludeListDataModel dataModel) {
        resolveAppUids(context, dataModel);
        applyNetworkRules(context, dataModel.getItems());
        return true;
    }

    public final void applyNetworkRules(Context context, ArrayList list) {
        ArrayList arrayList = list;
        ManageAppDataManager manageAppDataManager = ManageAppDataManager.getInstance(context.getApplicationContext());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            AppNetInfo item = (AppNetInfo) it.next();
            boolean wifiAllowed = false;
            // There are two cases. When the record is mobile-only, blocks data, or allows Wi-Fi,
            // the mobile rule follows isDataAllowed, and Wi-Fi is allowed only if the record is
            // not mobile-only and isWlanAllowed. The mobile-only flag is then restored as stored;
            // for example, true/true/true gives mobile on, Wi-Fi off, mobile-only on. In the
            // remaining case (not mobile-only, data allowed, Wi-Fi not allowed), Wi-Fi is turned
            // off and the app is marked mobile-data-only without touching the mobile rule.
            if (item.isMobileDataOnly || !item.isDataAllowed || item.isWlanAllowed) {
                manageAppDataManager.setFirewallRuleMobileData(item.uid, item.isDataAllowed);
                int uid = item.uid;
                if (!item.isMobileDataOnly && item.isWlanAllowed) {
                    wifiAllowed = true;
                }
                manageAppDataManager.setFirewallRuleWifi(uid, wifiAllowed);
                manageAppDataManager.setAppMobileDataOnly(item.uid, item.isMobileDataOnly);
            } else {
                manageAppDataManager.setFirewallRuleWifi(item.uid, false);
                manageAppDataManager.setAppMobileDataOnly(item.uid, true);
            }
        }
    }

    public final void resolveAppUids(Context context, ExcludeListDataModel dataModel) {
        ArrayList arrayList = dataModel.getItems();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            AppNetInfo item = (AppNetInfo) it.next();
            // A new PkgUtils is built for each item. The uid is looked up with 0 as the second
            // argument and stored on the item for applyNetworkRules to use.
            item.uid = new PkgUtils(context.getApplicationContext()).getUid(item.pkgName, 0);
        }
    }

    public boolean writeManageAppDataToXml(XmlNodeWriter xmlNodeWriter, ExcludeListDataModel dataModel) {
        boolean ret;
        boolean ret2 = xmlNodeWriter.writeStartTag("ManageAppData");

        // Every App is written even after a failure, and each App end tag is attempted. ret2 can
        // only turn false, and the closing ManageAppData tag is always attempted, so one failed
        // element makes the result false without stopping the rest of the list.
        Iterator it = dataModel.getItems().iterator();
        while (true) {
            boolean result = true;
            if (!it.hasNext()) {
                if (!xmlNodeWriter.writeEndTag("ManageAppData") || !ret2) {
                    result = false;
                }
                return result;
            }
            AppNetInfo item = (AppNetInfo) it.next();
            boolean result2 = xmlNodeWriter.writeStartTag("App");
            result2 = result2 && xmlNodeWriter.writeElement("String", "package_name", item.pkgName);
            result2 = result2 && xmlNodeWriter.writeElement("boolean", "isMobileDataOnly;", String.valueOf(item.isMobileDataOnly));
            result2 = result2 && xmlNodeWriter.writeElement("boolean", "isDataAllowed", String.valueOf(item.isDataAllowed));
            result2 = result2 && xmlNodeWriter.writeElement("boolean", "isWlanAllowed", String.valueOf(item.isWlanAllowed));
            ret = xmlNodeWriter.writeEndTag("App") && result2 && ret2;
            ret2 = ret;
        }
    }
}
