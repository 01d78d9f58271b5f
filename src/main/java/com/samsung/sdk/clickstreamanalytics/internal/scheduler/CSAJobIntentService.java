/*
 * Handles intents enqueued by the alarm receiver on JobIntentService's worker thread, passing each
 * one with the application to CsaScheduleHandler.handleSchedule.
 */
package com.samsung.sdk.clickstreamanalytics.internal.scheduler;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.clickstream.schedule.CsaScheduleHandler;

import app.clickstream.util.AnalyticsLogger;

public class CSAJobIntentService extends JobIntentService {

  public String logTag = "CSAJobIntentService";

  @Override
  public void onHandleWork(Intent intent) {
    AnalyticsLogger.debugWithTag(logTag, "CSAJobIntentService pid = " + Thread.currentThread().getId() + " start to work");
    CsaScheduleHandler.handleSchedule(getApplication(), intent);
  }
}
