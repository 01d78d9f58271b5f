/*
 * Backs up and restores the power-saving mode's adaptive switch and five feature settings: AOD,
 * CPU limit, brightness, 5G and MPSM. For each one, collect records whether the device supports it
 * and, only when supported, whether it is checked. writePowerSavingToXml stores these twelve flags
 * as named boolean items under PowerSaving, and parse with parsePowerSavingNodes reads them back.
 * On restore, the adaptive switch is set directly through AdaptivePowerSavingUtils, while the five
 * feature settings go to PowerModeRestorer together with the backed-up supported and checked
 * flags.
 */
package app.backup.restore;

import android.content.Context;
import android.util.Log;

import app.backup.PowerSavingData;
import app.backup.xml.XmlNodeReader;
import app.backup.xml.XmlNodeWriter;
import powermode2.AdaptivePowerSavingUtils;
import settings.AodPowerModeSetting;
import settings.BrightnessPowerModeSetting;
import settings.CpuLimitPowerModeSetting;
import settings.FiveGPowerModeSetting;
import settings.MpsmPowerModeSetting;
import settings.PowerModeChecker;
import settings.PowerModeRestorer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PowerSavingModule implements BackupModule {
    @Override
    public PowerSavingData collect(Context context) {
        Log.i("BnrModulePowerSaving", "buildDataModelFromDb");
        PowerSavingData dataModel = new PowerSavingData();
        // The checked flag is read only when the feature is supported, so an unsupported feature
        // keeps the checked value a new PowerSavingData starts with. The same pattern repeats for
        // each setting below.
        if (AdaptivePowerSavingUtils.isAiPowerSavingSupported()) {
            dataModel.adaptiveSupported = true;
            dataModel.adaptiveChecked = AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(context);
        }
        Log.i("BnrModulePowerSaving", "ai supported:" + dataModel.adaptiveSupported + ", checked:" + dataModel.adaptiveChecked);

        // Four settings are built with the extra constructor argument 1, and MpsmPowerModeSetting
        // without it. restorePowerSavingSettings builds them the same way.
        AodPowerModeSetting aodSetting = new AodPowerModeSetting(context, 1);
        if (aodSetting.isSupported()) {
            dataModel.aodSupported = true;
            dataModel.aodChecked = aodSetting.isChecked();
        }
        Log.i("BnrModulePowerSaving", "aod supported:" + dataModel.aodSupported + ", checked:" + dataModel.aodChecked);

        CpuLimitPowerModeSetting cpuLimitSetting = new CpuLimitPowerModeSetting(context, 1);
        if (cpuLimitSetting.isSupported()) {
            dataModel.cpuLimitSupported = true;
            dataModel.cpuLimitChecked = cpuLimitSetting.isChecked();
        }
        Log.i("BnrModulePowerSaving", "cpu supported:" + dataModel.cpuLimitSupported + ", checked:" + dataModel.cpuLimitChecked);

        BrightnessPowerModeSetting brightnessSetting = new BrightnessPowerModeSetting(context, 1);
        if (brightnessSetting.isSupported()) {
            dataModel.brightnessSupported = true;
            dataModel.brightnessChecked = brightnessSetting.isChecked();
        }
        Log.i("BnrModulePowerSaving", "brightness supported:" + dataModel.brightnessSupported + ", checked:" + dataModel.brightnessChecked);

        FiveGPowerModeSetting fiveGSetting = new FiveGPowerModeSetting(context, 1);
        if (fiveGSetting.isSupported()) {
            dataModel.fiveGSupported = true;
            dataModel.fiveGChecked = fiveGSetting.isChecked();
        }
        Log.i("BnrModulePowerSaving", "5G supported:" + dataModel.fiveGSupported + ", checked:" + dataModel.fiveGChecked);

        MpsmPowerModeSetting mpsmSetting = new MpsmPowerModeSetting(context);
        if (mpsmSetting.isSupported()) {
            dataModel.mpsmSupported = true;
            dataModel.mpsmChecked = mpsmSetting.isChecked();
        }
        Log.i("BnrModulePowerSaving", "mpsm supported:" + dataModel.mpsmSupported + ", checked:" + dataModel.mpsmChecked);
        return dataModel;
    }

    /**
     * Each recognised name sets one flag, and unknown names are ignored. Boolean.parseBoolean maps
     * any text but "true" (ignoring case) to false, so a corrupted value silently reads as false
     * rather than throwing. An item with no name attribute throws NullPointerException out of this
     * loop. parse catches it, leaving earlier flags set and later ones at their defaults.
     */
    public final void parsePowerSavingNodes(PowerSavingData dataModel, NodeList nodeList) {
        Node node;
        for (int i = 0; i < nodeList.getLength(); i++) {
            node = nodeList.item(i);
            if ("power_mode_adaptive_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.adaptiveSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_adaptive_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.adaptiveChecked = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_aod_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.aodSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_aod_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.aodChecked = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_cpu_limit_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.cpuLimitSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_cpu_limit_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.cpuLimitChecked = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_brightness_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.brightnessSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_brightness_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.brightnessChecked = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_5g_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.fiveGSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_5g_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.fiveGChecked = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_mpsm_supported".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.mpsmSupported = Boolean.parseBoolean(node.getTextContent());
            } else if ("power_mode_mpsm_checked".equals(node.getAttributes().getNamedItem("name").getNodeValue())) {
                dataModel.mpsmChecked = Boolean.parseBoolean(node.getTextContent());
            }
        }
    }

    @Override
    public PowerSavingData parse(XmlNodeReader xmlNodeReader) {
        PowerSavingData dataModel = new PowerSavingData();
        try {
            NodeList routineInfo = xmlNodeReader.getNodeList("/BackupElements/PowerSaving/item");
            parsePowerSavingNodes(dataModel, routineInfo);
        } catch (Exception e) {
            Log.w("BnrModulePowerSaving", "getNodeList err", e);
        }
        return dataModel;
    }

    @Override
    public boolean write(XmlNodeWriter xmlNodeWriter, Object dataModel) {
        return writePowerSavingToXml(xmlNodeWriter, (PowerSavingData) dataModel);
    }

    @Override
    public boolean restore(Context context, Object dataModel) {
        return restorePowerSavingSettings(context, (PowerSavingData) dataModel);
    }

    public boolean restorePowerSavingSettings(Context context, PowerSavingData dataModel) {
        // Logs the current power-mode summary before anything is changed.
        Log.i("BnrModulePowerSaving", "restoreDbFromDataModel - " + new PowerModeChecker.Builder(context).build().getSummary());
        // The adaptive switch is written only when the device and the backup both support it and
        // the current state differs from the backed-up one. The int comparison is just a
        // comparison of the two booleans. For example, device off with backup checked gives 0
        // versus 1, so mode 1 is set. Device on with backup checked gives 1 == 1, and only the log
        // line runs.
        if (!AdaptivePowerSavingUtils.isAiPowerSavingSupported() || !dataModel.adaptiveSupported ||
                (AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(context) ? 1 : 0) == (dataModel.adaptiveChecked ? 1 : 0)) {
            Log.i("BnrModulePowerSaving", "ai restore fail - " + AdaptivePowerSavingUtils.isAiPowerSavingSupported() + ", " + dataModel.adaptiveSupported + " / " + AdaptivePowerSavingUtils.isAdaptivePowerSavingOn(context) + " , " + dataModel.adaptiveChecked);
        } else {
            AdaptivePowerSavingUtils.setAdaptivePowerSavingMode(context, dataModel.adaptiveChecked ? 1 : 0);
            Log.i("BnrModulePowerSaving", "ai restore result - " + dataModel.adaptiveChecked);
        }
        // Each call passes the setting's simple class name, a fresh setting instance, and the
        // backed-up supported and checked flags. The last argument is true for the first four
        // settings and false for MPSM. Whether each setting is skipped or applied is decided
        // inside PowerModeRestorer.
        PowerModeRestorer restorer = new PowerModeRestorer(context);
        restorer.restoreSetting(AodPowerModeSetting.class.getSimpleName(), new AodPowerModeSetting(context, 1), dataModel.aodSupported, dataModel.aodChecked, true);
        restorer.restoreSetting(CpuLimitPowerModeSetting.class.getSimpleName(), new CpuLimitPowerModeSetting(context, 1), dataModel.cpuLimitSupported, dataModel.cpuLimitChecked, true);
        restorer.restoreSetting(BrightnessPowerModeSetting.class.getSimpleName(), new BrightnessPowerModeSetting(context, 1), dataModel.brightnessSupported, dataModel.brightnessChecked, true);
        restorer.restoreSetting(FiveGPowerModeSetting.class.getSimpleName(), new FiveGPowerModeSetting(context, 1), dataModel.fiveGSupported, dataModel.fiveGChecked, true);
        restorer.restoreSetting(MpsmPowerModeSetting.class.getSimpleName(), new MpsmPowerModeSetting(context), dataModel.mpsmSupported, dataModel.mpsmChecked, false);
        // Returns true whatever the adaptive step or the restorer did.
        return true;
    }

    public boolean writePowerSavingToXml(XmlNodeWriter xmlNodeWriter, PowerSavingData dataModel) {
        // A single && chain: the first write that returns false stops the rest, including the
        // closing tag, and makes the method return false. The item names here must match those
        // checked in parsePowerSavingNodes.
        return xmlNodeWriter.writeStartTag("PowerSaving")
                && xmlNodeWriter.writeElement("boolean", "power_mode_adaptive_supported", String.valueOf(dataModel.adaptiveSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_adaptive_checked", String.valueOf(dataModel.adaptiveChecked))
                && xmlNodeWriter.writeElement("boolean", "power_mode_aod_supported", String.valueOf(dataModel.aodSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_aod_checked", String.valueOf(dataModel.aodChecked))
                && xmlNodeWriter.writeElement("boolean", "power_mode_cpu_limit_supported", String.valueOf(dataModel.cpuLimitSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_cpu_limit_checked", String.valueOf(dataModel.cpuLimitChecked))
                && xmlNodeWriter.writeElement("boolean", "power_mode_brightness_supported", String.valueOf(dataModel.brightnessSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_brightness_checked", String.valueOf(dataModel.brightnessChecked))
                && xmlNodeWriter.writeElement("boolean", "power_mode_5g_supported", String.valueOf(dataModel.fiveGSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_5g_checked", String.valueOf(dataModel.fiveGChecked))
                && xmlNodeWriter.writeElement("boolean", "power_mode_mpsm_supported", String.valueOf(dataModel.mpsmSupported))
                && xmlNodeWriter.writeElement("boolean", "power_mode_mpsm_checked", String.valueOf(dataModel.mpsmChecked))
                && xmlNodeWriter.writeEndTag("PowerSaving");
    }
}
