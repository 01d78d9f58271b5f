/*
 * Base activity for configuring one home-screen widget. It reads the widget id from the launching
 * intent and loads a working WidgetConfig from saved state or from per-widget preferences. It then
 * binds color radio groups, an opacity seek bar and a night-mode switch that edit that config.
 * Each edit hands the config to the presenter, which repaints a live preview, and a global layout
 * listener rebuilds the preview when its box changes size. Save, cancel, back and Home all go
 * through handleFinishAction, and only save writes the config through the presenter and broadcasts
 * an update. Subclasses supply the log tag, the presenter and the reaction to a new preview size.
 */
package widgetsettings;

import geom.IntPair;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import app.base.DcAppCompatActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.samsung.android.sm.widgetapp.data.WidgetConfig;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AccessibilityHelper;
import app.util5.DarkModeUtils;
import app.util5.WindowUtils;
import widget.LayoutSizeProvider;
import widget.WidgetPresenter;
import widget2.SMWidgetUtils;
import widget2.WidgetSettings;

public abstract class WidgetSettingsBase extends DcAppCompatActivity {

    /**
     * Set to this activity in onCreate, and used wherever a Context is passed on.
     */
    public Context context;
    /**
     * Created by the subclass in onCreate. It must exist before initConfig and initViews2, which
     * both drive it.
     */
    public WidgetPresenter presenter;

    /**
     * These view fields stay null until bindViews runs, and updateViews and updateRadioButtons
     * dereference them without checks.
     */
    public ViewGroup whiteRadioGroup;
    public ViewGroup blackRadioGroup;
    public ViewGroup seekBarLayout;
    public TextView percentageText;
    public SeslSeekBar opacitySeekBar;
    public SwitchCompat nightModeSwitch;

    public String logTag;
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the launching intent's extra.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public WidgetConfig config = new WidgetConfig(); // 설정을 하는동안의 상태. 나갈 때 저장
    public LayoutSizeProvider layoutHelper = new LayoutSizeProvider();

    public abstract String provideLogTag();

    public int getWidgetId() {
        return widgetId;
    }

    /**
     * Copies the size from loadSizeInfo into the box's existing layout params. If either dimension
     * is zero or negative, the params come back unchanged and the layout's own size stays. The
     * caller still has to call setLayoutParams.
     */
    public final ViewGroup.LayoutParams applyPreviewSize(ViewGroup previewBox) {
        ViewGroup.LayoutParams params = previewBox.getLayoutParams();
        IntPair widget2x2size = loadSizeInfo();
        if (widget2x2size.first > 0 && widget2x2size.second > 0) {
            params.width = widget2x2size.first;
            params.height = widget2x2size.second;
        }
        return params;
    }

    /**
     * Asks the size provider for this widget's size, passing 1 as its last argument.
     * applyPreviewSize treats first as the width and second as the height.
     */
    public final IntPair loadSizeInfo() {
        return layoutHelper.getWidgetSize(context, widgetId, 1);
    }

    // region : buttons
    public final View.OnClickListener radioClickListener = (view) -> onRadioGroupClicked(view);

    /**
     * Always repaints the background. Text and icon colors are repainted only when changeImage is
     * true, which the seek bar listener passes when the opacity meets or crosses 50 or involves 0.
     */
    public final void applyOpacityChange(boolean changeImage) {
        presenter.setConfig(config);
        presenter.updateBackground();
        if (changeImage) {
            presenter.updateTextColor();
            presenter.updateIconColor();
        }
    }

    public final SeslSeekBar.OnSeekBarChangeListener seekBarListener = new SeslSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeslSeekBar seekBar, int newAlpha, boolean fromUser) {
            // changed:: 색구분은 0,50,100,에서만
            newAlpha = toSeekBarProgress(newAlpha);
            // The raw progress is first multiplied by 10, so progress 5 becomes 50 before it is
            // compared with and stored in config.bgOpacity. An unchanged value returns without
            // touching the preview.
            boolean changed = (newAlpha != config.bgOpacity);
            if (changed) {
                // Example: going from 40 to 60 crosses 50 and repaints text and icons, while going
                // from 60 to 70 repaints only the background. Going from 30 to 0 repaints
                // everything because one side is 0.
                boolean changed2 =
                        (newAlpha <= 50 && config.bgOpacity >= 50) ||
                                (newAlpha >= 50 && config.bgOpacity <= 50) ||
                                newAlpha == 0 || config.bgOpacity == 0;
                // Stored before updateTransparencyText and applyOpacityChange, since both read
                // config.bgOpacity.
                config.bgOpacity = newAlpha;
                updateTransparencyText();
                applyOpacityChange(changed2);
            }
        }

        @Override
        public void onStartTrackingTouch(SeslSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeslSeekBar seekBar) {

        }
    };

    /**
     * Integer division truncates, so 95 gives 9 and 100 gives 10. updateViews uses this to set the
     * seek bar position from config.bgOpacity.
     */
    public final int toPercent(int seekBarProgress) {
        return seekBarProgress/10;
    }
    /**
     * The seek bar listener uses this scale, so progress 7 becomes 70.
     */
    public final int toSeekBarProgress(int percent) {
        return percent*10;
    }

    /**
     * Fires on every checked change, including the programmatic one from toggleNightMode. A
     * setChecked call with the value the switch already holds causes no further callback, because
     * CompoundButton only notifies on a real change.
     */
    public final CompoundButton.OnCheckedChangeListener switchListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean checked = nightModeSwitch.isChecked();
            nightModeSwitch.setChecked(checked);

            // updateViews runs before onConfigChanged, so the radio groups are dimmed or restored
            // for the new matchDark before the preview repaints.
            config.matchDark = checked;
            updateViews();
            onConfigChanged();
        }
    };

    /**
     * Click handler for the whole switch row. Flipping the switch triggers switchListener, which
     * performs the config update.
     */
    private void toggleNightMode(View view) {
        nightModeSwitch.setChecked( ! nightModeSwitch.isChecked());
    }

    /**
     * Only the black and white group containers change bgColor. The radio buttons are then
     * re-synced from config and the preview repainted. Any other view id is logged and ignored.
     */
    private void onRadioGroupClicked(View view) {
        final int id = view.getId();
        if (id == R.id.radio_group_black || id == R.id.radio_group_white) {
            // 1: black, 0: white
            config.bgColor = id == R.id.radio_group_black ? 1 : 0;

            updateRadioButtons();
            onRadioChanged();
        }
        else {
            SemLog.e("SmWidget.SettingsBase", "mClickListener Wrong case!!");

        }
    }
    // endregion

    // region lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // logTag must be set first, because every later log call in this class uses it.
        logTag = provideLogTag();
        SemLog.d(logTag, "onCreate");
        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        this.context = this;

        // setting layout --
        setContentViewWithToolbar(R.layout.widget_settings_activity);
        // 액션바 커스텀
        setupToolbar();
        // Pane sizing and the preview listener come after the content view is inflated, since both
        // look up views in it.
        setupBottomNav();
        measureContentFrame();
        addLayoutListener();

        // The presenter must exist before initConfig and initViews2, which hand it the config and
        // ask it for the preview view.
        presenter = createPresenter();

        // The config is loaded before the views are built, so the first updateViews shows the
        // stored or restored values.
        initConfig(savedInstanceState);
        initViews2();
        // semSetRoundedCorners(0) is a vendor View call; AOSP windows have no such corner setting.
        // Requests Home key delivery so onKeyUp can treat Home as a cancel.
        WindowUtils.requestSystemKeyEvent2(KeyEvent.KEYCODE_HOME, true, getComponentName());
    }

    // 가로모드가 되었을 때, 그것을 미리보기에 반영
    public class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public final View previewView;
        /**
         * The last size starts at 0, so the first layout with a non-zero size always triggers a
         * rebuild. Later layouts rebuild only when the outer box's measured size changes, as after
         * rotation.
         */
        public int lastWidth;
        public int lastHeight;

        public PreviewLayoutListener(View previewView) {
            this.previewView = previewView;
        }

        @Override
        public void onGlobalLayout() {
            // configuration change 를 감지해 새로운 데이터로 미리보기 변경
            final int currentWidth = previewView.getMeasuredWidth();
            final int currentHeight = previewView.getMeasuredHeight();
            SemLog.d(logTag, "onGlobalLayout :: " +
                    "(" + lastWidth + ", " + lastHeight + ") to (" + currentWidth + ", " + currentHeight + ")");

            if (lastWidth != currentWidth || lastHeight != currentHeight) {
                lastWidth = currentWidth;
                lastHeight = currentHeight;

                View previewBox = previewView.findViewById(R.id.widget_preview);

                // The subclass receives the inner preview's size, not the outer box's size that
                // triggered the change. The preview is then recreated and recolored from the
                // current config.
                onPreviewSizeChanged(previewBox.getMeasuredWidth(), previewBox.getMeasuredHeight());
                updatePreview();
                applyPreviewState();
            }
        }
    }

    /**
     * Called from the layout listener with the inner preview's measured width and height, before
     * the preview is rebuilt.
     */
    public abstract void onPreviewSizeChanged(int w, int h);

    // Rebuilds the preview whenever the preview box is measured with a new size
    public final void addLayoutListener() {
        View previewBox = findViewById(R.id.widget_preview_box);
        ViewTreeObserver vto = previewBox.getViewTreeObserver();
        // The listener is never removed here, so it runs on every global layout pass of this tree.
        vto.addOnGlobalLayoutListener(new PreviewLayoutListener(previewBox));
    }

    // Splits the screen width into start pane, content and end pane
    public final void measureContentFrame() {
        // Only tablets in landscape get fixed pane widths; otherwise the layout's own widths stay.
        // Example: 1000 dp at density 2 gives 2000 px, and a width ratio of 0.75 makes the content
        // 1500 px and each side pane 250 px.
        if (SMWidgetUtils.isTablet(this) && DarkModeUtils.isLandscape(this)) {
            int w_dp = getResources().getConfiguration().screenWidthDp;
            int w_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w_dp, getResources().getDisplayMetrics());
            int contentW = (int) (getResources().getFraction(R.fraction.widget_flexible_space_middle_screen_content_width_ratio, w_px, 1));
            int spaceMargin = (w_px - contentW) / 2;
            View start = findViewById(R.id.content_start_pane);
            View end = findViewById(R.id.content_end_pane);
            View content = findViewById(R.id.content_frame);
            setViewWidth(start, spaceMargin);
            setViewWidth(content, contentW);
            setViewWidth(end, spaceMargin);
            SemLog.i("SmWidget.SettingsBase", "measureContentFrame : spaceWidthPx, " + spaceMargin + ". w dp: " + w_dp +", w px: " + w_px);
        }
    }

    /**
     * Writes the width back through setLayoutParams so the view requests a new layout. The view
     * must already have layout params.
     */
    public final void setViewWidth(View start, int w) {
        final ViewGroup.LayoutParams params = start.getLayoutParams();
        params.width = w;
        start.setLayoutParams(params);
    }

    public abstract WidgetPresenter createPresenter();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the in-progress config so that initConfig can restore unsaved edits after the
        // activity is recreated, instead of rereading preferences.
        outState.putParcelable("SAVED_INSTANCE_KEY_WIDGET_CONFIG", config);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        SemLog.d(logTag, "onBackPressed :: " + getWidgetId());
        // Back goes through the confirm path, so a dialog appears only if config differs from what
        // is stored.
        handleFinishAction(3);
    }

    /**
     * Both initial loading and isConfigChanged read this widget's preferences through this call.
     */
    public final SharedPreferences createPreferences() {
        return new WidgetSettings().getPrefs(context, getWidgetId());
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save and cancel items appear in the options menu only in landscape. In portrait, the
        // bar wired by setupBottomNav dispatches the same items to onMenuItemSelected.
        if (DarkModeUtils.isLandscape(this)) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_widget_setting, menu);
        }
        return true;
    }
    // endregion

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Home discards edits without the confirm dialog, and the event still reaches super.
        // onCreate requests Home delivery, and a DropDownAdapter built with this activity forwards
        // its dropdown key-ups here too.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            SemLog.d(logTag, "home key pressed");
            handleFinishAction(4);
        }
        return super.onKeyUp(keyCode, event);
    }

    // region :: model
    public void loadConfigFromPrefs(SharedPreferences preferences, WidgetConfig target) {
        // Stored values map directly except opacity, which is 100 minus the stored value. So a
        // stored 30 gives bgOpacity 70, and a missing key gives 100. matchDark defaults to true
        // and bgColor to 0, white.
        target.bgColor = preferences.getInt("pref_key_widget_colorMode", 0);
        target.bgOpacity = 100 - preferences.getInt("pref_key_widget_alphaValue", 0);
        target.matchDark = preferences.getBoolean("pref_key_widget_darkmode", true);
    }

    public void restoreConfig(Bundle savedInstanceState) {
        // If the key is absent or cloning throws, config keeps its current value.
        WidgetConfig saved = (WidgetConfig) savedInstanceState.getParcelable("SAVED_INSTANCE_KEY_WIDGET_CONFIG");
        if (saved != null) {
            try {
                config = saved.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void initConfig(Bundle savedInstanceState) {
        SemLog.d(logTag, "widget id: " + getWidgetId() + ", savedInstanceState is null? "
                + (savedInstanceState == null));
        // Saved state wins over preferences, so edits made before recreation survive.
        if (savedInstanceState != null) {
            restoreConfig(savedInstanceState);
        } else {
            loadConfigFromPrefs(createPreferences(), config);
        }
        // Set after either branch, so the id from the intent overrides whatever was stored or
        // restored.
        config.widgetId = getWidgetId();
    }
    // endregion

    // region : bindViews

    public void updateViews() {
        // The color choice is disabled and dimmed only when the system is in night mode and the
        // widget is set to follow it.
        boolean enabled = !(DarkModeUtils.isNightMode(context)
                && config.matchDark);
        setEnabledDimmed(whiteRadioGroup, enabled);
        setEnabledDimmed(blackRadioGroup, enabled);
        updateRadioButtons();
        // Converts the stored opacity with toPercent and sets the position with false as the
        // animate argument.
        opacitySeekBar.setProgress(toPercent(config.bgOpacity), false);

        updateTransparencyText();
        // On the first call this can fire switchListener once, which stores the same matchDark and
        // repaints. After a toggle it matches the switch and fires nothing.
        nightModeSwitch.setChecked(config.matchDark);
    }

    public final void setEnabledDimmed(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Dimmed views are drawn at 40 percent opacity.
        view.setAlpha(enabled ? 1 : 0.4f); // 0 ~ 1.f
    }

    public final void updateRadioButtons() {
        // bgColor 0 checks white and any other value checks black, so the two buttons are never
        // checked together.
        boolean isWhite = config.bgColor == 0;
        RadioButton whiteRadio = (RadioButton) whiteRadioGroup.findViewById(R.id.radio_button_white);
        whiteRadio.setChecked(isWhite);
        RadioButton blackRadio = (RadioButton) blackRadioGroup.findViewById(R.id.radio_button_black);
        blackRadio.setChecked( ! isWhite);
    }

    /**
     * Looks up and stores every edit control and attaches its listener. It must run before
     * updateViews, which reads these fields.
     */
    public void bindViews() {
        TextView colorTextView = (TextView) findViewById(R.id.background_color_text);
        AccessibilityHelper.setHeaderAccessibility(context, colorTextView, colorTextView.getText().toString());

        whiteRadioGroup = (ViewGroup) findViewById(R.id.radio_group_white);
        whiteRadioGroup.setOnClickListener(radioClickListener);
        blackRadioGroup = (ViewGroup) findViewById(R.id.radio_group_black);
        blackRadioGroup.setOnClickListener(radioClickListener);

        seekBarLayout = findViewById(R.id.widget_seekbar_layout);
        // 길이 조정
        percentageText = findViewById(R.id.seekbar_percentage);
        // The minimum width is the measured width of the transparency text formatted with the
        // three-digit value 255, so shorter percentages fit without the label changing width.
        int minLength = (int) Math.ceil(
                percentageText
                        .getPaint()
                        .measureText(String.format(getString(R.string.widget_setting_transparency_text), 255)));
        percentageText.setMinWidth(minLength);

        opacitySeekBar = (SeslSeekBar) findViewById(R.id.opacity_seekbar);
        opacitySeekBar.setMode(8);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        // day night mode
        nightModeSwitch = (SwitchCompat) findViewById(R.id.match_with_night_mode_switch);
        nightModeSwitch.setOnCheckedChangeListener(switchListener);

        // click switch
        View matchWithNightModeContainer = findViewById(R.id.match_with_night_mode_container);
        // Clicking anywhere on the row toggles the switch.
        matchWithNightModeContainer.setOnClickListener(this::toggleNightMode);
    }

    /**
     * The preview is created first so the presenter has views to color. bindViews then fills the
     * fields that updateViews needs, and applyPreviewState finally colors the preview from config.
     */
    public final void initViews2() {
        updatePreview();
        bindViews();
        updateViews();
        applyPreviewState();
    }

    public final void updatePreview() {
        ViewGroup previewBox = (ViewGroup) findViewById(R.id.widget_preview);
        // Old preview views are removed first, so each rebuild leaves exactly one preview child.
        previewBox.removeAllViewsInLayout();
        ViewGroup.LayoutParams params = applyPreviewSize(previewBox);
        previewBox.setLayoutParams(params);
        presenter.setConfig(config);

        // The presenter gets the config before building the preview, so the new view starts from
        // the current edits.
        View view = (View) presenter.createPreviewView(1, 1, previewBox);
        previewBox.addView(view);
    }
    // endregion

    // region : finish procedure
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // Shared by the options menu and the bottom bar. It returns true only for save and cancel,
        // so other items fall through to the superclass.
        int id = menuItem.getItemId();
        if (id == R.id.action_save) {
            handleFinishAction(1);
            return true;
        } else if (id == R.id.action_cancel) {
            handleFinishAction(2);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return onMenuItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    public final void setupToolbar() {
        setSupportActionBar(findViewById(R.id.widget_setting_toolbar));
        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        if (ab != null){
            // title 기본값
            ab.setTitle(R.string.widget_setting);
            ab.setDisplayHomeAsUpEnabled(false);
        }
    }

    public final void setupBottomNav() {
        BottomNavigationView nav = findViewById(R.id.edit_appbar_portrait);
        // The bar's id may be absent from the inflated layout, and a null lookup simply skips
        // wiring it.
        if (nav != null) {
            nav.setOnNavigationItemSelectedListener(this::onMenuItemSelected);
        }
    }

    // finishMode: 1 save, 2 cancel, 3 back pressed, 4 home key
    public final void handleFinishAction(int finishMode) {
        // Back is the only mode that can ask before leaving. Cancel and Home discard at once, and
        // unknown modes are only logged.
        switch (finishMode) {
            case 1: {
                saveAndExit();
                break;
            }
            case 3: {
                if (isConfigChanged()) {
                    showConfirmDialog();
                }
                else {
                    cancelAndExit();
                }
                break;
            }
            case 4:
            case 2: {
                cancelAndExit();
                break;
            }
            default: {
                SemLog.e("SmWidget.SettingsBase", "onFinishConfig Wrong case!!");
            }
        }
    }

    public final void saveAndExit() {
        // Stops a second save once finish has been called, for example after the dialog's save
        // button.
        if (isFinishing()) return;
        SemLog.d(logTag, "onSavePressed");
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getWidgetId());
        // The result is set before finish, so the caller receives RESULT_OK with the widget id.
        setResult(RESULT_OK, intent);
        // The config is written through the presenter before the update broadcast, and the
        // preferences are cleared only afterwards.
        saveToPresenter();
        sendUpdateBroadcast();
        clearPrefs();
        finishWithFade();
    }

    /**
     * No result is set here, so the caller gets the activity's default result of canceled unless
     * one was set earlier.
     */
    public final void cancelAndExit() {
        SemLog.d(logTag, "onCancelPressed");
        clearPrefs();
        finishWithFade();
    }

    public final void finishWithFade() {
        finish();
        // Called right after finish so the fade-out replaces the default closing animation.
        overridePendingTransition(0, R.anim.widget_setting_fade_out);
    }

    public final void saveToPresenter() {
        presenter.saveConfig(getWidgetId(), config);
    }
    public final void clearPrefs() {
        // Removes the preference file named widget_settings and one per-widget key, on save and on
        // cancel alike.
        context.deleteSharedPreferences("widget_settings");
        new WidgetSettings().removeKey(context, "pref_key_widget_Color", getWidgetId()); // 쓰레기 값지워주기
    }

    public final boolean isConfigChanged() {
        // The stored state is built with the same widget id as config before the two are compared
        // with equals. Any difference makes back show the dialog.
        WidgetConfig prevConfig = new WidgetConfig();
        prevConfig.widgetId = getWidgetId();
        loadConfigFromPrefs(createPreferences(), prevConfig);
        boolean changed = ( ! config.equals(prevConfig));

        SemLog.i(logTag, "widgetConfig changed from " + prevConfig);
        SemLog.i(logTag, " to " + config);
        return changed;
    }

    public final void showConfirmDialog() {
        // Save saves and exits, discard exits without saving, and the neutral button only closes
        // the dialog and leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.widget_settings_confirm_dialog_body)
                .setPositiveButton(R.string.widget_settings_menu_save, (dialog, which) -> onSaveConfirmed(dialog, which))
                .setNegativeButton(R.string.widget_settings_confirm_dialog_discard, (dialog, which) -> onDiscardConfirmed(dialog, which))
                .setNeutralButton(R.string.widget_settings_menu_cancel, (dialog, which) -> dismissDialog(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        // Cancel
        dialog.dismiss();
    }

    private void onSaveConfirmed(DialogInterface dialog, int which) {
        // Save
        saveAndExit();
    }

    private void onDiscardConfirmed(DialogInterface dialog, int which) {
        // Discard
        cancelAndExit();
    }
    // endregion

    // region :: util functions

    public final void updateTransparencyText() {
        // 투명도 표시 업데이트
        percentageText.setText(
                String.format(getString(R.string.widget_setting_transparency_text), config.bgOpacity));
        // The accessibility description reads as the percentage, a percent sign, a comma and the
        // transparency label. It is set only once seekBarLayout has been bound.
        StringBuilder sb = new StringBuilder()
                .append("")
                .append(config.bgOpacity)
                .append("%")
                .append(",")
                .append(getResources().getString(R.string.background_transparency));
        if (seekBarLayout!= null) {
            seekBarLayout.setContentDescription(sb);
        }
    }

    public final void applyPreviewState() {
        presenter.updateBackground();
        presenter.updateTextColor();
        presenter.updateIconColor();
    }

    /**
     * This and onConfigChanged both pass config to the presenter and then repaint the background,
     * text and icons.
     */
    public final void onRadioChanged() {
        presenter.setConfig(config);
        applyPreviewState();
    }

    public final void onConfigChanged() {
        presenter.setConfig(config);
        applyPreviewState();
    }

    public final void sendUpdateBroadcast() {
        // Starts the widget service with the update-data action, and is called only from
        // saveAndExit.
        SMWidgetUtils.startWidgetService(
                getApplicationContext(), "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
    }
    // endregion
}
