/*
 * Launch action whose intent views a fixed URI inside one named package; it is offered only when
 * that package's app info is available.
 */
package dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.sm.common.data.PkgUid;

import app.context.LaunchAction;

import app.util5.AppManagerUtils;

public class VocDiagnosisAction extends LaunchAction {
    public VocDiagnosisAction(String text) {
        this.setLabel(text);
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("voc://view/diagnosisGate?referer=WELRATIA"));
        // Setting the package keeps the URI from resolving to any other app.
        intent.setPackage("com.samsung.android.voc");
        return intent;
    }

    @Override
    public boolean isAvailable(Context context) {
        return AppManagerUtils.isAppInfoAvailable(context, new PkgUid("com.samsung.android.voc"));
    }
}
