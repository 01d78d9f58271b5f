/*
 * URLSpan whose click skips the default link handling and instead passes the owning
 * PanelShieldFragment and the stored event-log string to PanelShieldFragment.access$1100.
 */
package com.samsung.android.sm.security;

import android.text.style.URLSpan;
import android.view.View;

// Anonymous class for URLSpan
class PanelShieldFragment$1 extends URLSpan {
    final PanelShieldFragment this$0;
    final String val$eventLog;

    PanelShieldFragment$1(PanelShieldFragment panelshieldfragment, String s, String s1) {
        super(s);
        this.this$0 = panelshieldfragment;
        val$eventLog = s1;
    }

    @Override
    public void onClick(View view)
    {
        PanelShieldFragment.access$1100(this.this$0, val$eventLog);
    }
}
