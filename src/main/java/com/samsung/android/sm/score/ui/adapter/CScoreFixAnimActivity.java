/*
 * Shows a short cleanup animation for a list of detail items, then closes itself. The items come
 * from the launching intent or from restored state. onCreate reads the list and action type,
 * derives the starting percentage, builds the views and starts two timed tracks together: a
 * ValueAnimator that counts the percent label up to 100, and handler messages that remove the top
 * row every 800 ms. Both tracks are sized from the same item count, so the last row goes at about
 * the time the count ends. The animator's end then schedules MSG_FINISH, which closes the screen
 * 500 ms later.
 */
package com.samsung.android.sm.score.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.async.MessageCallback;
import app.async.WeakHandler;
import app.score.action.ScoreAction;
import app.util3.PercentFormatter;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import score.detail.CleanActionFactory;

public class CScoreFixAnimActivity extends AppBarActivity implements MessageCallback {
    private static final int MSG_FINISH = 1003;
    private static final int MSG_REMOVE_ANIMATION = 1002;
    private static final String TAG = "CScoreFixAnim";
    private DetailItemAdapter adapter;
    /**
     * Delivers the delayed MSG_REMOVE_ANIMATION and MSG_FINISH messages back to handleMessage,
     * since this activity is its MessageCallback.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * Item count at first launch, kept across recreation so that a restored percentage is measured
     * against the original total.
     */
    private int initialSize;
    private int actionType;
    private ScoreAction cleanInfo;
    private int percent;
    private TextView percentText;
    private ArrayList<DetailItem> pkgList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar searchProgress;
    private TextView titleText;

    /**
     * A fresh launch reads the intent extras, while recreation reads the bundle written by
     * onSaveInstanceState; either way pkgList may end up null, which onCreate checks before
     * anything else uses it.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // Set before reading so the DetailItem parcelables in the extras can be
                // unmarshalled.
                intent.setExtrasClassLoader(DetailItem.class.getClassLoader());
                pkgList = intent.getParcelableArrayListExtra("manualItemList");
                actionType = intent.getIntExtra("actionType", -1);
            }
            return;
        }
        pkgList = savedInstanceState.getParcelableArrayList("KEY_PKG_LIST");
        actionType = savedInstanceState.getInt("KEY_ACTION_TYPE");
    }

    private void initState(Bundle savedInstanceState) {
        cleanInfo = CleanActionFactory.create(actionType);
        if (savedInstanceState == null) {
            initialSize = pkgList.size();
            percent = 0;
        } else {
            int size = savedInstanceState.getInt("KEY_INITIAL_SIZE", pkgList.size());
            initialSize = size;
            // A saved size of 0 counts as complete; otherwise integer division rounds the done
            // share down, e.g. initialSize 5 with 3 items left gives 100 - 300 / 5 = 40.
            percent = size == 0 ? 100 : 100 - ((pkgList.size() * 100) / initialSize);
        }
    }

    private void applyAnimatedPercent(ValueAnimator animation) {
        updatePercentText((Integer) animation.getAnimatedValue());
    }

    /**
     * Runs once per MSG_REMOVE_ANIMATION and reschedules itself 800 ms later while rows remain, so
     * the chain stops by itself after the last row.
     */
    private void removeNextItem() {
        adapter.removeFirstItem();
        if (adapter.getItemCount() > 0) {
            handler.sendEmptyMessageDelayed(MSG_REMOVE_ANIMATION, 800L);
        }
    }

    private void initContent() {
        titleText.setText(cleanInfo.getProgressTextRes());
        updatePercentText(percent);
        searchProgress.startSearchAnimation();

        adapter = new DetailItemAdapter(this);
        adapter.setItems(pkgList);
        recyclerView.setAdapter(adapter);
    }

    private void updatePercentText(int value) {
        String formattedPercent = PercentFormatter.format(value);
        percentText.setText(getString(R.string.used_percentage, formattedPercent));
    }

    private void initViews() {
        setContentView(R.layout.score_clean_anim_activity);

        titleText = findViewById(R.id.fix_title_text);
        percentText = findViewById(R.id.percent_tv);
        searchProgress = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recycler_view);
        // Scrolling is off in both directions, so rows leave only through removeNextItem.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                });
        recyclerView.g3(false);
        recyclerView.j3(false);
    }

    private void startAnimations() {
        int animationDelayMs = 500;
        // The first row goes 500 ms after start; with 4 items the removals fall at 500, 1300, 2100
        // and 2900 ms.
        handler.sendEmptyMessageDelayed(MSG_REMOVE_ANIMATION, animationDelayMs);
        startProgressAnimation();
    }

    private void startProgressAnimation() {
        ValueAnimator animator = ValueAnimator.ofInt(percent, 100);
        // Both control points lie on the diagonal, so the curve is y = x and the count rises at an
        // even rate.
        animator.setInterpolator(new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f));
        // 800 ms per item matches the removal interval, e.g. 4 items give a 3200 ms count.
        animator.setDuration(pkgList.size() * 800L);
        animator.addUpdateListener(this::applyAnimatedPercent);
        animator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        SemLog.d(TAG, "clean percent animationEnd");
                        int finishDelayMs = 500;
                        // Closing waits a further 500 ms so the final 100% stays on screen
                        // briefly.
                        handler.sendEmptyMessageDelayed(MSG_FINISH, finishDelayMs);
                    }
                });
        animator.start();
    }

    @Override
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i == MSG_REMOVE_ANIMATION) {
            removeNextItem();
        } else if (i != MSG_FINISH) {
            SemLog.e(TAG, "handleMessage Wrong case!!");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(savedInstanceState);
        // Returning here skips view setup, which is why onDestroy checks searchProgress for null.
        if (pkgList == null || pkgList.isEmpty()) {
            finish();
            return;
        }
        initState(savedInstanceState);
        initViews();
        initContent();
        startAnimations();
    }

    @Override
    protected void onDestroy() {
        if (searchProgress != null) {
            searchProgress.stopSearchAnimation();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SemLog.d(TAG, "onSaveInstanceState");
        // Saves the list, the original size and the action type that readArguments and initState
        // read back on recreation.
        outState.putParcelableArrayList("KEY_PKG_LIST", pkgList);
        outState.putInt("KEY_INITIAL_SIZE", initialSize);
        outState.putInt("KEY_ACTION_TYPE", actionType);
        super.onSaveInstanceState(outState);
    }
}
