/*
 * Activity that launches the dashboard through the ACTION_DASHBOARD intent and then finishes at
 * once, without setting any content of its own.
 */
package com.samsung.android.sm.external.welnetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CScoreProxyForWelnetix extends Activity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent("com.samsung.android.sm.ACTION_DASHBOARD"));
        finish();
    }
}
