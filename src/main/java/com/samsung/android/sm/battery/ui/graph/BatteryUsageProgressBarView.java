/*
 * Card that sums up one app's last-seven-days battery use: daily average total, active and
 * background time, plus a progress bar of the foreground share. setData stores the entity, mode
 * and date, and takes the weekly DeviceUsageEntity from a complete snapshot. updateView must
 * follow, since it looks the app up in that weekly data by count. When usageMode is nonzero, an
 * extra block shows the entity's own active and background times under a date title, with an hour
 * range added for mode 2.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.battery.usage.BatteryUsageSnapshot;
import app.battery.usage.DeviceUsageEntity;
import app.util5.TimeUtils;

import com.samsung.android.sm.battery.entity.AppUsageEntity;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BatteryUsageProgressBarView extends RoundedCornerLinearLayout {

  public TextView titleView;
  public TextView totalTimeView;
  public TextView activeTextView;
  public TextView backgroundTextView;

  public LinearLayout infoContainer;

  public TextView infoTitleView;
  public TextView activeView;
  public TextView backgroundView;
  public ProgressBar progressBar;
  public Context context;
  public AppUsageEntity usageEntity;
  public DeviceUsageEntity usageData;
  public int listType = 0;
  public Calendar date;
  public int usageMode;

  /**
   * Views are inflated and bound in the constructor, so every view field exists before setData is
   * called.
   */
  public BatteryUsageProgressBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.initViews();
  }

  /**
   * Scans linearly for the first entity whose count matches; when none does, a new
   * AppUsageEntity(0) is returned instead of null.
   */
  public final AppUsageEntity findEntity(DeviceUsageEntity deviceUsage, int count) {
    AppUsageEntity foundEntity = new AppUsageEntity(0);
    Iterator iterator = deviceUsage.getAppUsageEntityList().values().iterator();
    while (true) {
      if (iterator.hasNext()) {
        AppUsageEntity entity = (AppUsageEntity) iterator.next();
        if (entity.getCount() != count) {
          continue;
        }

        foundEntity = entity;
        break;
      }
      break;
    }
    return foundEntity;
  }

  public void initViews() {
    inflate(context, R.layout.battery_usage_detail_progressbar_view, this);
    this.titleView = (TextView) this.findViewById(R.id.progress_view_title);
    this.totalTimeView = (TextView) this.findViewById(R.id.total_time_tv);
    this.progressBar = (ProgressBar) this.findViewById(R.id.usage_detail_Progressbar);
    this.activeTextView = (TextView) this.findViewById(R.id.active_time_tv);
    this.backgroundTextView = (TextView) this.findViewById(R.id.background_time_tv);
    this.infoContainer = (LinearLayout) this
        .findViewById(R.id.usage_detail_info_container);
    this.infoTitleView = (TextView) this.findViewById(R.id.usage_detail_info_title);
    this.activeView = (TextView) this.findViewById(R.id.usage_detail_active_tv);
    this.backgroundView = (TextView) this.findViewById(R.id.usage_detail_background_tv);
  }

  /**
   * duration is in milliseconds and shown as whole minutes; below 60000 (one minute) the
   * less-than-1m text and its spoken form are used, so 59,999 shows less than 1m and 90,000 shows
   * one minute.
   */
  public final void setDurationText(TextView view, long duration) {
    Resources res = this.context.getResources();
    String lessThan1m = res.getString(R.string.battery_graph_less_than_1m);
    String lessThan1mTts = res.getString(R.string.battery_graph_less_than_1m_tts);

    String durationText = TimeUtils.formatDuration(this.context,
        TimeUnit.MILLISECONDS.toMinutes(duration));
    String durationTtsText = TimeUtils.formatTtsTimeString(this.context,
        TimeUnit.MILLISECONDS.toMinutes(duration), true);
    view.setText(duration >= 60000L ? durationText : lessThan1m);
    view.setContentDescription(duration >= 60000L ? durationTtsText : lessThan1mTts);
  }

  public void setData(int listType, int usageMode, BatteryUsageSnapshot batteryUsageData,
      AppUsageEntity usageEntity, Calendar date) {
    this.listType = listType;
    this.usageMode = usageMode;
    this.usageEntity = usageEntity;
    this.date = date;
    batteryUsageData.getBatteryUsageWeeklyList();
    // An incomplete snapshot leaves usageData unchanged, which is null before the first complete
    // one.
    if (batteryUsageData.isComplete()) {
      this.usageData = batteryUsageData.getBatteryUsageWeeklyList();
    }
  }

  public void updateView() {
    this.titleView.setText(this.getResources().getString(R.string.battery_graph_app_detail_last_7days_progressview_title));
    // usageData must already be set, or findEntity fails on null.
    AppUsageEntity usage = this.findEntity(this.usageData, this.usageEntity.getCount());
    long fg = usage.getDurationTime();
    long bg = usage.getBgDuration();
    // Each part is cut to whole minutes before summing and then turned back into milliseconds: fg
    // 150,000 and bg 90,000 give 2 + 1 = 3 minutes, or 180,000 ms, so the daily average is 25,714
    // ms and shows as less than 1m.
    long total = TimeUnit.MILLISECONDS.toMinutes(fg) + TimeUnit.MILLISECONDS.toMinutes(bg);
    total *= 60000L;

    // daily averages over the last 7 days
    this.setDurationText(this.totalTimeView, total / 7L);
    this.setDurationText(this.activeTextView, fg / 7L);
    this.setDurationText(this.backgroundTextView, bg / 7L);
    // Mode 0 shows only the weekly figures.
    if (this.usageMode == 0) {
      this.infoContainer.setVisibility(View.GONE);
    } else {
      Locale locale = Locale.getDefault();
      SimpleDateFormat dateFormat = new SimpleDateFormat(
          DateFormat.getBestDateTimePattern(locale, "MMM d"), locale);
      // date must be non-null in any nonzero mode.
      String dateString = dateFormat.format(this.date.getTime());
      String infoTitle = String.format(this.getResources().getString(R.string.battery_graph_app_detail_usage_for),
          dateString);
      if (this.usageMode == 2) {
        String hourRange = TimeUtils.formatHourRange(this.context, this.date.get(Calendar.HOUR_OF_DAY));
        infoTitle = infoTitle + " " + String.format(this
            .getResources()
            .getString(R.string.battery_graph_app_detail_usage_for_time), hourRange);
      }

      this.infoContainer.setVisibility(View.VISIBLE);
      this.infoTitleView.setText(infoTitle);
      // These times come from the passed entity itself, not from the weekly lookup.
      this.setDurationText(this.activeView, this.usageEntity.getDurationTime());
      this.setDurationText(this.backgroundView, this.usageEntity.getBgDuration());
    }

    long usageSum = bg + fg;
    long foregroundPercent = 0L;
    // Integer percent, truncated: fg 150,000 with bg 90,000 gives 15,000,000 / 240,000 = 62; zero
    // total usage leaves it at 0 instead of dividing by zero.
    if (usageSum != 0L) {
      foregroundPercent = fg * 100L / usageSum;
    }

    this.progressBar.startProgressAnim((int) foregroundPercent);
  }
}
