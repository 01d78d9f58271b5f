/*
 * Runs a security scan through ScanViewModel and animates its progress, routing results through a
 * CallbackHandler so that UI updates arrive later as messages. A STARTED result posts message 2,
 * and an ONGOING result posts message 4 with the percent and the package. A COMPLETED result
 * counts threats from ThreatQuery, sets the result title and finishes the progress bar. Message 4
 * updates the percent and appends new packages to the list shown by ScanListAdapter. The percent
 * and the list are saved and restored across recreation, and a close-action broadcast receiver
 * lives from onCreate to onDestroy.
 */
package com.samsung.android.sm.security;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.common.CallbackHandler;
import com.samsung.android.sm.common.MessageHandler;
import com.samsung.android.sm.common.util.ColorUtil;
import com.samsung.android.sm.common.visualeffect.interpolator.SineIn60;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.common.visualeffect.progress.ProgressListener;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.security.scan.ScanProgress;
import com.samsung.android.sm.security.scan.ScanResult;
import com.samsung.android.sm.security.scan.ScanState;
import com.samsung.android.sm.security.viewmodel.ScanViewModel;
import com.samsung.android.sm.security.model.threat.ThreatItem;
import com.samsung.android.sm.security.model.threat.ThreatQuery;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  A detailed screen of the security module
 *  Displays scan progress and info about scanned packages
 */
public class SecurityAnimScanActivity extends BaseSecurityActivity
        implements MessageHandler {
    private static final String TAG = "SB_ScanActivity";
    /**
     * Kept free of duplicates by addScannedPackage, handed to the adapter, and saved under
     * KEY_PACKAGE_SCANNED.
     */
    private ArrayList<PkgUid> scannedPackages = new ArrayList();
    private ProgressListener progressListener = new ScanProgressListener(this);
    CallbackHandler handler = new CallbackHandler(this);
    private TextView titleText;
    private BroadcastReceiver closeReceiver;
    private ProgressBar progressBar;
    ScanViewModel scanViewModel;
    private androidx.lifecycle.ad<ScanResult<ScanProgress>> resultLiveData;
    private Observer<ScanResult<ScanProgress>> resultObserver;

    /**
     * Fades the view from full opacity to transparent over 200 ms, starting after the given delay.
     */
    private void fadeOutView(final View view, long delay) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(200);
        anim.setInterpolator(new SineIn60());
        anim.setStartOffset(delay);
        view.startAnimation(anim);
    }

    /**
     * Null results are ignored. ONGOING data is read as ScanProgress and posted 700 ms later, with
     * the percent in arg1 and the package in obj. Any state not listed here is only logged.
     */
    private void handleScanResult(ScanResult result) {
        if (result != null) {
            if (result.state == ScanState.STARTED) {
                handler.sendEmptyMessageDelayed(2, 500);
            } else if (result.state == ScanState.ONGOING) {
                Message msg = handler.obtainMessage(4);
                msg.arg1 = ((ScanProgress) result.data).getPercent();
                msg.obj = ((ScanProgress) result.data).getPackage();
                handler.sendMessageDelayed(msg, 700);
            } else if (result.state == ScanState.COMPLETED) {
                int totalThreats = countThreats();
                showResult(totalThreats);
                finishProgressBar(totalThreats);
            } else {
                Log.w(TAG, "wrong result " + result.state);
            }
        }
    }

    private Observer<ScanResult<ScanProgress>> createResultObserver() {
        return this::handleScanResult;
    }

    /**
     * Sums each item's count rather than the number of items, so one item with count 3 adds 3; an
     * empty list gives 0, which leads to the no-threat title.
     */
    private int countThreats() {
        int count = 0;
        List<ThreatItem> threats =
                new ThreatQuery().getThreats(context);
        Iterator iterator = threats.iterator();
        while (iterator.hasNext()) {
            ThreatItem item = (ThreatItem) iterator.next();
            count += item.getCount();
        }
        return count;
    }

    /**
     * A positive total selects the plural message with the number filled in, so 2 gives the plural
     * form for 2; zero uses the no-threat string. The percent is forced to 100 before both texts
     * fade.
     */
    private void showResult(int totalThreats) {
        if (totalThreats > 0) {
            titleText.setText(context.getResources()
                    .getQuantityString(R.plurals.security_result_message, totalThreats, totalThreats));
        } else {
            titleText.setText(context.getResources().getString(R.string.security_result_no_threat));
        }
        updatePercent(100);
        fadeOutView(titleText, 0);
        fadeOutView(percentText, 0);
    }

    /**
     * Uses progress color index 3 when threats were found and index 1 otherwise, then fades the
     * bar.
     */
    private void finishProgressBar(int totalThreats) {
        progressBar.stopSearchAnimation();
        if (totalThreats > 0) {
            progressBar.setProgressColor(ColorUtil.getColor(context, ColorUtil.ColorType.PROGRESS, 3));
        } else {
            progressBar.setProgressColor(ColorUtil.getColor(context, ColorUtil.ColorType.PROGRESS, 1));
        }
        progressBar.startFadeOutAnimBar(100);
    }

    /**
     * Registered in onCreate; unregisterCloseReceiver nulls the field, so a second call does
     * nothing.
     */
    private void registerCloseReceiver() {
        closeReceiver = new CloseScanReceiver(this);
        IntentFilter filter = new IntentFilter("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
        registerReceiver(closeReceiver, filter);
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    @Override
    protected void initView() {
        SemLog.d(TAG, "initView");
        super.initView();
        titleText = findViewById(R.id.tv_security_main_title_text);
        percentText = findViewById(R.id.percent_tv);
        // This runs before onCreate reads the saved percent, so onCreate calls updatePercent again
        // after a restore.
        updatePercent(percent);
        progressBar =  findViewById(R.id.security_progressbar);
        progressBar.setListener(progressListener);
        progressBar.startSearchAnimation();

        listAdapter = new ScanListAdapter(context,
                new ScanEventListener(this));
        // At first the adapter gets the initial empty list; a restore in onCreate replaces it with
        // the saved list.
        listAdapter.setPackages(scannedPackages);
        setListAdapter(listAdapter, false);
    }

    @Override
    public void handleMessage(Message message) {
        // Message 2 is accepted but does nothing, 5 finishes the activity, and unknown codes are
        // logged.
        switch (message.what) {
            case 2:
                break;
            case 4:
                updatePercent(message.arg1);
                if (message.obj instanceof PkgUid) {
                    addScannedPackage((PkgUid) message.obj);
                } else {
                    Log.w(TAG, "wrong type");
                }
                break;
            case 5:
                finish();
                break;
            default:
                Log.w(TAG, "Wrong message : " + message.what);
                break;
        }
    }

    public void addScannedPackage(PkgUid pkg) {
        // Duplicates are detected with contains, which uses PkgUid.equals; a repeat is logged and
        // added to neither the list nor the adapter.
        if (scannedPackages.contains(pkg)) {
            SemLog.d(TAG, "pkg contains:" + pkg.getPackageName());
            return;
        }
        scannedPackages.add(pkg);
        listAdapter.addPackage(pkg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SemLog.d(TAG, "onCreate()");
        initView();

        // The ViewModel is scoped to this activity and survives configuration changes, so
        // startScan is called only on first creation.
        scanViewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        resultLiveData = scanViewModel.getScanResult();
        resultObserver = createResultObserver();
        resultLiveData.a(this);
        resultLiveData.a(resultObserver);

        // A restore does not restart the scan. If the saved list is missing, the current list is
        // cleared and the restored percent is read but not redrawn here.
        if (bundle == null) {
            scanViewModel.startScan();
        } else {
            percent = bundle.getInt("KEY_PERCENT", 0);
            ArrayList<PkgUid> packages = bundle.getParcelableArrayList("KEY_PACKAGE_SCANNED");
            if (packages != null) {
                scannedPackages = packages;
                listAdapter.setPackages(scannedPackages);
                updatePercent(percent);
            } else {
                scannedPackages.clear();
            }
        }

        registerCloseReceiver();
    }

    @Override
    protected void onDestroy() {
        SemLog.d(TAG, "onDestroy");
        // Stops the progress animation and unregisters the close receiver that onCreate
        // registered.
        progressBar.stopSearchAnimation();
        resultLiveData.b(resultObserver);
        unregisterCloseReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SemLog.d(TAG, "The scan/uninstall cancelled. Go back to SecurityActivity");
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SemLog.d(TAG, "onSaveInstanceState");
        // Saves the percent and the deduplicated package list so onCreate can rebuild the screen
        // without rescanning.
        bundle.putInt("KEY_PERCENT", percent);
        bundle.putParcelableArrayList("KEY_PACKAGE_SCANNED", scannedPackages);
    }
}
