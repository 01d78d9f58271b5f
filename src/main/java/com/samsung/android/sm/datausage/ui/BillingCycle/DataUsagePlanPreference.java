/*
 * Preference offering three plan options (daily, monthly, unlimited) as containers inside a
 * RadioGroup for one subscription. On bind, each container is tagged with its plan key, and the
 * one matching DataPlanManager's stored choice for subId is highlighted. A tap highlights the new
 * container and reports its key to OnPlanSelectedListener. subId starts as the default
 * subscription and setSubIdAndListener can replace it before binding.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.telephony.SubscriptionManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm_cn.R;

import app.datausage.plan.DataPlanManager;

import theme.AnimationSettings;

public class DataUsagePlanPreference extends Preference implements View.OnClickListener{

    public int subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    public RadioGroup planRadioGroup;
    public LinearLayout dailyContainer;
    public LinearLayout monthlyContainer;
    public LinearLayout unlimitedContainer;
    public LinearLayout selectedContainer;
    public OnPlanSelectedListener planListener;

    public DataUsagePlanPreference(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        subId = SmSubscriptionManager.getInstance(context).getDefaultSubscriptionId(context);
        setLayoutResource( R.layout.preference_data_usage_plan );
        setTitle( R.string.data_usage_plan );
    }

    public DataUsagePlanPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setSubIdAndListener(int subId, OnPlanSelectedListener listener) {
        planListener = listener;
        this.subId = subId;
    }

    /**
     * The containers are null until onBindViewHolder runs, so this must be called after binding.
     */
    public void setContainersEnabled(boolean enabled) {
        dailyContainer.setEnabled(enabled);
        monthlyContainer.setEnabled(enabled);
        unlimitedContainer.setEnabled(enabled);
    }

    /**
     * Recolours every option. The selected one gets the theme's colorPrimaryDark for text and icon
     * tint, the others default colours, and all are dimmed to half alpha when the preference is
     * disabled. The layout is expected to hold only LinearLayout children, each with the icon at
     * index 0, the text at 1 and the radio button at 2.
     */
    public final void selectPlanContainer(LinearLayout selected) {
        for(int i = 0; i < planRadioGroup.getChildCount(); i++){
            ViewGroup vg = (LinearLayout) planRadioGroup.getChildAt(i);
            TextView text = (TextView) vg.getChildAt(1);
            ImageView icon = (ImageView)vg.getChildAt(0);
            text.setAlpha(isEnabled() ? 1 : 0.5f);
            icon.setAlpha(isEnabled() ? 1 : 0.5f);
            Drawable iconDraw = icon.getDrawable();
            if (selected != vg) {
                text.setTextColor(getContext().getColor(R.color.dc_main_text_color_on_content_bg_theme));
                iconDraw.setTint(getContext().getColor(R.color.data_usage_plan_icon_default_color));
            } else {
                text.setTextColor(AnimationSettings.getAttrColor(getContext(), R.attr.colorPrimaryDark));
                iconDraw.setTint(AnimationSettings.getAttrColor(getContext(), R.attr.colorPrimaryDark));
            }
        }
        // The radio check and the cached selection move only when the selection actually changes.
        if(selectedContainer != selected) {
            planRadioGroup.check(selected.getChildAt(2).getId());
            selectedContainer = selected;
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        Log.i("DataUsagePlanPreference", "onBindViewHolder: ");
        planRadioGroup = (RadioGroup)holder.findViewById(R.id.plan_radio_group);
        dailyContainer = (LinearLayout)holder.findViewById(R.id.daily_container);
        monthlyContainer = (LinearLayout)holder.findViewById(R.id.monthly_container);
        unlimitedContainer = (LinearLayout)holder.findViewById(R.id.unlimited_container);
        dailyContainer.setOnClickListener(this);
        dailyContainer.setTag("daily");
        monthlyContainer.setOnClickListener(this);
        monthlyContainer.setTag("monthly");
        unlimitedContainer.setOnClickListener(this);
        unlimitedContainer.setTag("unlimited");
        DataPlanManager manager = DataPlanManager.getInstance(getContext());
        // Tags are compared with the stored plan choice string. If nothing matches, for example
        // when no choice is stored, no option is highlighted.
        for(int i = 0; i < planRadioGroup.getChildCount(); i++){
            LinearLayout v = (LinearLayout)planRadioGroup.getChildAt(i);
            if(v.getTag() != null && v.getTag().equals(manager.getPlanChoice(subId))) {
                selectPlanContainer(v);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the option that is already selected neither recolours anything nor calls the
        // listener.
        if(v == selectedContainer)
            return;
        if(v instanceof LinearLayout){
            selectPlanContainer((LinearLayout)v);
        }
        // The listener receives the container's tag, which is "daily", "monthly" or "unlimited".
        if (planListener != null && v.getTag() != null) {
            planListener.onPlanSelected(v.getTag().toString());
        }
    }

    public interface OnPlanSelectedListener {
        void onPlanSelected(String key);
    }
}
