/*
 * Maps a scoreboard type code to a new instance of the matching item class, so each call returns a
 * separate item with its own LiveData. Codes without a case give null, so callers have to check
 * the result before use.
 */
package app.scoreboard2;

public abstract class ScoreBoardItemFactory {
    /**
     * Create score item based on the score item type.
     * @return              score item
     */
    public static ScoreBoardItem create(int type) {
        ScoreBoardItem item = null;
        // Named constants and bare literals both serve as case labels; a new item type needs its
        // code added here.
        switch (type) {
            case RamCleanItem.TYPE_RAM_CLEAN:
                item = new RamCleanItem();
                break;
            case 1210:
                item = new Type1210Item();
                break;
            case 2210:
                item = new Type2210Item();
                break;
            case 2310:
                item = new Type2310Item();
                break;
            case HighBatteryUsageItem.TYPE_HIGH_BATTERY_USAGE:
                item = new HighBatteryUsageItem();
                break;
            case CrashedAppsItem.TYPE_CRASHED_APPS:
                item = new CrashedAppsItem();
                break;
            case AbnormalMemoryItem.TYPE_ABNORMAL_MEMORY:
                item = new AbnormalMemoryItem();
                break;
            case IncompatibleAppsItem.TYPE_INCOMPATIBLE_APPS:
                item = new IncompatibleAppsItem();
                break;
            case 2810:
                item = new Type2810Item();
                break;
            case 2910:
                item = new Type2910Item();
                break;
            case BlockCallMsgItem.TYPE_BLOCK_CALL_MSG:
                item = new BlockCallMsgItem();
                break;
            case DataUsageItem.TYPE_DATA_USAGE:
                item = new DataUsageItem();
                break;
            case FindMyMobileItem.TYPE_FIND_MY_MOBILE:
                item = new FindMyMobileItem();
                break;
            case 3410:
                item = new Type3410Item();
                break;
            case 3510:
                item = new Type3510Item();
                break;
            // Unknown codes, such as 0 or a negative value, leave item null.
            default:
                // do nothing
                break;
        }
        // The new item's DashBoardFixItemInfo is set with postValue, so until the main thread
        // delivers it, getValue is null and refresh returns without changes.
        return item;
    }
}
