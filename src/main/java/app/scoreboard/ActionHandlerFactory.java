/*
 * Maps an integer action type to a newly built handler for that action, so no two calls share a
 * handler or its state.
 */
package app.scoreboard;

public abstract class ActionHandlerFactory {
    public static ActionHandler createHandler(int actionType) {
        ActionHandler handler = null;

        // Any code not listed falls through and returns null, e.g. 245 or 0. The codes 225, 255
        // and 285 equal what the uninstall, sleep and cleaning handlers put in their intents as
        // actionType.
        switch (actionType) {
            case 225:
                handler = new UninstallActionHandler();
                break;
            case 235:
                handler = new UnusedAppsActionHandler();
                break;
            case 255:
                handler = new SleepFixActionHandler();
                break;
            case 275:
                handler = new IncompatibleAppsActionHandler();
                break;
            case 285:
                handler = new CleaningActionHandler();
                break;
            case 315:
                handler = new BlockCallActionHandler();
                break;
            case 325:
                handler = new DataUsageActionHandler();
                break;
            case 335:
                handler = new FindMyMobileActionHandler();
                break;
            case 345:
                handler = new SoftwareUpdateActionHandler();
                break;
            case 355:
                handler = new LowStorageActionHandler();
                break;
        }
        return handler;
    }
}
