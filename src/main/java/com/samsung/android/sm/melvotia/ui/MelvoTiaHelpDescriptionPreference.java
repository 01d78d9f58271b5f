/*
 * Preference that shows the help header: a Lottie animation, a help text with the app name filled
 * in, a title that depends on the junk-clean setting, and a summary line. The summary text is
 * stored in a field and reapplied on every bind, so a value set before the view exists still
 * appears. The title reads the same "key_auto_clean_junk_file" setting and default as
 * MelvoTiaFragment's switch, so the two stay consistent.
 */
package com.samsung.android.sm.melvotia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.sm_cn.R;

import melvotia.MelvoTiaHelper;

import app.context.AppContextHolder;
import app.context.PrivacyGate;

import app.util6.DeviceFeatures;

public class MelvoTiaHelpDescriptionPreference extends Preference {

    public String description;

    /**
     * Null until the first bind; setDescription only stores the text before then.
     */
    public TextView summaryView;

    public MelvoTiaHelpDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MelvoTiaHelpDescriptionPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MelvoTiaHelpDescriptionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelvoTiaHelpDescriptionPreference(Context context) {
        super(context);
    }

    public void setDescription(String desc) {
        description = desc;
        if (summaryView != null && description != null)
            summaryView.setText(description);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        Log.i("MelvoTiaHelpDescriptionPreference", "onBindViewHolder: ");

        LottieAnimationView animationView = (LottieAnimationView) holder.findViewById(R.id.lottie_anim_view);
        TextView viewTitle = (TextView) holder.findViewById(R.id.text_auto_clear_description);
        TextView viewTitle2 = (TextView) holder.findViewById(R.id.text_auto_clear_title);
        // Looked up again on each bind, and the stored description is then written into the new
        // view.
        summaryView = (TextView) holder.findViewById(R.id.text_auto_clear_info);
        setDescription(description);
        int descId = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.ps_auto_care_help_desc_tablet :
                R.string.ps_auto_care_help_desc;
        String name = getContext().getString(R.string.app_name);
        // The chosen help string takes the app name as its format argument.
        String message_2 = getContext().getString(descId, name);
        viewTitle.setText(message_2);

        MelvoTiaHelper acHelper = new MelvoTiaHelper();
        Context context = AppContextHolder.getAppContext();
        // If no value is stored, the default comes from PrivacyGate.isQihooNoticeNeeded, built on
        // the application context. A true result switches the title to the memory-and-junk
        // variant.
        boolean enableJunkFIle = acHelper.getBoolean(getContext(), "key_auto_clean_junk_file", new PrivacyGate(context).isQihooNoticeNeeded());
        String title_2 = enableJunkFIle ? getContext().getString(R.string.auto_care_memory_and_junk_clean_title) :
                getContext().getString(R.string.auto_care_memory_clean_title);

        viewTitle2.setText(title_2);

        // The animation is loaded by asset file name on every bind.
        animationView.setAnimation("Auto_optimisation_help.json");
    }
}
