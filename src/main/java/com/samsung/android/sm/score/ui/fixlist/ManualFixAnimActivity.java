/*
 * Runs an animated screen while manual fixes are carried out for a map from fix types to PkgUid
 * lists. State comes from the launching intent or the saved bundle. onCreate registers a score
 * listener, fills the list, and starts fixing after 500 ms. Fixing runs a progress animation up to
 * 100, requests a manual fix for each non-empty type, and removes the top row every 800 ms.
 * Listener updates shrink the map, and once both the rows and the map are empty a finish is
 * scheduled 500 ms later. Every step goes through one message handler, which is cleared on back
 * and on destroy.
 */
package com.samsung.android.sm.score.ui.fixlist;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;


import app.base.DcAppCompatActivity;

import app.common.MessageCallback;
import app.common.WeakMessageHandler;


import score.ScoreManager;

import app.score.listener.OptDataListener;

import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import app.util5.NumberFormatUtils;

/**
 * Animation activity to show process of some container's manual fix contents
 */
public class ManualFixAnimActivity extends DcAppCompatActivity implements MessageCallback {
    private static final String TAG = "DashBoard.ManualFixAnim";

    /**
     * Codes for handleMessage. The start code is sent from onCreate, the next-item code recurs
     * from processNextItem, and the finish code comes from finishIfDone.
     */
    private static final int MSG_START_SCORE_FIX_ANIM = 1001;
    private static final int MSG_POPULATE_NEXT_ITEM = 1002;
    private static final int MSG_FINISH_FIX = 1003;
    /**
     * The map and the action type use the literal keys "manualFixItemMap" and "actionType"
     * instead, which are the same keys the intent extras use.
     */
    private static final String KEY_INITIAL_SIZE = "KEY_INITIAL_SIZE";

    /**
     * Every delayed step is posted here, so clearing it stops pending steps from running on a
     * closing activity.
     */
    public final WeakMessageHandler uiHandler = new WeakMessageHandler(this);

    /**
     * Keys come from OptData.getType. It is held as a HashMap so it can be put into and read back
     * from a Bundle as a Serializable.
     */
    public HashMap itemMap = new HashMap(); // HashMap<Integer, ArrayList<PkgUid>>
    /**
     * Taken from the intent, or -1 when the extra is absent. It selects the ActionHandler, and a
     * null handler ends the activity in onCreate.
     */
    public int actionType;

    public TextView titleText;
    public TextView percentText;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ActionHandler fixItem;

    public ManualFixAdapter adapter;

    /**
     * Both initialSize and progress are set by initProgress. progress is the percent the animation
     * starts from.
     */
    public int initialSize;
    public int progress;
    public ScoreManager optManager;

    /**
     * Drops the fixed items from the item map and finishes once nothing is left
     */
    public final OptDataListener optListener = new OptDataListener() {
        @Override
        public void onOptChanged(OptData optData) {
            if (optData != null) {
                Log.d(TAG, "OptManager - onManualFix : " + optData.getType());

                // Only the list for this update's type changes, and a type missing from the map is
                // ignored.
                ArrayList removeList = (ArrayList) itemMap.get(optData.getType());
                if (removeList != null) {
                    // retainAll keeps only entries that the update still lists, compared with
                    // equals, so a PkgUid absent from the app list is removed from this type.
                    removeList.retainAll(
                            ((ArrayList<AppData>) optData.getAppList())
                                    .stream()
                                    .map(AppData::toPkgUid)
                                    .collect(Collectors.toCollection(ArrayList::new))
                    );
                }

                Log.i(TAG, "after fixed : " + optData.getType() + ", " + itemMap.get(optData.getType()));
            }
            // This runs even for a null update, so the finish check happens on every callback.
            finishIfDone();
        }

        @Override
        public void onOptAdded(OptData optData) {
        }

        @Override
        public void onOptRemoved(OptData optData) {
        }
    };

    private void onProgressAnimated(ValueAnimator animation) {
        // The animator is built with ofInt, so the animated value is an Integer.
        updatePercent((int) animation.getAnimatedValue());
    }

    public final void initViews() {
        setContentView(R.layout.score_clean_anim_activity);
        titleText = findViewById(R.id.fix_title_text);
        percentText = findViewById(R.id.percent_tv);
        progressBar = findViewById(R.id.progressbar);

        recyclerView = findViewById(R.id.recycler_view);
        // Scrolling is disabled in both directions, so rows change only when the adapter removes
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // k3(false)/n3(false): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
    }

    public final void startFixing() {
        // The progress animation and the first row removal 800 ms later are started before any fix
        // request is sent.
        animateProgress();
        uiHandler.sendEmptyMessageDelayed(MSG_POPULATE_NEXT_ITEM, 800);
        submitFixes();
    }

    public final void submitFixes() {
        for (Map.Entry entry : (Set<Map.Entry<Integer, ArrayList<PkgUid>>>) itemMap.entrySet()) {
            // Entries with a null key, a null list or an empty list are skipped, so a type that is
            // already cleared sends no request.
            if (entry.getKey() != null
                    && entry.getValue() != null
                    && !((ArrayList) entry.getValue()).isEmpty()) {
                optManager.requestManualFix((int) entry.getKey(), (ArrayList) entry.getValue());
            }
        }
    }

    public final void animateProgress() {
        // Starting from the current progress lets a restored screen resume at its restored
        // percent.
        ValueAnimator va = ValueAnimator.ofInt(progress, 100);
        // Both control points lie on the diagonal, so the curve is linear.
        PathInterpolator interpolator = new PathInterpolator(0.17f, 0.17f, 0.83f, 0.83f);
        va.setInterpolator(interpolator);
        // The duration allows 800 ms per remaining item, the same step as processNextItem; for
        // example, 3 items give 2400 ms.
        va.setDuration(800L * collectItems().size());
        va.addUpdateListener(this::onProgressAnimated);
        va.start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_SCORE_FIX_ANIM:
                startFixing();
                break;
            case MSG_POPULATE_NEXT_ITEM:
                processNextItem();
                break;
            case MSG_FINISH_FIX:
                finish();
                break;
            default:
                SemLog.e(TAG, "handleMessage Wrong case!!");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pending messages are dropped first, so no start, row removal or finish step runs after
        // the user leaves.
        uiHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadState(savedInstanceState);

        fixItem = ActionHandlerFactory.createHandler(actionType);
        // With no handler for actionType, or no items, there is nothing to show, so the activity
        // ends before the listener is registered. This is why onDestroy checks optManager for
        // null.
        if (fixItem == null || itemMap == null || itemMap.isEmpty()) {
            finish();
            return;
        }

        optManager = ScoreManager.getInstance(getApplicationContext());
        optManager.registerListener(optListener, null);

        initProgress(savedInstanceState);
        initViews();
        populateUi();
        uiHandler.sendEmptyMessageDelayed(MSG_START_SCORE_FIX_ANIM, 500);
    }

    @Override
    public void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        if (optManager != null) {
            optManager.unregisterListener(optListener, null);
        }
        if (progressBar != null) {
            // progressBar is null when onCreate returned early, so the search animation is stopped
            // only if the views were built.
            progressBar.stopSearchAnimation();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SemLog.d(TAG, "onSaveInstanceState");
        // The map is saved under the same key the intent uses, so loadState reads either source
        // the same way.
        outState.putSerializable("manualFixItemMap", itemMap);
        outState.putInt(KEY_INITIAL_SIZE, initialSize);
        outState.putInt("actionType", actionType);
        super.onSaveInstanceState(outState);
    }

    public final void finishIfDone() {
        // Both the visible rows and the map lists must be empty. Rows go on the 800 ms timer and
        // map entries go through listener updates, and whichever empties last schedules the
        // finish.
        if (adapter.getItemCount() <= 0 && collectItems().isEmpty()) {
            uiHandler.sendEmptyMessageDelayed(MSG_FINISH_FIX, 500);
        }
    }

    public final List collectItems() {
        // Flattens every type's list into one new list, so its size is the total item count across
        // all types. An empty map gives an empty list.
        return (List) ((Collection<Collection<?>>) itemMap.values())
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    public final void initProgress(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On first launch the whole map is still pending, so progress starts at 0.
            initialSize = itemMap.values().size();
            progress = 0;
        } else {
            initialSize = savedInstanceState.getInt(KEY_INITIAL_SIZE, itemMap.values().size());
            // After a restore, progress is the share already done. With initialSize 4 and 1 entry
            // left, 100 - 1*100/4 gives 75. An initialSize of 0 gives 100 without dividing.
            progress = initialSize == 0 ? 100 : 100 - itemMap.values().size() * 100 / initialSize;
        }
    }

    public final void loadState(Bundle saved) {
        if (saved == null) {
            Intent intent = getIntent();
            // Without an intent, itemMap stays the empty map and actionType stays 0, so onCreate
            // finishes.
            if (intent == null) {
                return;
            }
            // The class loader is set before reading, so the PkgUid objects inside the serialized
            // map can be resolved.
            intent.setExtrasClassLoader(PkgUid.class.getClassLoader());
            itemMap = (HashMap) intent.getSerializableExtra("manualFixItemMap");
            actionType = intent.getIntExtra("actionType", -1);
        } else {
            itemMap = (HashMap) saved.getSerializable("manualFixItemMap");
            // A bundle without this key gives 0.
            actionType = saved.getInt("actionType");
        }
    }

    public final void processNextItem() {
        // Each step removes one row, and rescheduling only while rows remain ends the chain when
        // the list is empty.
        adapter.removeFirstItem();
        if (adapter.getItemCount() > 0) {
            uiHandler.sendEmptyMessageDelayed(MSG_POPULATE_NEXT_ITEM, 800);
        } else {
            finishIfDone();
        }
    }

    public final void populateUi() {
        // The title comes from the handler chosen for actionType.
        titleText.setText(fixItem.getTitleRes());
        updatePercent(progress);
        progressBar.startSearchAnimation();

        adapter = new ManualFixAdapter(this);
        // collectItems builds a new list, so later removals from the map's lists do not change the
        // list passed here.
        adapter.setItems(collectItems());
        recyclerView.setAdapter(adapter);
    }

    public final void updatePercent(int animatedValue) {
        // The value is formatted by NumberFormatUtils and placed into the used_percentage string.
        percentText.setText(getString(R.string.used_percentage, NumberFormatUtils.formatNumber(animatedValue)));
    }
}
