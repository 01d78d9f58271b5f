/*
 * A subheader preference with its own divider layout, whose spoken description adds the
 * talkback_header string to the visible title. The shorter constructors pass their arguments down
 * the chain, with preferenceCategoryStyle as the default style. Only the four-argument constructor
 * sets the layout and builds the suffix.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class SecSubHeaderPreference extends Preference {
    public String mTalkBackMessageUpdated;

    public SecSubHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.datausage_subheader_divider_layout);
        // Built once, as a comma and space followed by the talkback_header string, and added to
        // the title on every bind.
        mTalkBackMessageUpdated = ", " + context.getString(R.string.talkback_header);
    }

    public SecSubHeaderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SecSubHeaderPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceCategoryStyle);
    }

    public SecSubHeaderPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View titleView = holder.itemView;
        // The description is set only when the bound row view is itself a TextView.
        if (titleView instanceof TextView) {
            TextView titleTextView = (TextView) titleView;
            String title = titleTextView.getText().toString();
            // An empty title gets no description. A title such as "Apps" is spoken as "Apps, "
            // followed by the talkback_header text.
            if (!TextUtils.isEmpty(title)) {
                title += mTalkBackMessageUpdated;
                titleTextView.setContentDescription(title);
            }
        }
    }
}
