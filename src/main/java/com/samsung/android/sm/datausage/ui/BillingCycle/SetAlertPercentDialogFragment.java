/*
 * Shows a seek-bar dialog for picking a warning percentage of a data limit and reports both the
 * percentage and the matching byte amount to a WarningValueListener. showWarningDialog builds the
 * fragment with the starting percentage and limit, stores the parent, title id and preference
 * through the base class's anchor setters, and shows it. While the dialog is open, the seek-bar
 * callbacks keep percent current, and onClick turns it into bytes when the positive button is
 * pressed. The dialog dismisses itself on pause.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import app.util5.DarkModeUtils;

import theme.AnimationSettings;

public class SetAlertPercentDialogFragment extends WrapListenerDialogFragment implements
        SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener {
    /**
     * Current percentage; it starts as the value passed in and is overwritten by each seek-bar
     * change.
     */
    public int percent;
    public long dataLimit;
    public TextView percentText;
    public WarningValueListener listener;

    public SetAlertPercentDialogFragment(int upper, long shownValue,
                                         WarningValueListener listener) {
        this.percent = upper;
        this.dataLimit = shownValue;
        this.listener = listener;
    }

    public static void showWarningDialog(AppCompatActivity activity, Fragment parent,
                                         int upper, long shownValue, int titleId, Preference preference, WarningValueListener listener) {

        final SetAlertPercentDialogFragment dialogFragment =
                new SetAlertPercentDialogFragment(upper, shownValue, listener);
        dialogFragment.setAnchorFragment(parent);
        // The title resource id is stored through setAnchorOffset and read back with
        // getAnchorOffset as the dialog title.
        dialogFragment.setAnchorOffset(titleId);
        dialogFragment.setAnchorObject(preference);
        dialogFragment.show(activity.getSupportFragmentManager(), "set_warning_value");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The byte amount is the limit times percent/100, computed in float and truncated. For
            // example, a limit of 1000 at 80 gives 800.
            listener.onWarningValueSet(percent, (long) (dataLimit * ((float) percent / 100)));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_warning_value, null, false);
        SeekBar seekBar = view.findViewById(R.id.seekbar);
        // In dark mode the bar is tinted with the highlight colour, and its track uses
        // colorPrimary with the alpha bits ANDed with 0x66, so an opaque colour becomes about 40%
        // opaque.
        if (DarkModeUtils.isDarkModeEnabled(getContext())) {
            seekBar.setProgressTintList(ColorStateList.valueOf(context.getColor(R.color.c_link_highlight_color_theme)));
            seekBar.setIndeterminateTintList(ColorStateList.valueOf(context.getColor(R.color.c_link_highlight_color_theme)));
            seekBar.setThumbTintList(ColorStateList.valueOf(context.getColor(R.color.c_link_highlight_color_theme)));
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(AnimationSettings.getAttrColor(getContext(), R.attr.colorPrimary) & 0x66FFFFFF));
        }
        TextView limitView = view.findViewById(R.id.tv_limit);
        // Must be found before setProgress below, because a progress change calls
        // onProgressChanged, which writes to this view.
        percentText = view.findViewById(R.id.tv_percent);
        seekBar.setOnSeekBarChangeListener(this);
        // The positive button is wired to dismissHandler, and this fragment is registered as its
        // click listener.
        dismissHandler.setClickListener(this);
        // The limit is shown as a formatted file size.
        limitView.setText(FormatterWrapper.formatFileSize(getContext(), dataLimit, 8));
        // Starting from 0, a non-zero value fires onProgressChanged and fills the percent text; a
        // value of 0 leaves the text as inflated.
        seekBar.setProgress(percent);
        dialog = new AlertDialog.Builder(getContext()).setView(view).setTitle(getAnchorOffset())
                .setPositiveButton(R.string.data_usage_cycle_editor_positive, dismissHandler)
                .setNegativeButton(android.R.string.cancel, null).create();
        configureWindow();
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it does not stay open across a
        // pause.
        dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        percent = seekBar.getProgress();
        // Shown as, for example, "80%", formatted with the default locale.
        percentText.setText(String.format("%d%%", seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // percent, which onClick reports, is also refreshed when a touch drag ends.
        percent = seekBar.getProgress();

    }

    public interface WarningValueListener {
        void onWarningValueSet(int per, long shownValue);
    }
}
