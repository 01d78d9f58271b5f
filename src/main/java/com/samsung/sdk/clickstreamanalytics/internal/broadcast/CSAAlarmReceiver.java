/*
 * Forwards each received alarm intent unchanged to CSAJobIntentService, so the work runs on that
 * service's background thread instead of in onReceive.
 */
package com.samsung.sdk.clickstreamanalytics.internal.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.samsung.sdk.clickstreamanalytics.internal.scheduler.CSAJobIntentService;

import app.clickstream.util.AnalyticsLogger;

public class CSAAlarmReceiver extends BroadcastReceiver {

  public String logTag = "CSAAlarmReceiver";

  @Override
  public void onReceive(Context context, Intent intent) {
    AnalyticsLogger.debugWithTag(logTag, "Receive message and start to enqueueWork");
    // JobIntentService requires the same job id for every enqueueWork call for a given service
    // class.
    JobIntentService.enqueueWork(context, CSAJobIntentService.class, 1000, intent);
  }
}
