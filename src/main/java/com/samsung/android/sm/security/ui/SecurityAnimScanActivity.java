/*
 * Runs the animated security scan screen. Events from a ScanViewModel's result LiveData become
 * delayed handler messages, so progress and the list of scanned packages update at a set pace. On
 * completion it adds up the threat counts of all providers, shows a plural or no-threat title,
 * recolors the progress bar and fades it out. When the bar reports status 5, the list is hidden
 * and the screen closes a second later; a scan-close broadcast also closes it. The percentage and
 * scanned packages survive re-creation, and the scan is started only on a fresh launch.
 */
package com.samsung.android.sm.security.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import app.threat.ProcessEvent;
import app.threat.ProcessState;
import app.threat.UidEntry;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.visualeffect.interpolator.SineIn60;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListenerAdapter;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import payment2.PackageSelectListener;
import payment2.SecurityAnimAdapter;

import app.util5.RoundCornerColors;

import safetycheck.CountSource;
import safetycheck.ProviderList;

import viewmodel4.ScanViewModel;

import java.util.ArrayList;
import java.util.List;

public class SecurityAnimScanActivity extends SecurityAnimActivity implements MessageCallback {
    public BroadcastReceiver closeReceiver;
    public WeakMessageHandler handler = new WeakMessageHandler(this);
    public ProgressBar progressBar;
    /**
     * Animation status 5 hides the package list and posts message 5, which finishes the activity
     * 1000 ms later.
     */
    public ProgressListener progressListener = new ProgressListenerAdapter() {
        @Override
        public void onAnimStatusChanged(int i) {
            if (i == 5) {
                recyclerView.setVisibility(View.INVISIBLE);
                SecurityAnimScanActivity.this.handler.sendEmptyMessageDelayed(5, 1000);
            }
        }
    };
    /**
     * Holds the packages shown so far, in arrival order. addScannedPackage rejects repeats, and
     * the list is saved under KEY_PACKAGE_SCANNED.
     */
    public ArrayList scannedPackages = new ArrayList();
    /**
     * This observer is registered with observeForever, so it is not tied to the lifecycle. It must
     * be removed by hand, which happens in onDestroy and on interruption.
     */
    public Observer scanResultObserver;
    public MutableLiveData scanResultlistener;
    public TextView titleText;
    public ScanViewModel viewModel;

    /**
     * A null event is ignored. STARTED and ONGOING become handler messages delayed by 500 and 700
     * ms, while COMPLETED and INTERRUPTED act at once.
     */
    private void onScanStateChanged(ProcessEvent processEvent) {
        if (processEvent != null) {
            if (processEvent.state == ProcessState.STARTED) {
                this.handler.sendEmptyMessageDelayed(2, 500);
            } else if (processEvent.state == ProcessState.ONGOING) {
                // arg1 takes the value from getUserId, which handleMessage passes to
                // setUsedPercentage. obj takes the PkgUid that goes into the list.
                Message obtainMessage = this.handler.obtainMessage(4);
                obtainMessage.arg1 = ((UidEntry) processEvent.payload).getUserId();
                obtainMessage.obj = ((UidEntry) processEvent.payload).getPkgUid();
                this.handler.sendMessageDelayed(obtainMessage, 700);
            } else if (processEvent.state == ProcessState.COMPLETED) {
                // The threat total is computed once and used for both the title text and the bar
                // color.
                int countThreats = countThreats();
                showResult(countThreats);
                updateProgressColor(countThreats);
            } else if (processEvent.state == ProcessState.INTERRUPTED) {
                // Before finishing, interruption stops the animation and detaches the forever
                // observer, so no further events reach the closing screen.
                this.progressBar.stopSearchAnimation();
                this.scanResultlistener.removeObserver(this.scanResultObserver);
                Log.w("SB_ScanActivity", "INTERUPTED result " + processEvent.state);
                finish();
            }
        }
    }

    /**
     * A positive count picks the plural result string with the count filled in; 3, for example,
     * gives the plural form holding 3. Zero shows the no-threat text. Then the percentage is set
     * to 100 and both texts fade out with no delay.
     */
    public final void showResult(int i) {
        if (i > 0) {
            this.titleText.setText(this.context.getResources().getQuantityString(R.plurals.security_result_message, i, new Object[]{Integer.valueOf(i)}));
        } else {
            this.titleText.setText(this.context.getResources().getString(R.string.security_result_no_threat));
        }
        setUsedPercentage(100);
        fadeOutView(this.titleText, 0);
        fadeOutView(this.usageText, 0);
    }

    /**
     * The bar uses progress palette color 3 when threats exist and color 1 otherwise, then starts
     * its fade-out at 100.
     */
    public final void updateProgressColor(int i) {
        this.progressBar.stopSearchAnimation();
        if (i > 0) {
            this.progressBar.setProgressColor(RoundCornerColors.getRoundCornerColor(this.context, RoundCornerColors.ProgressType.PROGRESS, 3));
        } else {
            this.progressBar.setProgressColor(RoundCornerColors.getRoundCornerColor(this.context, RoundCornerColors.ProgressType.PROGRESS, 1));
        }
        this.progressBar.startFadeOutAnimBar(100);
    }

    /**
     * contains relies on PkgUid equality. A repeat is only logged, so the adapter never receives
     * the same package twice.
     */
    public void addScannedPackage(PkgUid pkgUid) {
        if (this.scannedPackages.contains(pkgUid)) {
            SemLog.d("SB_ScanActivity", "pkg contains:" + pkgUid.getPackageName());
            return;
        }
        this.scannedPackages.add(pkgUid);
        this.adapter.addItem(pkgUid);
    }

    /**
     * The field is set to null after unregistering, so a second call does nothing rather than
     * unregistering again.
     */
    public final void unregisterCloseReceiver() {
        if (this.closeReceiver != null) {
            unregisterReceiver(this.closeReceiver);
            this.closeReceiver = null;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // 2: scan started, 4: scan progress, 5: close the screen
        switch (message.what) {
            case 2:
                return;
            // A payload that is not a PkgUid still updates the percentage but adds nothing to the
            // list.
            case 4:
                setUsedPercentage(message.arg1);
                if (message.obj instanceof PkgUid) {
                    addScannedPackage((PkgUid) message.obj);
                    return;
                } else {
                    Log.w("SB_ScanActivity", "wrong type");
                    return;
                }
            case 5:
                finish();
                return;
            default:
                Log.w("SB_ScanActivity", "Wrong message : " + message.what);
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SemLog.d("SB_ScanActivity", "onCreate()");
        // The views, progress bar and adapter are built before the observer is attached, so any
        // event that arrives finds them ready.
        onContentReady();
        this.viewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        this.scanResultlistener = this.viewModel.getResultLiveData();
        this.scanResultObserver = createScanListener();
        // removeObservers(this) clears only observers bound to this lifecycle owner. The forever
        // observer added next is not among them and is removed by hand.
        this.scanResultlistener.removeObservers(this);
        this.scanResultlistener.observeForever(this.scanResultObserver);
        // The scan starts only on a fresh launch. On re-creation, the saved percentage and package
        // list restore the screen instead.
        if (bundle == null) {
            this.viewModel.startScan();
        } else {
            this.usedPercentage = bundle.getInt("KEY_PERCENT", 0);
            ArrayList arrayList = bundle.getParcelableArrayList("KEY_PACKAGE_SCANNED");
            if (arrayList != null) {
                this.scannedPackages = arrayList;
                this.adapter.replaceItems(this.scannedPackages);
                setUsedPercentage(this.usedPercentage);
            } else {
                // With no saved list, the field is emptied so no earlier packages stay in it.
                this.scannedPackages.clear();
            }
        }
        registerCloseReceiver();
    }

    @Override
    public void onDestroy() {
        SemLog.d("SB_ScanActivity", "onDestroy");
        // Detaching the forever observer here stops the LiveData from holding on to this destroyed
        // activity. The close receiver is unregistered as well.
        this.progressBar.stopSearchAnimation();
        this.scanResultlistener.removeObserver(this.scanResultObserver);
        unregisterCloseReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SemLog.d("SB_ScanActivity", "The scan/uninstall cancelled. Go back to SecurityActivity");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SemLog.d("SB_ScanActivity", "onSaveInstanceState");
        bundle.putInt("KEY_PERCENT", this.usedPercentage);
        // The list is written as a parcelable list, so its PkgUid items must be parcelable to
        // survive re-creation.
        bundle.putParcelableArrayList("KEY_PACKAGE_SCANNED", this.scannedPackages);
    }

    @Override
    public void onContentReady() {
        SemLog.d("SB_ScanActivity", "initView");
        super.onContentReady();
        this.titleText = (TextView) findViewById(R.id.tv_security_main_title_text);
        this.usageText = (TextView) findViewById(R.id.percent_tv);
        setUsedPercentage(this.usedPercentage);
        this.progressBar = (ProgressBar) findViewById(R.id.security_progressbar);
        this.progressBar.setListener(this.progressListener);
        this.progressBar.startSearchAnimation();
        this.adapter = new SecurityAnimAdapter(this.context, new PackageSelectListener() {
            @Override
            public void onPackageSelected(PkgUid pkgUid) {
                // Selecting a package in the list is handed to the view model.
                SecurityAnimScanActivity.this.viewModel.onPackageSelected(pkgUid);
            }
        });
        // At this point scannedPackages is still the empty starting list, because onCreate
        // restores saved packages only after this method returns.
        this.adapter.replaceItems(this.scannedPackages);
        setupRecyclerView(this.adapter, false);
    }

    public final Observer createScanListener() {
        return value -> onScanStateChanged((ProcessEvent) value);
    }

    /**
     * Adds up getCount for every provider from ProviderList. Counts of 2 and 1 give 3; with no
     * providers the total is 0, which showResult shows as no threat.
     */
    public final int countThreats() {
        int i = 0;
        for (CountSource count : (List<CountSource>) new ProviderList().getAllProviders(this.context)) {
            i += count.getCount();
        }
        return i;
    }

    public final void fadeOutView(View view, long startOffset) {
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setInterpolator(new SineIn60());
        // Fades from opaque to clear over 200 ms, starting startOffset ms after the call.
        alphaAnimation.setStartOffset(startOffset);
        view.startAnimation(alphaAnimation);
    }

    public final void registerCloseReceiver() {
        // The receiver reacts only to the close action. It posts message 5 rather than finishing
        // directly, so closing goes through the same path as the progress listener.
        this.closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE".equals(intent.getAction())) {
                    SecurityAnimScanActivity.this.handler.sendEmptyMessage(5);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
        registerReceiver(this.closeReceiver, intentFilter);
    }
}
