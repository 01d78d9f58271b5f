/*
 * Uninstalls a list of packages one at a time behind an animated progress screen. The list comes
 * from the launching intent or from saved state. onCreate registers a MalwareUninstaller and posts
 * message 3; each message 3 uninstalls the first package, removes it from the list and the
 * adapter, and updates the percentage. Each progress callback from the uninstaller posts another
 * message 3 after 700 ms, so one uninstall follows the previous report. Once the list is empty,
 * message 5 closes the screen after 500 ms.
 */
package com.samsung.android.sm.security.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import app.security.MalwareUninstaller;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import payment2.SecurityAnimAdapter;

import java.util.ArrayList;

public class SecurityAnimUninstallActivity extends SecurityAnimActivity implements MessageCallback {
    public WeakMessageHandler handler = new WeakMessageHandler(this);
    public ArrayList packageList;
    public ProgressBar progressBar;
    public int totalCount;
    public MalwareUninstaller uninstaller;

    /**
     * Both arguments are ignored; any progress report just schedules the next step.
     */
    private void onUninstallProgress(String str, int i) {
        this.handler.sendEmptyMessageDelayed(3, 700);
    }

    public final void uninstallNext() {
        SemLog.d("SB_SecurityAnimUninstallActivity", "uninstall app :: size:" + this.packageList.size());
        // An empty list ends the loop, and this is the only place message 5 is sent.
        if (this.packageList.isEmpty()) {
            this.handler.sendEmptyMessageDelayed(5, 500);
            return;
        }
        // The first package is uninstalled before it is removed, so packageList always holds the
        // packages still pending.
        this.uninstaller.uninstall((PkgUid) this.packageList.get(0));
        this.packageList.remove(0);
        // With totalCount 4 and 3 packages left, the percentage is 100 - 3/4 * 100 = 25; with none
        // left it reaches 100.
        this.adapter.removeItem();
        // percentage of packages already handled
        setUsedPercentage(this.usedPercentage = (int) (100.0d - ((((double) this.packageList.size()) / ((double) this.totalCount)) * 100.0d)));
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 3:
                uninstallNext();
                return;
            case 5:
                finish();
                return;
            default:
                SemLog.e("SB_SecurityAnimUninstallActivity", "handleMessage Wrong case!!");
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayList arrayList = null;
        // On a fresh start the list comes from the intent, with the class loader set so PkgUid
        // parcels can be read. On re-creation the pending list comes from saved state.
        if (bundle == null) {
            Intent intent = getIntent();
            intent.setExtrasClassLoader(PkgUid.class.getClassLoader());
            this.packageList = intent.getParcelableArrayListExtra("unInstallPackageList");
        } else {
            this.packageList = bundle.getParcelableArrayList("KEY_PKG_LIST");
        }
        if (this.packageList != null) {
            arrayList = this.packageList;
        }
        // A null or empty list closes the screen before the uninstaller and views are set up, so
        // onDestroy has to handle null fields.
        if (arrayList == null || this.packageList.isEmpty()) {
            finish();
            return;
        }
        if (bundle == null) {
            this.totalCount = this.packageList.size();
        } else {
            this.totalCount = bundle.getInt("KEY_MALWARE_SIZE", this.packageList.size());
        }
        this.totalCount = this.packageList.size();
        // The receivers registered here are unregistered in onDestroy. The listener is what drives
        // the step loop.
        this.uninstaller = new MalwareUninstaller(this.context);
        this.uninstaller.setListener((str, i) -> onUninstallProgress(str, i));
        this.uninstaller.registerReceivers();
        onContentReady();
        // The first step starts 500 ms after creation; every later step is triggered by a progress
        // report.
        this.handler.sendEmptyMessageDelayed(3, 500);
    }

    @Override
    public void onDestroy() {
        SemLog.d("SB_SecurityAnimUninstallActivity", "onDestroy");
        // These checks cover the early finish in onCreate, where progressBar and uninstaller were
        // never created.
        if (this.progressBar != null) {
            this.progressBar.stopSearchAnimation();
        }
        if (this.uninstaller != null) {
            this.uninstaller.unregisterReceivers();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SemLog.d("SB_SecurityAnimUninstallActivity", "The scan/uninstall cancelled. Go back to SecurityActivity");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        SemLog.d("SB_SecurityAnimUninstallActivity", "onSaveInstanceState");
        // Only the packages still pending are saved, so a re-created screen carries on with the
        // rest.
        bundle.putParcelableArrayList("KEY_PKG_LIST", this.packageList);
        bundle.putInt("KEY_MALWARE_SIZE", this.totalCount);
    }

    @Override
    public void onContentReady() {
        super.onContentReady();
        SemLog.d("SB_SecurityAnimUninstallActivity", "initView :: isUninstall");
        this.usageText = (TextView) findViewById(R.id.percent_tv);
        ((TextView) findViewById(R.id.tv_security_main_title_text)).setText(R.string.uninstalling);
        setUsedPercentage(this.usedPercentage);
        this.progressBar = (ProgressBar) findViewById(R.id.security_progressbar);
        this.progressBar.startSearchAnimation();
        this.adapter = new SecurityAnimAdapter(this.context);
        if (this.packageList == null || this.packageList.isEmpty()) {
            finish();
            return;
        }
        this.adapter.replaceItems(this.packageList);
        setupRecyclerView(this.adapter, true);
    }
}
