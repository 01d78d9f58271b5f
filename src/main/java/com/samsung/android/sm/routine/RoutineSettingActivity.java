/*
 * Shows an On/Off choice dialog for a routine tag and returns the choice to the caller as an
 * activity result. onCreate first inflates the dialog content and builds the two radio items,
 * preselected from the intent_params extra. It then checks the tag and valid_state extras, sets
 * the guide text and shows the dialog. Done returns label_params and intent_params ("1" or "0").
 * Cancel, back and outside cancellation finish without setting a result.
 */
package com.samsung.android.sm.routine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.DialogAppCompatActivity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import routine.RoutineBatteryItemView;

public class RoutineSettingActivity extends DialogAppCompatActivity {
    public TextView guideText;
    public RadioGroup radioGroup;
    /**
     * Index of the chosen item: 0 is On, 1 is Off.
     */
    public int selectedPosition;

    /**
     * Dialog content view. initViews fills it and showChoiceDialog uses it, so initViews must run
     * first.
     */
    public View v;

    /**
     * Sends the localized label and the "1"/"0" value together, so the caller gets both a display
     * text and a stored value.
     */
    public void sendResult(boolean checked) {
        SemLog.d("RoutineSettingActivity", "broadcastSetValue() save : " + checked);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("label_params", getString(checked ? R.string.on : R.string.off));
        resultIntent.putExtra("intent_params", checked ? "1" : "0");
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public final void populateRadioGroup() {
        int i;
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.on));
        items.add(getString(R.string.off));

        int defaultPosition = 0;
        Intent intent = getIntent();
        // Without the extra, On (position 0) is preselected. "1" selects On, and any other value
        // selects Off.
        String currentParams = (intent != null) ? intent.getStringExtra("intent_params") : null;

        if (currentParams != null) {
            defaultPosition = "1".equals(currentParams) ? 0 : 1;
        }

        if (radioGroup != null) {
            for (i = 0; i < items.size(); i++) {
                RoutineBatteryItemView itemView = new RoutineBatteryItemView(this);
                itemView.setRadioText(items.get(i));
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each item captures its own index, so the click records the right
                        // position; checkRadio then unchecks the other items.
                        selectedPosition = index;
                        checkRadio(index);
                    }
                });
                radioGroup.addView(itemView, i);

                if (i == defaultPosition) {
                    selectedPosition = i;
                    itemView.setChecked(true);
                }
            }
        }
    }

    public final void showChoiceDialog(String tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(tag)
                .setView(v)
                .setPositiveButton(R.string.sb_detail_done, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SemLog.d("RoutineSettingActivity", "onClick, position : " + selectedPosition);
                        // Position 0 is On, so choosing On sends true. sendResult already calls
                        // finish.
                        sendResult(selectedPosition == 0);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing without setResult leaves the result as RESULT_CANCELED.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final String getDescription(String tag) {
        switch (tag) {
            case "protect_battery":
                return getResources().getString(R.string.protect_battery_description);
            // Only protect_battery has a description; for other tags the empty string hides the
            // guide text.
            default:
                return "";
        }
    }

    public final String getTitle(String tag) {
        switch (tag) {
            case "enhanced_processing":
                return getResources().getString(R.string.enhanced_cpu_title);
            case "fast_cable_charging":
                return getResources().getString(R.string.fast_charging);
            case "protect_battery":
                return getResources().getString(R.string.protect_battery);
            case "super_fast_cable_charging":
                return getResources().getString(R.string.super_fast_cable_charging);
            case "fast_wireless_charging":
                return getResources().getString(R.string.fast_wireless_charging);
            // Tags without their own case, processing_speed among them, fall back to the battery
            // title.
            default:
                return getResources().getString(R.string.title_battery);
        }
    }

    public final void setGuideText(String tag) {
        // Relies on initViews having set guideText.
        if (tag.isEmpty()) {
            guideText.setVisibility(View.GONE);
        } else {
            guideText.setVisibility(View.VISIBLE);
            guideText.setText(tag);
        }
    }

    public final void initViews() {
        // Inflated without a parent because the dialog builder attaches the view later.
        v = getLayoutInflater().inflate(R.layout.routine_battery_dialog, null);
        radioGroup = v.findViewById(R.id.routine_dialog_radio_group);
        guideText = v.findViewById(R.id.guide_body_text);

        populateRadioGroup();
    }

    public final void checkRadio(int position) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RoutineBatteryItemView itemView = (RoutineBatteryItemView) radioGroup.getChildAt(i);
            itemView.setChecked(i == position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Views are built before the intent check, so the radio items already reflect
        // intent_params.
        initViews();

        if (intent == null) {
            Log.w("RoutineSettingActivity", "no info");
            finish();
            return;
        }

        String tag = intent.getStringExtra("tag");
        // A missing valid_state defaults to 0 and passes the check; any negative value ends the
        // activity.
        int validState = intent.getIntExtra("valid_state", 0);

        if (validState < 0 || tag == null) {
            SemLog.e("RoutineSettingActivity", "ErrorCode validState:" + validState + ", tag:" + tag);
            finish();
            return;
        }

        String title = getTitle(tag);
        String description = getDescription(tag);
        setGuideText(description);
        showChoiceDialog(title);
    }
}
