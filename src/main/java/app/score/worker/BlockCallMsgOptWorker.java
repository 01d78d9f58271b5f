/*
 * Produces at most one card, asking the user to turn on call and message blocking. scan adds the
 * card only when isCardNeeded allows it and always sets the selected count to 0, so this card adds
 * no score. A user fix ignores its input, empties the list and reports through onOptChanged.
 * autoFix just passes the item on.
 */
package app.score.worker;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.context.SecurityPrefs;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;

/*
    Block Calls and Msgs Card
 */
public class BlockCallMsgOptWorker extends ScoreWorker implements ListListener {

    public BlockCallMsgOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("BlockCallMsgOptWorker", "start fix : " + optData.getAppList());
        // The selection passed in is not used; fixing means dismissing the single card.
        optData.getAppList().clear();
        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        SemLog.d("BlockCallMsgOptWorker", "do Auto Fix ");
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        ArrayList<AppData> dataList = new ArrayList<>();

        // With the card not needed, an empty list is still set, which hides any previous card.
        if (isCardNeeded()) {
            AppData card = new AppData(context.getString(R.string.block_calls_msg_content));
            dataList.add(card);
        }

        optData.setAppList(dataList);
        optData.setSelectedCount(0);
        listener.onOptRemoved(optData);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(3110);
        optData.setIgnoredCount(0);
    }

    public final boolean isCardNeeded() {
        // the card is shown again at most once a week
        if (SecurityPrefs.getInstance(context).getLong("key_block_calls_msgs_card_show_time")
                > System.currentTimeMillis() - 604800000L) {
            return false;
        }

        // The card is needed if either setting is not 1. For example, spam_call_enable 1 and
        // key_spam_smart 0 gives true. A missing setting reads as 0 and counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "spam_call_enable", 0) != 1
                || Settings.System.getInt(context.getContentResolver(), "key_spam_smart", 0) != 1;
    }
}
