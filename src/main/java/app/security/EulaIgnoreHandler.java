/*
 * Handles dismissal of the EULA notification. It logs the cancel event, removes notification 3003,
 * sets the agreed flag through SecurityEulaManager and writes a survey entry.
 */
package app.security;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.security3.SecurityEulaManager;
import notification.NotificationHelper;
import util.request.SurveyLogger;
import app.logging4.SaLogger;

public class EulaIgnoreHandler implements EventHandler {
    public Context context;

    public EulaIgnoreHandler(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public void handle(){
        Log.i("SB_EulaIgnore", "handle");
        // Each step runs unconditionally in this order, and no result is checked.
        SaLogger.insertEventLog(context.getString(R.string.screenID_EULAAntiMalwarePopup), context.getString(R.string.eventID_EULA_AntiMalwarePopup_Cancel));
        NotificationHelper.cancelNotification(context, 3003);
        new SecurityEulaManager(context).setAgreed(true);
        SurveyLogger.logExtra(context, "ISEL", "EulaNoti/Disagree");
    }
}
