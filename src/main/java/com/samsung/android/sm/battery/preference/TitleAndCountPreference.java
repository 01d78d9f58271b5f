/*
 * A settings row with a title and a count. The count TextView is captured during binding so that
 * updateCountView can change it later. Updates made before the first bind are logged and then
 * dropped. They are not replayed when the row is bound, so the count appears only if an update
 * arrives after binding.
 */
package com.samsung.android.sm.battery.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import app.util5.SettingSearchUtils;

public class TitleAndCountPreference extends Preference {
    /**
     * Null until the first bind; after that it points at the count view from the latest bind.
     */
    public TextView countView;

    public TitleAndCountPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_with_title_and_count_layout);
    }

    public TitleAndCountPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.preference_with_title_and_count_layout);
    }

    public void updateCountView(CharSequence charSequence) {
        StringBuilder sb = new StringBuilder("updateCountView mCount");
        // The log line records whether the view is still unset, followed by the requested text.
        boolean isCountViewNull = true;
        if (this.countView != null) {
            isCountViewNull = false;
        }
        sb.append(isCountViewNull);
        sb.append(" countText ");
        sb.append((Object) charSequence);
        Log.i("TitleAndCountPreference", sb.toString());
        TextView textView = this.countView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    @Override // androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The count view is captured before the superclass binds the row. Search highlighting is
        // applied to the whole row, based on the preference's extras.
        this.countView = (TextView) holder.findViewById(R.id.count);
        Log.i("TitleAndCountPreference", "onBindViewHolder");
        SettingSearchUtils.highlightIfSearched(holder.itemView, getExtras());
        super.onBindViewHolder(holder);
    }
}
