/*
 * Supplies one process-wide instance that hands out DataUsageInfo objects for a SIM slot. It does
 * this either directly or through a background task that reports the result to a callback.
 */
package com.samsung.android.sm.datausage.wrapper;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

public class DataUsageManager {
	private static DataUsageManager sInstance;
	private Context mContext;

	private DataUsageManager(Context context) {
		mContext = context;
	}

	/**
	 * Accepts only an Application instance; the first call's context is kept, and later calls only
	 * have their argument type-checked. The check-lock-recheck sequence creates the instance once.
	 */
	public static DataUsageManager getInstance(Context context) {
		if (!(context instanceof Application)) {
			throw new IllegalArgumentException("Context mush be application context");
		}

		if (sInstance == null) {
			synchronized (DataUsageManager.class) {
				if (sInstance == null) {
					sInstance = new DataUsageManager(context);
				}
			}
		}

		return sInstance;
	}

	public DataUsageInfo getDataUsageInfo(int slotId) {
		return new DataUsageInfo();
	}

	/**
	 * getDataUsageInfo runs on AsyncTask's worker thread, and the result is delivered on the main
	 * thread in onPostExecute. A null callback simply discards it.
	 */
	public void getDataUsageInfoAsync(final int slotId, final GetDataUsageInfoCallback callback) {
		new AsyncTask<Void, Void, DataUsageInfo>() {
			@Override protected DataUsageInfo doInBackground(Void... voids) {
				return getDataUsageInfo(slotId);
			}

			@Override protected void onPostExecute(DataUsageInfo usageInfo) {
				if (callback != null) {
					callback.onSuccess(usageInfo);
				}
			}
		}.execute();
	}

	public void updateTotalUsedByte(int slotId, long totalUsedByte) {

	}

	public void updateLimitByte(int slotId, long limitByte) {

	}

	public void updateWarnningByte(int slotId, long warningByte) {

	}
}
