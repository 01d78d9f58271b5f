/*
 * Plays the battery fix animation for the apps passed in the key_target_packages extra, then
 * restricts those apps. A main-looper Handler sequences the run through message codes. 1002 starts
 * cleaning, and 1003 removes one list row and reschedules itself. 1005 runs a percent counter
 * whose length scales with the app count, and when it ends it sends 1004. 1004 switches the
 * progress bar from search to progress mode and hands the apps to addAppsToFas. A progress-bar
 * status callback then finishes the activity, and mIsCleaning and mIsCleanDone let onStart resume
 * or resend the sequence.
 */
package com.samsung.android.sm.battery.ui.issue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.DcAppCompatActivity;
import app.battery.AppRestrictionManager;
import app.battery.ui.AppListAdapter;
import app.databinding.BatteryCleanAnimBinding;
import app.util5.NumberFormatUtils;
import app.util6.SepLocalCompat;
import anomaly.AnomalyUtils;
import anomaly.store.AnomalyIssueDaoImpl;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListenerAdapter;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class BatteryIssueFixAnimActivity extends DcAppCompatActivity {
    private String TAG = "BatteryIssueFixAnimActivity";
    public Context mContext;
    public BatteryCleanAnimBinding mBinding;
    public AppListAdapter mAdapter;
    public ArrayList targetPackages;
    public boolean mIsCleaning = false;
    public boolean mIsCleanDone = false;

    /**
     * Every animation step is dispatched here on the main thread; the resumed check only writes a
     * log line.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isActivityResumed()) {
                SemLog.e(TAG,"handleMessage but activity is not resumed, so skip this animation");
            }

            switch (msg.what) {
                case 1002:
                    beginCleaning();
                    break;
                case 1003:
                    cleanNextItem();
                    break;
                case 1004:
                    showProgressAnimation();
                    addAppsToFas(targetPackages);
                    break;
                case 1005:
                    startPercentAnimation();
                    break;
            }
        }
    };

    /**
     * Replaces the indeterminate search animation started in onCreate with a progress animation
     * toward 100.
     */
    public final void showProgressAnimation() {
        mBinding.progressBar.stopSearchAnimation();
        mBinding.progressBar.startProgressAnim(100);
    }

    public final void startPercentAnimation() {
        NumberFormatUtils.setPercentageText(mContext, this.mBinding.secondaryText, 0);
        // The duration is 700 ms per app, the same cadence as cleanNextItem. With 3 apps the
        // counter runs from about 500 to 2600 ms after onCreate, and the rows go at about 500,
        // 1200 and 1900 ms.
        ValueAnimator animegen = ValueAnimator.ofFloat(0, 100);
        animegen.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        animegen.setDuration(this.targetPackages.size() * 700L);
        animegen.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            float neededPercent = (Float) animation.getAnimatedValue();
            // Casting truncates, so 99.8 shows as 99.
            NumberFormatUtils.setPercentageText(mContext, mBinding.secondaryText, (int)neededPercent);
          }
        });

        animegen.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                SemLog.d(TAG,"clean percent animationEnd");
                // Restriction starts only after the counter finishes, through message 1004.
                mHandler.sendEmptyMessage(1004);
            }
        });

        animegen.start();
    }

    public ProgressListener progressListener = new ProgressListenerAdapter() {
        @Override
        public void onAnimStatusChanged(int pStatus) {
            SemLog.i(TAG, "status : " + pStatus);
            switch (pStatus) {
                // Status 5 ends the screen; finish is posted to the main looper so it runs after
                // this callback returns.
                case 5:
                    new Handler(Looper.getMainLooper()).post(() -> finishActivity());
                    return;
                default:
                    return;
            }
        }

        private void finishActivity() {
            finish();
        }
    };

    public final void beginCleaning() {
        // Set before the first 1003 is queued, so onStart can tell that row removal is under way.
        mIsCleaning = true;
        mHandler.sendEmptyMessageDelayed(1003,500L);
    }

    /**
     * Removes one row every 700 ms until mAdapter.getItemCount() reaches 0. Then the run is marked done;
     * restriction is left to the 1004 message.
     */
    public final void cleanNextItem() {
        if (mAdapter.getItemCount() > 0) {
            mAdapter.removeFirst();
            mHandler.sendEmptyMessageDelayed(1003,700L);
        } else {
            mIsCleaning = false;
            mIsCleanDone = true;
        }
    }

    /**
     * For an app that is skipped rather than restricted, builds an AnomalyAppData carrying its
     * package name and category2 and passes it to resetAnomalyDay.
     */
    public final void addWhitelistedApp(Context context,AppData appData){

        AnomalyAppData anomalyAppData = new AnomalyAppData(appData.getPackageName());

        anomalyAppData.setCategory2(appData.getCategory2());

        AnomalyIssueDaoImpl anomalyIssueDao = new AnomalyIssueDaoImpl();
        anomalyIssueDao.resetAnomalyDay(context,anomalyAppData);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setTitle(R.string.title_battery);

        this.mContext = BatteryIssueFixAnimActivity.this;

        this.mAdapter = new AppListAdapter(this.mContext);

        Intent data = getIntent();
        if (data != null) {
            // Read as a serialized list; addAppsToFas later casts each element to AppData.
            targetPackages = (ArrayList) data.getSerializableExtra("key_target_packages");;
        } else {
            finish();
        }

        mBinding = BatteryCleanAnimBinding.inflate(getLayoutInflater());
        setDataBindingView(mBinding);

        this.mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.mBinding.recyclerView.setAdapter(this.mAdapter);

        this.mBinding.progressBar.setListener(this.progressListener);

        // 1002 goes out at once and 1005 after 500 ms, so row removal and the percent counter both
        // start about half a second in. With no targets the activity closes without animating.
        if (this.targetPackages != null && !this.targetPackages.isEmpty()) {
            this.mHandler.sendEmptyMessageDelayed(1005, 500L);
            this.mHandler.sendEmptyMessage(1002);
            this.mBinding.progressBar.startSearchAnimation();
            this.mIsCleanDone = false;
            // The same targetPackages reference is given to the adapter here and to addAppsToFas
            // later.
            this.mAdapter.setListData(this.targetPackages);
        } else {
            Log.e(TAG, "mItems is null. Cannot Animate");
            finish();
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onStart() {
        super.onStart();
        Log.i(TAG,"onStart()");
        // If rows are still being removed, the pending 1003 is dropped and cleanNextItem runs at
        // once, which reschedules it, so only one removal chain stays queued.
        if (this.mIsCleaning) {
            this.mHandler.removeMessages(1003);
            this.cleanNextItem();
        } else {
            if (this.mIsCleanDone) {
                // If all rows were already removed, the final step (progress animation and
                // restriction) is sent again.
                this.mHandler.sendEmptyMessage(1004);
            }
        }
    }

    /**
     * Sorts the apps in one pass. Apps that shouldSkipAnomaly matches get their anomaly day reset
     * and are not restricted. Type 4 goes to the list tagged added_from_pre_o, and every other
     * type to added_from_anomaly_manual. Each non-empty list becomes one restrictApps call, so
     * types 4, 2, 4 yield two pre-O apps, one manual app and two calls.
     */
    public final void addAppsToFas(List appList) {
        ArrayList manualList = new ArrayList();
        ArrayList preOList = new ArrayList();
        for (AppData appData : (List<AppData>) appList) {
            int abnormalType = appData.getType();
            AnomalyUtils.getInstance();
            if (AnomalyUtils.shouldSkipAnomaly(this.mContext, abnormalType, appData.getCategory2(), appData.getPackageName())) {
                Log.e(TAG, appData.getPackageName() + " should be whitelisted, so we skip to add FAS !!");
                addWhitelistedApp(this.mContext,appData);
            } else if (abnormalType == 4) {
                preOList.add(appData);
            } else {
                manualList.add(appData);
            }
        }
        if (!manualList.isEmpty()) {
            AppRestrictionManager.getInstance().restrictApps(4, manualList, "added_from_anomaly_manual");
        }
        if (!preOList.isEmpty()) {
            AppRestrictionManager.getInstance().restrictApps(4, preOList, "added_from_pre_o");
        }
    }

    public final boolean isActivityResumed(){
        return SepLocalCompat.isActivityResumed(this);
    }
}
