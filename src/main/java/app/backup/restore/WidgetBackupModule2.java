/*
 * Backs up and restores the per-widget preferences of the app's widgets. collect reads each widget
 * id's preferences into a WidgetConfig list held by an AutoRunListDataModel, writeData emits one
 * Widget element per item inside a WidgetList element, parse rebuilds the list from those
 * elements, and restoreData writes the values back through WidgetPrefRestorer. The model holds
 * opacity while preferences and XML hold the alpha value, so each crossing converts with 100 minus
 * the value.
 */
package app.backup.restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.backup.AutoRunListDataModel;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import app.util5.LogUtils;
import app.widget.restore.WidgetPrefRestorer;
import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import widget2.SMWidgetUtils;
import widget2.WidgetSettings;

import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WidgetBackupModule2 implements BackupModule {
    private static final String TAG = "BnrModuleWidget";
    /**
     * Performs every preference write in restoreData, each addressed by the widget id passed as
     * the last argument.
     */
    public WidgetPrefRestorer helper = new WidgetPrefRestorer();

    @Override
    public boolean restore(Context context, Object data) {
        return restoreData(context, (AutoRunListDataModel) data);
    }

    @Override
    public AutoRunListDataModel collect(Context context) {
        AutoRunListDataModel data = new AutoRunListDataModel();

        int[] widgetIds = getWidgetIds(context);
        ArrayList<WidgetConfig> temp = new ArrayList<>();
        WidgetSettings settings = new WidgetSettings();
        for (int wid : widgetIds) {
            SharedPreferences pref = settings.getPrefs(context, wid);
            WidgetConfig item = new WidgetConfig();
            item.widgetId = wid;
            item.bgColor = pref.getInt("pref_key_widget_colorMode", 0);
            // Converts stored alpha to opacity, e.g. alpha 30 becomes bgOpacity 70; a widget with
            // no alpha preference gets 100.
            item.bgOpacity = 100 - pref.getInt("pref_key_widget_alphaValue", 0);
            item.matchDark = pref.getBoolean("pref_key_widget_darkmode", true);
            // A widget with no usage option preference gets -1, which is written and restored
            // unchanged.
            item.usageOption = pref.getInt("pref_key_widget_usage_option", -1);
            temp.add(item);
        }

        data.setItems(temp);
        return data;
    }

    public final int[] getWidgetIds(Context context) {
        return SMWidgetUtils.getAllWidgetIds(context);
    }

    @Override
    public AutoRunListDataModel parse(XmlNodeReader context) {
        Log.i(TAG, "start backup");
        AutoRunListDataModel data = new AutoRunListDataModel();
        NodeList ndList;
        try {
            ndList = context.getNodeList("/BackupElements/WidgetList/Widget");
        } catch (Exception ex) {
            Log.w(TAG, "getNodeList err", ex);
            // A failed lookup returns the model without calling setItems.
            return data;
        }
        ArrayList<WidgetConfig> list = new ArrayList<WidgetConfig>();
        for (int idx = 0; idx < ndList.getLength(); idx++) {
            Node nd = ndList.item(idx);
            WidgetConfig item = new WidgetConfig();
            Log.i(TAG, "" + idx + "th widget : " + nd.getNodeName());
            NodeList children = nd.getChildNodes();
            int i = 0;
            try {
                while (i < children.getLength()) {
                    Node child = children.item(i);
                    NamedNodeMap attrs = child.getAttributes();
                    // DOM text nodes such as whitespace between elements return null here, so only
                    // element children are read.
                    if (attrs != null) {
                        // An element without a name attribute makes getNamedItem return null,
                        // throwing NullPointerException, which the catch below turns into skipping
                        // this widget.
                        String prefKey = attrs.getNamedItem("name").getNodeValue();
                        Log.d(TAG, "" + i + "th prefKey : " + prefKey + " is " +
                                child.getTextContent());
                        if ("widgetId".equals(prefKey)) {
                            item.widgetId = Integer.parseInt(child.getTextContent());
                        } else if ("pref_key_widget_colorMode".equals(prefKey)) {
                            item.bgColor = Integer.parseInt(child.getTextContent());
                        } else if ("pref_key_widget_alphaValue".equals(prefKey)) {
                            // Reverses the writeData conversion: an XML alpha of 30 yields
                            // bgOpacity 70 again.
                            item.bgOpacity = 100 - Integer.parseInt(child.getTextContent());
                        } else if ("pref_key_widget_darkmode".equals(prefKey)) {
                            item.matchDark = Boolean.parseBoolean(child.getTextContent());
                        } else if ("pref_key_widget_usage_option".equals(prefKey)) {
                            item.usageOption = Integer.parseInt(child.getTextContent());
                        }
                    }
                    i++;
                }
                // Reached only when every child parsed, so a widget with one bad value is left out
                // while the others are kept.
                list.add(item);
            } catch (DOMException | NumberFormatException | NullPointerException ex) {
                Log.w(TAG, "parseFasList err", ex);
            }
        }
        data.setItems(list);
        return data;
    }

    @Override
    public boolean write(XmlNodeWriter context, Object data) {
        return writeData(context, (AutoRunListDataModel) data);
    }

    public boolean restoreData(Context context, AutoRunListDataModel data) {
        // Runs once before any widget value is written, so it cannot undo the values set in the
        // loop.
        this.helper.deleteStalePrefs(context);
        ArrayList<WidgetConfig> list = data.getItems();
        for (WidgetConfig item : list) {
            // Items whose widgetId is zero or negative are skipped entirely.
            if (item.widgetId > 0) {
                // Converts opacity back to alpha, e.g. bgOpacity 70 is stored as 30.
                helper.setInt(context, "pref_key_widget_alphaValue", 100 - item.bgOpacity,
                        item.widgetId);
                helper.setInt(context, "pref_key_widget_colorMode", item.bgColor, item.widgetId);
                helper.setBoolean(context, "pref_key_widget_darkmode", item.matchDark, item.widgetId);
                helper.setInt(context, "pref_key_widget_usage_option", item.usageOption, item.widgetId);
                // Each restored widget also gets the current time in
                // pref_key_widget_restored_time.
                helper.setLong(context, "pref_key_widget_restored_time",
                        System.currentTimeMillis(), item.widgetId);
                LogUtils.logAsync("Widget", "add old(" + item.widgetId + ") restored "
                        + item.toString(), System.currentTimeMillis());
            }
        }
        // Returns true regardless of the individual preference writes.
        return true;
    }

    public boolean writeData(XmlNodeWriter context, AutoRunListDataModel data) {
        ArrayList<WidgetConfig> list = data.getItems();
        boolean ret = context.startTag("WidgetList");
        for (WidgetConfig item : list) {
            // Stops writing this widget's items at the first failed write; the end tag is always written
            boolean tmp = context.startTag("Widget")
                    && context.writeItem("int", "widgetId", String.valueOf(item.widgetId))
                    && context.writeItem("int", "pref_key_widget_colorMode", String.valueOf(item.bgColor))
                    && context.writeItem("int", "pref_key_widget_alphaValue",
                    String.valueOf(100 - item.bgOpacity))
                    && context.writeItem("boolean", "pref_key_widget_darkmode",
                    String.valueOf(item.matchDark))
                    && context.writeItem("int", "pref_key_widget_usage_option",
                    String.valueOf(item.usageOption))
                    && ret;
            // ret turns false once the WidgetList start tag or any widget fails and then stays
            // false; because ret is the last operand of tmp, later widgets are still written in
            // full.
            ret = context.endTag("Widget") && tmp;
        }
        // The closing WidgetList tag is written even after failures, and its result is folded into
        // the return value.
        return context.endTag("WidgetList") && ret;
    }
}
