/*
 * Activity that shows the two access-notice sections, each with a pair of policy links. The
 * "show_pp_type" extra picks the sections: -1, or no extra, decides from PrivacyNoticeStore; 1
 * shows only the first; 2 shows only the second; any other value hides both. The overridden
 * setTitle also puts the title on the collapsing toolbar.
 */
package com.samsung.android.sm.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm_cn.R;

public class ThirdPartyAccessNotice extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_party_access_notice);
        // Goes through the override below, which also sets the collapsing toolbar title.
        setTitle(R.string.access_notice_title_text);
        int type = getNoticeType();
        // Without a type, each section appears only if its notice is accepted and not expired.
        if (type == -1) {
            PrivacyNoticeStore store = new PrivacyNoticeStore(this);
            showQihooNotice(store.shouldShowAccessNotice());
            showTeddyNotice(store.shouldShowPrivacyPolicy());
        } else {
            // A value such as 3 makes both tests false, so both sections are hidden.
            showQihooNotice(type == 1);
            showTeddyNotice(type == 2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up item closes the activity; other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

  private void setTitleFromResource(int resId) {
        // Resource id 0 is ignored, and without a collapsing toolbar only the activity title is
        // set.
        if (resId != 0) {
            CollapsingToolbarLayout collapsingToolbarLayout = this.collapsingToolbar;
            if(collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setTitle(this.getResources().getString(resId));
            } else {
                return;
            }
        }
    }

    private int getNoticeType() {
        Intent startIntent = this.getIntent();
        // A null intent gives -1, which shows the sections according to the stored preferences.
        if (startIntent == null) {
            return -1;
        }
        return this.getIntent().getIntExtra("show_pp_type", -1);
    }

    private void showQihooNotice(boolean show) {
        View view = this.findViewById(R.id.qihoo_access_notice);
        // GONE removes the hidden section from the layout instead of leaving an empty space.
        if (!show) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView pp = this.findViewById(R.id.qihoo_pp_tnc);
        // The link colour and the pressed highlight come from theme colours.
        pp.setLinkTextColor(this.getResources().getColor(R.color.c_web_link_hightlight_color_theme, this.getTheme()));
        pp.setHighlightColor(this.getResources().getColor(R.color.weblink_color_press, this.getTheme()));
        // Builds two anchors separated by a line break, labelled with the content_5 and content_6
        // strings.
        String url = "<a href=" + "https://shouji.360.com/about/clean/agreement.html" + ">" + this.getString(R.string.access_notice_table_content_5) + "</a>" + "<br/><a href=" + "http://shouji.360.com/about/privacy/andrcleansdksum_2.0.html" + ">" + this.getString(R.string.access_notice_table_content_6) + "</a>";
        pp.setText(Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY));
        // Needed so that taps on the parsed links open them.
        pp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showTeddyNotice(boolean show) {
        View view = this.findViewById(R.id.teedy_access_notice);
        if (!show) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        TextView pp = this.findViewById(R.id.teddy_pp_tnc);
        pp.setLinkTextColor(this.getResources().getColor(R.color.c_web_link_hightlight_color_theme, this.getTheme()));
        pp.setHighlightColor(this.getResources().getColor(R.color.weblink_color_press, this.getTheme()));
        // Same structure as the first section, with that section's own two links and the same two
        // labels.
        String url = "<a href=" + "https://apsaras-static.teddymobile.cn/policy/data-service.html" + ">" + this.getString(R.string.access_notice_table_content_5) + "</a>" + "<br/><a href=" + "https://apsaras-static.teddymobile.cn/policy/data-privacy.html" + ">" + this.getString(R.string.access_notice_table_content_6) + "</a>";
        pp.setText(Html.fromHtml(url, Html.FROM_HTML_MODE_LEGACY));
        pp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setTitle(int resid) {
        super.setTitle(resid);
        // Runs after super, so both the activity title and the toolbar title get the value.
        this.setTitleFromResource(resid);
    }
}
