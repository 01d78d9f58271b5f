/*
 * Shows a cancelable terms dialog that opens with a loading message, logs which document was
 * requested and then runs EulaLoadTask with an EulaModel and the requested code. The text is
 * loaded after the dialog is already visible. The activity itself is passed to the OK, cancel and
 * load helpers.
 */
package com.samsung.android.sm.security;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.common.utils.TaskRunner;
import com.samsung.android.sm.common.theme.ThemedActivity;
import app.logging4.SaLogger;
import com.samsung.android.sm.security.model.eula.EulaModel;
import com.samsung.android.sm_cn.R;

public class SecurityEulaMessageActivity extends ThemedActivity {

    /**
     * Package-private so other classes in this package can reach the open dialog; onDestroy clears
     * it.
     */
    AlertDialog dialog;

    private void sendAnalyticsEvent(int termAndConditionCode) {
        // Code 0 logs the privacy event, and 0 is also the default when the intent extra is
        // missing; any other value logs the license event.
        if (termAndConditionCode == 0) {
            SaLogger.insertEventLog(getString(R.string.screenID_SecurityMain),
                    getString(R.string.eventID_SecurityMainItem_McAfeePrivacy));
        } else {
            SaLogger.insertEventLog(getString(R.string.screenID_SecurityMain),
                    getString(R.string.eventID_SecurityMainItem_McAfeeLicense));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int termAndConditionCode = getIntent().getIntExtra("TermAndConditionCode", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getText(R.string.security_eula_title)).setMessage(R.string.loading_txt)
                .setPositiveButton(R.string.ok, new EulaOkClickListener(this))
                .setCancelable(true)
                .setOnCancelListener(new EulaCancelListener(this));
        EulaModel model = new EulaModel(this);
        this.dialog = builder.create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        sendAnalyticsEvent(termAndConditionCode);
        TaskRunner.getInstance().execute(new EulaLoadTask(this,
                model,
                termAndConditionCode));
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the shown dialog from outliving its activity's window, and nulling
        // the field marks it as gone.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        super.onDestroy();
    }
}
