/*
 * Settings screen for the 4x1 widget that adds a usage-option spinner, listing used size then free
 * size, to the base settings layout. bindViews inserts this row at the top of the bottom layout
 * before the base class binds its own views. Picking an item writes its position into
 * config.usageOption and pushes the config to the presenter for a new preview. The drop-down
 * offsets are set after layout, and the preview gets a capped width and a fixed height.
 */
package com.samsung.android.sm.widgetapp.settings;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import widgetsettings.WidgetSettingsBase;
import widgetsettings.DropDownAdapter;

import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import widget.Widget4x1View;
import widget.WidgetPresenter;

import java.util.ArrayList;

public class SMComplexWidgetSettingsActivity extends WidgetSettingsBase {
    public Spinner usageOptionSpinner;

    // opens the usage option drop-down
    private void toggleNightMode(View view) {
        this.usageOptionSpinner.performClick();
    }

    public final void applyConfig() {
        // The presenter must receive the config before updatePreview, or the preview would show
        // the previous settings.
        this.presenter.setConfig(this.config);
        this.presenter.updatePreview();
    }

    private void adjustDropDownOffset(View view) {
        // The vertical offset is the popup top padding plus the title's height plus the text
        // padding, negated to pull the drop-down up over the row; for example 8 + 40 + 12 gives
        // -60 px. The horizontal offset is the negated dimension alone.
        int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.sesl_menu_popup_top_padding) + view.findViewById(R.id.usage_option_title).getHeight();
        int dimensionPixelOffset2 = dimensionPixelOffset + this.context.getResources().getDimensionPixelOffset(R.dimen.winset_list_textview_padding_vertical);
        int dimensionPixelOffset3 = this.context.getResources().getDimensionPixelOffset(R.dimen.widget_settings_dropdown_horizontal_offset);
        this.usageOptionSpinner.setDropDownVerticalOffset( -dimensionPixelOffset2);
        this.usageOptionSpinner.setDropDownHorizontalOffset( -dimensionPixelOffset3);
    }

    @Override
    public String provideLogTag() {
        return "SmWidget.Settings.4x1";
    }

    @Override
    public WidgetPresenter createPresenter() {
        return new Widget4x1View(this.context, this.layoutHelper);
    }

    @Override
    public void bindViews() {
        ViewGroup viewGroup = (LinearLayout) findViewById(R.id.widget_bottom_layout);
        View optionRow = LayoutInflater.from(this.context).inflate(R.layout.widget_settings_bottom_layout_usage_option, viewGroup, false);
        this.usageOptionSpinner = (Spinner) optionRow.findViewById(R.id.usage_option_spinner);
        // Click sounds are turned off for the row, whose click only forwards to the spinner.
        optionRow.setSoundEffectsEnabled(false);
        optionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SMComplexWidgetSettingsActivity.this.toggleNightMode(view);
            }
        });
        ArrayList arrayList = new ArrayList();
        // List order defines the stored value: position 0 is used size and 1 is free size.
        arrayList.add(this.context.getString(R.string.widget_settings_show_usage_option_used_size));
        arrayList.add(this.context.getString(R.string.widget_settings_show_usage_option_free_size));
        ArrayAdapter dropDownAdapter = new DropDownAdapter(this.context, R.layout.widget_settings_spinner_layout, arrayList);
        dropDownAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        this.usageOptionSpinner.setAdapter(dropDownAdapter);
        this.usageOptionSpinner.setSelection(this.config.usageOption);
        this.usageOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SemLog.i("SmWidget.Settings.4x1", "usage option selected : " + position + ", current pos : " + SMComplexWidgetSettingsActivity.this.config.usageOption);
                SMComplexWidgetSettingsActivity activity = SMComplexWidgetSettingsActivity.this;
                // Only a real change is applied, so a callback the spinner raises for its current
                // position, such as after setSelection, does not redraw the preview.
                if (activity.config.usageOption != position) {
                    activity.config.usageOption = position;
                    activity.applyConfig();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Index 0 puts the usage row above whatever the bottom layout already holds.
        viewGroup.addView(optionRow, 0);
        // Deferred until after layout, because getHeight on the title returns 0 before the view is
        // measured and laid out.
        optionRow.post(new Runnable() {
            @Override
            public void run() {
                SMComplexWidgetSettingsActivity.this.adjustDropDownOffset(optionRow);
            }
        });
        super.bindViews();
    }

    @Override
    public void loadConfigFromPrefs(SharedPreferences sharedPreferences, WidgetConfig widgetConfig) {
        // A missing preference falls back to position 0, used size, and is read before the base
        // class fills the remaining fields.
        widgetConfig.usageOption = sharedPreferences.getInt("pref_key_widget_usage_option", 0);
        super.loadConfigFromPrefs(sharedPreferences, widgetConfig);
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // Width is capped, e.g. 1200 px against a 1000 px maximum gives 1000; the reported height
        // is ignored in favour of a fixed dimension.
        width = Math.min(width, this.context.getResources().getDimensionPixelSize(R.dimen.widget_settings_4x1_preview_max_width));
        height = this.context.getResources().getDimensionPixelSize(R.dimen.widget_settings_preview_height);
        this.layoutHelper.setPreviewSize(width, height);
        String tag = "SmWidget.Settings.4x1";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handlePreviewSizeChanged : ");
        stringBuilder.append(width);
        stringBuilder.append(", ");
        stringBuilder.append(height);
        SemLog.d(tag, stringBuilder.toString());
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // Re-syncs the spinner with config.usageOption after the base class refreshes its views.
        this.usageOptionSpinner.setSelection(this.config.usageOption);
    }
}
