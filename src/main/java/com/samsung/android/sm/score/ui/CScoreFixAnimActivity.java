/*
 * Plays a timed fix animation over a list of items and then finishes. onCreate runs restoreItems,
 * initProgress, initViews, setupList and startFixAnimation in that order, and finishes at once
 * when the list is null or empty. Handler message 1002 removes the first list row after 500 ms and
 * then every 800 ms while rows remain. In parallel a percent animator counts from the resumed
 * percentage to 100 over 800 ms per item. When it ends, message 1003 finishes the activity 500 ms
 * later.
 */
package com.samsung.android.sm.score.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.base.DcAppCompatActivity;
import app.common.MessageCallback;
import app.common.WeakMessageHandler;
import dashboard.DetailListAdapter;
import app.util5.AppLabelCache;
import app.util5.NumberFormatUtils;
import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class CScoreFixAnimActivity extends DcAppCompatActivity implements MessageCallback {
    public TextView titleText;
    public TextView percentText;
    public ProgressBar progressBar;

    public DetailListAdapter adapter;
    public ActionHandler titleProvider;

    /**
     * Replaced wholesale by restoreItems from the intent or the saved bundle, so it can become
     * null, which onCreate checks.
     */
    public ArrayList manualItems = new ArrayList();
    /**
     * The item count when the screen first opened; it is saved so that resumed progress stays
     * relative to the original total.
     */
    public int initialSize;
    public int progressPercent;
    /**
     * Selects the ActionHandler that supplies the title; it is -1 when the intent lacks it and 0
     * when the bundle lacks it.
     */
    public int actionType;

    /**
     * Delivers messages 1002 and 1003 to handleMessage.
     */
    public WeakMessageHandler handler = new WeakMessageHandler(this);
    public RecyclerView recyclerView;

    private static WeakMessageHandler getHandler(CScoreFixAnimActivity activity) {
        return activity.handler;
    }

    // Removes one item per step until the list is empty
    public final void checkFixCompletion() {
        // Removes from the adapter's rows, not from manualItems. With 3 rows, removals happen at
        // 500, 1300 and 2100 ms, and no further message is posted once the adapter is empty.
        adapter.removeFirstItem();
        if (adapter.getItemCount() > 0) {
            handler.sendEmptyMessageDelayed(1002, 800L);
        }
    }

    public final void animatePercent() {
        ValueAnimator animator = ValueAnimator.ofInt(
                progressPercent, 100
        );
        animator.setInterpolator(new PathInterpolator(
                0.17f, 0.17f, 0.83f, 0.83f
        ));
        // For example, 3 items give 2400 ms; the interpolator's control points lie on the
        // diagonal, so progress is linear in time.
        animator.setDuration(manualItems.size() * 800L);
        animator.addUpdateListener(updatedAnimator -> onPercentAnimated(updatedAnimator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                SemLog.d("CScoreFixAnim", "clean percent animationEnd");
                // Finishing is tied to the end of the percent animation, not to the list emptying.
                getHandler(CScoreFixAnimActivity.this).sendEmptyMessageDelayed(1003, 500L);
            }
        });
        animator.start();
    }

    private void onPercentAnimated(ValueAnimator valueAnimator) {
        updatePercentText((Integer) valueAnimator.getAnimatedValue());
    }

    public final void initProgress(Bundle bundle) {
        titleProvider = ActionHandlerFactory.createHandler(actionType);
        if (bundle == null) {
            initialSize = manualItems.size();
            progressPercent = 0;
        } else {
            // Resume progress from the share of items already handled
            int savedSize = bundle.getInt("KEY_INITIAL_SIZE", manualItems.size());
            initialSize = savedSize;
            if (savedSize == 0) {
                progressPercent = 100;
            } else {
                // For example, a saved total of 5 with 2 items left gives 100 - 200 / 5 = 60; a
                // saved total of 0 is set to 100 instead, which avoids the division.
                progressPercent = 100 - manualItems.size() * 100 / initialSize;
            }
        }
    }

    public final void initViews() {
        setContentView(R.layout.score_clean_anim_activity);
        titleText = (TextView) findViewById(R.id.fix_title_text);
        percentText = (TextView) findViewById(R.id.percent_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // k3(false)/n3(false): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
    }

    /**
     * The extras class loader is set so the BgAppData parcelables can be read. Each one becomes a
     * DetailItem carrying its category, -1, a cached app label and its package/uid pair. A missing
     * extra leaves the current list untouched.
     */
    public final void loadManualItems(Intent intent) {
        intent.setExtrasClassLoader(BgAppData.class.getClassLoader());
        ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("manualItemList");
        if (parcelableArrayListExtra == null) {
            return;
        }
        this.manualItems.clear();
        Iterator it = parcelableArrayListExtra.iterator();
        while (it.hasNext()) {
            AppData appData = (BgAppData) it.next();
            DetailItem build = new DetailItem.Builder(appData.getCategory2(), -1, AppLabelCache.getInstance().getAppLabel(appData.getPackageName(), appData.getCategory2())).withPkgUid(new PkgUid(appData.getPackageName(), appData.getUid())).build();
            this.manualItems.add(build);
        }
    }

    /**
     * 1002 advances the list removal, 1003 finishes, and any other code is only logged.
     */
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 1002) {
            if (what != 1003) {
                SemLog.e("CScoreFixAnim", "handleMessage Wrong case!!");
            } else {
                finish();
            }
        } else {
            checkFixCompletion();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports result code 0, which is RESULT_CANCELED.
        setResult(0);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        restoreItems(bundle);
        ArrayList arrayList = this.manualItems;
        if (arrayList == null || arrayList.isEmpty()) {
            finish();
            return;
        }
        initProgress(bundle);
        initViews();
        setupList();
        startFixAnimation();
    }

    @Override
    public void onDestroy() {
        // Stops the progress bar's search animation if initViews ran.
        ProgressBar dcProgressBar = this.progressBar;
        if (dcProgressBar != null) {
            dcProgressBar.stopSearchAnimation();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        SemLog.d("CScoreFixAnim", "onSaveInstanceState");
        // The current (partly consumed) list and the original total together let initProgress
        // recompute the percentage after recreation.
        bundle.putParcelableArrayList("KEY_PKG_LIST", this.manualItems);
        bundle.putInt("KEY_INITIAL_SIZE", this.initialSize);
        bundle.putInt("KEY_ACTION_TYPE", this.actionType);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Without a bundle, issue type 5000 reads BgAppData and converts it, while other types read
     * DetailItems directly; with a bundle the saved list and action type are used.
     */
    public final void restoreItems(Bundle bundle) {
        if (bundle == null) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.getIntExtra("issueType", -1) == 5000) {
                    loadManualItems(intent);
                } else {
                    intent.setExtrasClassLoader(DetailItem.class.getClassLoader());
                    this.manualItems = intent.getParcelableArrayListExtra("manualItemList");
                }
                this.actionType = intent.getIntExtra("actionType", -1);
            }
        } else {
            this.manualItems = bundle.getParcelableArrayList("KEY_PKG_LIST");
            this.actionType = bundle.getInt("KEY_ACTION_TYPE");
        }
    }

    /**
     * Needs titleProvider from initProgress and the views from initViews; the adapter starts with
     * the full manualItems list.
     */
    public final void setupList() {
        this.titleText.setText(this.titleProvider.getTitleRes());
        updatePercentText(this.progressPercent);
        this.progressBar.startSearchAnimation();
        DetailListAdapter detailListAdapter = new DetailListAdapter(this);
        this.adapter = detailListAdapter;
        detailListAdapter.setItems(this.manualItems);
        this.recyclerView.setAdapter(this.adapter);
    }

    public final void startFixAnimation() {
        handler.sendEmptyMessageDelayed(1002, 500L);
        animatePercent();
    }

    /**
     * Formats the number before inserting it into the percentage string.
     */
    public final void updatePercentText(int percent) {
        this.percentText.setText(getString(
                R.string.used_percentage,
                NumberFormatUtils.formatNumber(percent)
        ));
    }
}
