package tile;

/**
 * The battery protection tile's dialog host: the dialogs ask it to show the next dialog in the flow.
 */
public interface BatteryProtectionTileListener {
    void showBatteryProtectionSelectDialog();

    void showDescribeAdaptiveProtectionDialog();

    void showActivateCustomizationServiceDialog(boolean fromParent);
}
