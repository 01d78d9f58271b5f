/*
 * Header with seven tappable day circles for the last week, oldest first, and a date line for the
 * chosen day. Day index 0 is six days ago and 6 is today. The constructor inflates nothing, so
 * initViews must be called first. After that a tap selects its circle, rewrites the header and
 * passes the index to the listener given through setGraphClickListener.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.battery.usage.OnGraphSelectListener;

import com.samsung.android.sm_cn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateSelectView extends RelativeLayout {

  public TextView dateText;
  public final Context context;
  public CircleTextView[] dayViews;
  public OnGraphSelectListener listener;

  public DateSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * The listener must be set before any tap, since it is called without a null check.
   */
  private void onDayClicked(int dayIndex, View view) {
    setDayIndex(dayIndex);
    listener.onSelected(dayIndex);
  }

  /**
   * Index 6 maps to today and 0 to six days back; index 4, for example, shifts by -2 days. Only
   * index 6 gets the today suffix; otherwise the suffix is empty and the header ends with a space.
   */
  private void setDateText(int daysAgo) {
    Calendar calendar = Calendar.getInstance();
    Locale locale = Locale.getDefault();

    calendar.add(Calendar.DAY_OF_YEAR, daysAgo - 6);
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        DateFormat.getBestDateTimePattern(locale, "MMM d"),
        locale);
    String dateString = dateFormat.format(calendar.getTime());
    String todayString = daysAgo == 6 ? context.getResources().getString(R.string.today) : "";

    setHeaderText(dateString, dateString, todayString);
  }

  /**
   * Reads seven circles starting at R.id.date_0 by incrementing the id, so the next six ids must
   * belong to the following circles in order.
   */
  public final void initDayViews() {
    dayViews = new CircleTextView[7];
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DAY_OF_YEAR, -6);
    SimpleDateFormat dayFormat = new SimpleDateFormat(
        "dd", Locale.getDefault());

    int viewId = R.id.date_0;
    for (int i = 0; i < 7; i++) {
      dayViews[i] = findViewById(viewId++);
      dayViews[i].setTag(i);
      // Each circle shows a two-digit day of month, starting six days ago and advancing one day
      // per pass.
      dayViews[i].setText(dayFormat.format(calendar.getTime()));
      int finalI = i;
      dayViews[i].setOnClickListener(view -> onDayClicked(finalI, view));
      calendar.add(Calendar.DAY_OF_YEAR, 1);
      setSelected(false);
    }
    // Starts with today selected.
    setDateText(6);
    dayViews[6].setSelected(true);
  }

  public void initViews() {
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.date_select_view, this, true);

    dateText = findViewById(R.id.date_text);
    initDayViews();
  }

  public final void setHeaderText(String mainText, String mainDescText, String subText) {
    String headerText = mainText + " " + subText;
    SpannableString headerSpannable = new SpannableString(headerText);
    // headerText begins with mainText, so this equals mainText.length(); the sub style covers the
    // separating space and subText.
    int mainEndIndex = headerText.indexOf(mainText) + mainText.length();
    headerSpannable.setSpan(
        new TextAppearanceSpan(context, R.style.BatteryGraphHeaderMainDescTextStyle), 0, mainText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    headerSpannable.setSpan(
        new TextAppearanceSpan(context, R.style.BatteryGraphHeaderMainDescSubTextStyle), mainEndIndex,
        headerText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    dateText.setText(headerSpannable);
    dateText.setContentDescription(mainDescText + " " + subText);
  }

  /**
   * Selects only the circle at daysAgo (0 to 6) and rewrites the header; it does not notify the
   * listener.
   */
  public void setDayIndex(int daysAgo) {
    for (int i = 0; i < 7; i++) {
      dayViews[i].setSelected(i == daysAgo);
    }
    setDateText(daysAgo);
  }

  public void setGraphClickListener(OnGraphSelectListener listener) {
    this.listener = listener;
  }
}
