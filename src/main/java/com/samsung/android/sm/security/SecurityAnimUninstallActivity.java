/*
 * Uninstalls a list of packages one at a time while showing progress. The list comes from the
 * unInstallPackageList intent extra or from saved state, and onCreate finishes at once if it is
 * null or empty. Otherwise onCreate registers a PackageUninstaller and posts message 3. Each
 * message 3 uninstalls the head of the list, removes it and recomputes the percent against
 * totalCount. The uninstaller's callback posts the next message 3, and once the list is empty
 * message 5 finishes the activity.
 */
package com.samsung.android.sm.security;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import com.samsung.android.sm.common.CallbackHandler;
import com.samsung.android.sm.common.MessageHandler;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.security.model.PackageUninstaller;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class SecurityAnimUninstallActivity extends BaseSecurityActivity
        implements MessageHandler {
    private static final String TAG = "SB_SecurityAnimUninstallActivity";
    private ArrayList<PkgUid> packagesToUninstall;
    private CallbackHandler handler = new CallbackHandler(this);
    private PackageUninstaller uninstaller;
    private ProgressBar progressBar;
    /**
     * The list size at first launch, kept in saved state so the percent stays relative to the full
     * batch after recreation.
     */
    private int totalCount;

    /**
     * Every completion, whatever its return code, schedules the next uninstall step 700 ms later.
     */
    private void onPackageUninstalled(String pkg, int returnCode) {
        handler.sendEmptyMessageDelayed(3, 700);
    }

    private void uninstallNext() {
        SemLog.d(TAG,
                new StringBuilder().append("uninstall app :: size:").append(packagesToUninstall.size()).toString());
        if (!packagesToUninstall.isEmpty()) {
            // The head is passed to uninstall before it is removed, so get(0) and remove(0) refer
            // to the same package.
            uninstaller.uninstall(packagesToUninstall.get(0));
            packagesToUninstall.remove(0);
            listAdapter.refresh();
            // The percent is the share already handled; for example, a total of 4 with 3 left
            // gives 100 - 75 = 25, and 0 left gives 100.
            percent = (int) (100.0D -  ((double) packagesToUninstall.size() / totalCount) * 100.0D);
            updatePercent(percent);
        } else {
            handler.sendEmptyMessageDelayed(5, 500);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        SemLog.d(TAG, "initView :: isUninstall");
        percentText = findViewById(R.id.percent_tv);
        ((TextView) findViewById(R.id.tv_security_main_title_text)).setText(R.string.uninstalling);
        updatePercent(percent);
        progressBar = findViewById(R.id.security_progressbar);
        progressBar.startSearchAnimation();

        listAdapter = new ScanListAdapter(context);
        if (packagesToUninstall == null || packagesToUninstall.isEmpty()) {
            finish();
            return;
        }

        listAdapter.setPackages(packagesToUninstall);
        setListAdapter(listAdapter, true);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Only messages 3 and 5 are handled; 4 falls through to the error log with any other
            // code.
            case 3:
                uninstallNext();
                break;
            case 5:
                finish();
                break;
            case 4:
            default:
                SemLog.e(TAG, "handleMessage Wrong case!!");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            Intent intent = getIntent();
            // The class loader is set so the PkgUid parcelables in the extras can be read back.
            intent.setExtrasClassLoader(PkgUid.class.getClassLoader());
            packagesToUninstall = intent.getParcelableArrayListExtra("unInstallPackageList");
        } else {
            packagesToUninstall = bundle.getParcelableArrayList("KEY_PKG_LIST");
        }

        if (packagesToUninstall == null || packagesToUninstall.isEmpty()) {
            finish();
            return;
        }

        // Keep the original total across restarts so the progress stays correct
        if (bundle == null) {
            totalCount = packagesToUninstall.size();
        } else {
            // Falls back to the current list size if the saved total is missing.
            totalCount = bundle.getInt("KEY_MALWARE_SIZE", packagesToUninstall.size());
        }

        uninstaller = new PackageUninstaller(context);
        uninstaller.setListener(this::onPackageUninstalled);
        uninstaller.register();
        initView();
        // The first step runs 500 ms after creation; later steps are driven by
        // onPackageUninstalled.
        handler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    protected void onDestroy() {
        SemLog.d(TAG, "onDestroy");
        if (progressBar != null) {
            progressBar.stopSearchAnimation();
        }
        // uninstaller is still null when onCreate finished early, because register was never
        // called in that case.
        if (uninstaller != null) {
            uninstaller.unregister();
        }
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
        // The remaining list is saved, so after recreation only packages not yet uninstalled are
        // processed.
        bundle.putParcelableArrayList("KEY_PKG_LIST", packagesToUninstall);
        bundle.putInt("KEY_MALWARE_SIZE", totalCount);
    }
}
