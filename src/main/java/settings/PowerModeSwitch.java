package settings;

/**
 * A power saving sub option that can be switched on and off.
 */
public class PowerModeSwitch extends PowerModeComponent {
    public PowerModeSwitch(PowerModeChecker checker, int option) {
        super(checker, option);
    }

    public void setOptionEnabled(boolean enabled) {
        checker.setOptionEnabled(option, enabled);
    }
}
