/*
 * Backs up and restores a list of per-app AppData records under a ForcedAppStandby XML element,
 * each stored as an App group of package_name, mode, level and reason items. collect takes the
 * list from the inherited getBackupList, and writeForcedAppStandbyList serializes it.
 * readForcedAppStandbyList and parseForcedAppStandbyNodes rebuild it. restoreForcedAppStandby then
 * passes the parsed items to the inherited helpers and FasUtils in a fixed order.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.AllowedListDataModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.battery.BatteryPreferences;
import app.battery.FasUtils;
import com.samsung.android.sm.common.data.AppData;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ForcedAppStandbyModule extends AppPowerStateHelper implements BackupModule {
  @Override
  public AllowedListDataModel collect(Context context) {
    AllowedListDataModel dataModel = new AllowedListDataModel();
    dataModel.setItems(getBackupList(context));
    return dataModel;
  }

  public final ArrayList readForcedAppStandbyList(XmlNodeReader xmlNodeReader) {
    ArrayList list = new ArrayList();
    try {
      NodeList result = xmlNodeReader.getNodeList("/BackupElements/ForcedAppStandby/App/item");
      parseForcedAppStandbyNodes(list, result);
    } catch (Exception e) {
      Log.w("BnrModuleFas", "getNodeList err", e);
    }
    return list;
  }

  /**
   * The reader sees a flat node list, so fields accumulate on one AppData until a "reason" item
   * arrives. That item adds the record to dest and starts a new one, and fields after the last
   * "reason" are never added. A node that throws is logged and skipped. For example, a non-numeric
   * level leaves the record's default level, and the record is still added when its reason
   * appears.
   */
  public final void parseForcedAppStandbyNodes(ArrayList dest, NodeList nodeList) {
    AppData item = new AppData();
    Node node;
    for (int i = 0; i < nodeList.getLength(); i++) {
      try {
        node = nodeList.item(i);
        if ("package_name".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
          item.setPackageName(node.getTextContent());
        }
        else if ("mode".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
          // The mode value is kept in AppData's count field, which is what the writer reads back
          // through getCount.
          item.setCount(Integer.parseInt(node.getTextContent()));
        }
        else if ("level".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
          item.setLevel(Integer.parseInt(node.getTextContent()));
        }
        else if ("reason".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
          item.setDisplayName(node.getTextContent());
          dest.add(item);
          item = new AppData();
        }
      } catch (DOMException e) {
        Log.w("BnrModuleFas", "parseFasList err", e);
      } catch (NumberFormatException e) {
        Log.w("BnrModuleFas", "parseFasList err", e);
      } catch (NullPointerException e) {
        Log.w("BnrModuleFas", "parseFasList err", e);
      }
    }
  }

  @Override
  public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
    return writeDataModelToXml(xmlNodeWriter, (AllowedListDataModel) dataModel);
  }

  @Override
  public AllowedListDataModel parse(XmlNodeReader xmlNodeReader) {
    AllowedListDataModel dataModel = new AllowedListDataModel();
    dataModel.setItems(readForcedAppStandbyList(xmlNodeReader));
    return dataModel;
  }

  @Override
  public boolean restore(Context context, Object dataModel) {
    return restoreForcedAppStandby(context, (AllowedListDataModel) dataModel);
  }

  public boolean restoreForcedAppStandby(Context context, AllowedListDataModel dataModel) {
    Log.i("BnrModuleFas", "restore size: " + dataModel.getItems().size());
    // Runs first; the FasUtils call and the later helpers all receive the same item list
    // afterwards.
    restoreUids(context, dataModel);
    FasUtils.getInstance().applyFasByDataList(context, dataModel.getItems());
    restoreDeepSleep(dataModel.getItems());
    updateAppModes(context, dataModel.getItems());
    // Resets the stored last graph-data load time to 0 after the other restore steps.
    BatteryPreferences.getInstance(context).setLastGraphDataLoadedTime(0L);
    return true;
  }

  /**
   * Unlike a single && chain, the loop keeps writing every App even after a failure. Within one
   * App the element writes short-circuit, but the App end tag is still written, because ret2 is
   * computed before it is combined. ret can only move from true to false, and the closing
   * ForcedAppStandby tag is always attempted. So one failed element anywhere makes the method
   * return false while the rest of the list is still written.
   */
  public final boolean writeForcedAppStandbyList(XmlNodeWriter xmlWriter, ArrayList forcedAppStandbyList) {
    boolean ret = xmlWriter.writeStartTag("ForcedAppStandby");
    Iterator it = forcedAppStandbyList.iterator();

    while(true) {
      boolean result = true;
      if (!it.hasNext()) {
        if (!xmlWriter.writeEndTag("ForcedAppStandby") || !ret) {
          result = false;
        }

        return result;
      }

      AppData item = (AppData)it.next();
      result = xmlWriter.writeStartTag("App");
      result = result && xmlWriter.writeElement("String", "package_name", item.getPackageName());
      result = result && xmlWriter.writeElement("int", "mode", String.valueOf(item.getCount()));
      result = result && xmlWriter.writeElement("int", "level", String.valueOf(item.getLevel()));
      result = result && xmlWriter.writeElement("String", "reason", item.getDisplayName());
      boolean ret2 = xmlWriter.writeEndTag("App");
      ret = ret && result && ret2;
    }
  }

  public boolean writeDataModelToXml(XmlNodeWriter xmlNodeWriter, AllowedListDataModel dataModel) {
    return writeForcedAppStandbyList(xmlNodeWriter, dataModel.getItems());
  }
}
