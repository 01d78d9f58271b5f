/*
 * A RecyclerView adapter that builds and shows a list of dashboard detail rows: per-app rows,
 * status rows, blank headers and action-button rows, grouped by detail type. Row data comes from
 * two activity-scoped ViewModels. OptData per type comes from ErrorStatusViewModel, and fix-state
 * LiveData per type comes from AutoFixViewModel, which itemObserver watches. startChecking either
 * animates enabled state rows in one tick at a time while checking is true, or loads final rows at
 * once. finishAnimation loads final rows into pendingItems and then merges them. User actions
 * arrive through itemListener and fill selectedItems and start an optimization. Fix updates then
 * reach endRemoveAnimation, which drops the fixed rows plus any status, header or action row left
 * without rows.
 */
package dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;
import app.care.report.DashBoardConstants;
import app.care.report.DashBoardFixItemInfo;
import app.logging4.SaLogger;
import app.util5.PkgUtils;
import scanconfig.ScanItemIds;
import app.score.detail.ScoreDetailUtils;
import app.cleaner.sdk.StoragePrefs;
import app.util6.DeviceFeatures;
import dashboard2.AutoFixViewModel;
import dashboard2.ErrorStatusViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ScoreDetailAdapter2 extends RecyclerView.Adapter {
    /**
     * Static counter used by every newItem* builder, so each DetailItem built in this process gets
     * a distinct id, across all adapter instances.
     */
    public static long nextItemId;
    /**
     * Rows on screen. addItem re-sorts this list by DetailItem's natural order, but the insert
     * animation places rows at index 1 without sorting.
     */
    public List items = new ArrayList<>();
    /**
     * Rows built by loadItems(true) during finishAnimation. They stay off screen until mergeExtras
     * adds them to items.
     */
    public List pendingItems = new ArrayList<>();
    /**
     * Rows the user unchecked. They are restored from a Bundle, and loadManualItems uses them to
     * keep reloaded rows unchecked.
     */
    public List uncheckedItems = new ArrayList<>();
    /**
     * Rows queued for a fix. While it is non-empty, onCheckAction refuses new actions;
     * endRemoveAnimation removes entries once their fix is reported.
     */
    public List selectedItems = new ArrayList<>();
    /**
     * True only while the insert animation runs; the posted runnable checks it on every tick and
     * stops once it is false.
     */
    public boolean checking = false;
    /**
     * Guards finishAnimation so the final result is loaded only once per startChecking(true).
     */
    public boolean animationDone = false;
    /**
     * One observer instance is registered on every fix LiveData in observeData, so it receives
     * updates for all scan types.
     */
    public Observer itemObserver = new Observer() {
        public void onFixItemChanged(DashBoardFixItemInfo dashBoardFixItemInfo) {
            SemLog.i("CScoreDetailListAdapter", "ItemObserver : " + dashBoardFixItemInfo + ", VIStatus : " + checking);
            if (dashBoardFixItemInfo != null) {
                int type = dashBoardFixItemInfo.getType();
                if (checking) {
                    // During checking, an enabled non-auto type turns its first shown row to
                    // category 1, which other methods treat as checked.
                    if (!ScoreDetailUtils.isAutoType(type) && dashBoardFixItemInfo.isEnabled()) {
                        markActiveByType(type);
                    }
                } else if (!selectedItems.isEmpty() || type == 2810) {
                    endRemoveAnimation(dashBoardFixItemInfo);
                }
            }
        }

        @Override
        public void onChanged(Object obj) {
            onFixItemChanged((DashBoardFixItemInfo) obj);
        }
    };
    /**
     * Passed to each view holder in bindHolder, so row taps call back into this adapter.
     */
    public ScoreDetailListener itemListener = new ScoreDetailListener() {
        @Override
        public void onCheckedChanged(DetailItem detailItem, int i, boolean z) {
            // Finds the action row paired with the toggled row. Its rank counts checked apps, so a
            // toggle moves it by one; for example, rank 3 becomes 2 on uncheck.
            Integer a = ScoreDetailUtils.getActionType(detailItem.score);
            ActionHandler handler = ActionHandlerFactory.get(Integer.valueOf(ScoreDetailUtils.getHandlerType(a.intValue())));
            if (handler != null) {
                DetailItem detailItem2 = (DetailItem) items.stream()
                        .filter(item -> a.equals(((DetailItem) item).score))
                        .findFirst().orElse(null);
                if (detailItem2 != null) {
                    detailItem2.rank += z ? 1 : -1;
                    SemLog.d("CScoreDetailListAdapter", "onCheck Action Button type = " + a + ", Manual Item count = " + detailItem2.rank);
                    detailItem2.title = context.getString(handler.getTitleRes());
                    ScoreDetailAdapter2 scoreDetailAdapter2 = ScoreDetailAdapter2.this;
                    scoreDetailAdapter2.notifyItemChanged(scoreDetailAdapter2.items.indexOf(detailItem2));
                }
            }
            // Keeping uncheckedItems in step lets a later loadManualItems reload restore the
            // unchecked state.
            if (z) {
                uncheckedItems.remove(detailItem);
            } else {
                uncheckedItems.add(detailItem);
            }
        }

        @Override
        public void onActionClick(DetailItem detailItem, int i) {
            // Runs the action first, then logs the event with the handler's description text for
            // this row.
            onCheckAction(detailItem, i);
            SaLogger.insertEventLog(screenId, getDescription(detailItem));
        }

        @Override
        public void onManualFixClick(DetailItem detailItem, int i) {
            // Fixes just this one row's package.
            fixItem(detailItem);
        }

        @Override
        public void onDismiss(DetailItem detailItem) {
            // Removes the row and turns off the low-storage card preference.
            dismissLowStorage(detailItem);
        }
    };
    public Context context;
    public Resources resources;
    public ActivityLauncher listener;
    public ErrorStatusViewModel scoreViewModel;
    public AutoFixViewModel actionViewModel;
    public PkgUtils appNameResolver;
    public String screenId;

    /**
     * Both ViewModels are taken from the fragment's activity, so they are shared with other users
     * of that activity's provider. The fragment must be attached, since its context is read at
     * once.
     */
    public ScoreDetailAdapter2(Fragment fragment, ActivityLauncher activityLauncher) {
        Context context = fragment.getContext();
        this.context = context;
        Resources resources = context.getResources();
        this.resources = resources;
        this.listener = activityLauncher;
        this.scoreViewModel = (ErrorStatusViewModel) new ViewModelProvider(fragment.getActivity()).get(ErrorStatusViewModel.class);
        this.actionViewModel = (AutoFixViewModel) new ViewModelProvider(fragment.getActivity()).get(AutoFixViewModel.class);
        this.appNameResolver = new PkgUtils(this.context);
        this.screenId = resources.getString(R.string.screenID_ScoreBoard_Result);
    }

    /**
     * Only refreshHeaders calls this, on the first "more tips" row.
     */
    private void setHeaderTitle(DetailItem detailItem) {
        detailItem.title = this.context.getString(R.string.sb_detail_more_tips_header_title);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((DetailItemViewHolder) viewHolder, i);
    }

    /**
     * Clearing the flag makes a pending insert runnable return at its next tick without reposting.
     */
    public void finishChecking() {
        this.checking = false;
    }

    /**
     * Registers the shared observer for each full-scan type that has fix LiveData. Types without
     * data are skipped, and observation ends with the owner's lifecycle.
     */
    public void observeData(LifecycleOwner lifecycleOwner) {
        for (Integer integer : (ArrayList<Integer>) ScanItemIds.fullScanIds) {
            int intValue = integer;
            LiveData fixLiveData = this.actionViewModel.getFixLiveData(intValue);
            if (fixLiveData != null) {
                fixLiveData.observe(lifecycleOwner, this.itemObserver);
            }
        }
    }

    /**
     * Empties both lists without notifying the RecyclerView; callers redraw afterwards as they
     * need.
     */
    public final void clearItems() {
        List list = this.items;
        if (list != null) {
            list.clear();
        }
        List list2 = this.pendingItems;
        if (list2 != null) {
            list2.clear();
        }
    }

    /**
     * Replaces the unchecked set with the saved entries.
     */
    public final void restoreUnchecked(ArrayList arrayList) {
        this.uncheckedItems.clear();
        this.uncheckedItems.addAll(arrayList);
    }

    /**
     * One checked row (category 1) per app, titled with AppData's own label. Returns an empty list
     * when the type has no OptData or no apps.
     */
    public final List loadAppItems(int i) {
        List arrayList = new ArrayList<>();
        OptData optData = getOptData(i);
        if (optData == null) {
            return arrayList;
        }
        ArrayList p = optData.getAppList();
        if (p != null && p.size() > 0) {
            for (AppData appData : (ArrayList<AppData>) p) {
                arrayList.add(newAppItem(i, appData.getLabel(), true, appData.getPkgUid()));
            }
            SemLog.d("CScoreDetailListAdapter", i + " 's app list size : " + p.size());
        } else {
            SemLog.w("CScoreDetailListAdapter", i + " 's app list is empty");
        }
        return arrayList;
    }

    /**
     * With animation, a single blank 999 row stays at the top and state rows are inserted under it
     * one by one. Without it, final rows go straight into items and animationDone is set, so a
     * later finishAnimation returns early.
     */
    public void startChecking(boolean z) {
        SemLog.d("CScoreDetailListAdapter", "startChecking withAnimate? " + z);
        clearItems();
        if (z) {
            this.animationDone = false;
            addItem(newBlankItem(999));
            startInsertAnimation();
        } else {
            loadItems(false);
            refreshItemCounts();
            notifyDataSetChanged();
            this.animationDone = true;
        }
    }

    /**
     * Plain row with the next id; category and icon are left at builder defaults.
     */
    public final DetailItem newItem(int i, String str) {
        return new DetailItem.Builder(nextItemId++, i, str).build();
    }

    /**
     * Posts a self-rescheduling runnable on the main thread. Each tick scans typeList backwards
     * for the next type with an enabled state row and inserts it at index 1. Because each insert
     * lands at 1, the final order matches typeList: for [A,B,C] the list grows as [blank,C], then
     * [blank,B,C], then [blank,A,B,C]. When the list is used up, listener.refresh runs 583 ms
     * later.
     */
    public final void startInsertAnimation() {
        this.checking = true;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            // Walks the type list backwards, inserting one item per tick
            public int index = DashBoardConstants.typeList.size() - 1;

            private void refreshCallback() {
                listener.refresh();
            }

            @Override
            public void run() {
                // Ends the chain after finishChecking or finishAnimation clears the flag.
                if (!checking) {
                    return;
                }
                DetailItem detailItem = null;
                while (true) {
                    int i = this.index;
                    // Types whose createStateItem returns null, because they are disabled or have
                    // no live value, are skipped in the same tick instead of costing a 583 ms
                    // delay.
                    if (i < 0 || detailItem != null) {
                        break;
                    }
                    int intValue = (Integer) DashBoardConstants.typeList.get(i);
                    detailItem = createStateItem(intValue, true);
                    this.index--;
                }
                if (detailItem != null) {
                    items.add(1, detailItem);
                    notifyItemInserted(1);
                    handler.postDelayed(this, 583L);
                } else if (listener != null) {
                    // No refresh is scheduled when there is no listener; the animation simply
                    // stops.
                    handler.postDelayed(() -> refreshCallback(), 583L);
                }
            }
        });
    }

    /**
     * Row with an icon; category i2 is stored as given, and status rows pass -1.
     */
    public final DetailItem newItemWithIcon(int i, String str, Drawable drawable, int i2) {
        return new DetailItem.Builder(nextItemId++, i, str).withCategory(i2).withIcon(drawable).build();
    }

    /**
     * An empty package list starts nothing.
     */
    public final void startManualFix(int i, ArrayList arrayList) {
        SemLog.d("CScoreDetailListAdapter", "start manual fix of " + i + " : " + arrayList.size());
        if (!arrayList.isEmpty()) {
            this.scoreViewModel.startOpt(i, arrayList);
        }
    }

    /**
     * Labels are resolved through PkgUtils rather than AppData, and apps whose label resolves to
     * null get no row. New rows start checked, then any row found in uncheckedItems by equals gets
     * category 0.
     */
    public final List loadManualItems(int i) {
        ArrayList arrayList = new ArrayList<>();
        OptData optData = getOptData(i);
        if (optData == null) {
            return arrayList;
        }
        ArrayList apps = new ArrayList<>(optData.getAppList());
        if (!apps.isEmpty()) {
            for (AppData appData : (ArrayList<AppData>) apps) {
                String label = this.appNameResolver.getAppLabel(appData.getPkgUid());
                if (label == null) {
                    continue;
                }
                arrayList.add(newAppItem(i, label, true, appData.getPkgUid()));
            }
            if (!this.uncheckedItems.isEmpty()) {
                arrayList.stream().filter(item -> this.uncheckedItems.contains(item)).forEach(item -> {
                    ((DetailItem) item).category = 0;
                });
            }
        } else {
            SemLog.w("CScoreDetailListAdapter", i + " 's app list is empty");
        }
        return arrayList;
    }

    /**
     * Maps the fix type to detail type f and acts only for f in range (not -1, below 999). It
     * collects rows to drop, then counts checkable rows left of type f and of any type sharing f's
     * action type. With none left of f, the status row goes too; with none sharing the action, the
     * header and action rows go as well. Otherwise the status row is rebuilt from the current live
     * value. Example: three rows of f with two selected leaves count 1, so only the status row is
     * replaced.
     */
    public final synchronized void endRemoveAnimation(DashBoardFixItemInfo dashBoardFixItemInfo) {
        SemLog.d("CScoreDetailListAdapter", "startRemoveAnimation. " + dashBoardFixItemInfo + ", size : " + this.selectedItems.size());
        int type = dashBoardFixItemInfo.getType();
        int f = ScoreDetailUtils.getDetailType(type);
        if (f != -1 && f < 999) {
            List arrayList = new ArrayList<>();
            if (type == 2810) {
                collectChnRemoveItem(arrayList);
            } else {
                for (DetailItem detailItem : (List<DetailItem>) this.selectedItems) {
                    if (detailItem != null && f == detailItem.score) {
                        // Clones are collected, and later contains and removeAll match them to
                        // shown rows by equals, not by identity.
                        arrayList.add(detailItem.clone());
                    }
                }
            }
            int e = ScoreDetailUtils.getHeaderType(f);
            int g = ScoreDetailUtils.getStatusType(f);
            int a = ScoreDetailUtils.getActionType(f);
            Collection list2 = (List) this.items.stream()
                    .filter(item -> ScoreDetailUtils.isCheckableType(((DetailItem) item).score) && !arrayList.contains(item))
                    .collect(Collectors.toList());
            // Checkable rows of type f that survive this removal.
            int count = (int) list2.stream().filter(item -> ((DetailItem) item).score == f).count();
            // Surviving rows of every type that shares f's action button.
            int count2 = (int) list2.stream()
                    .filter(item -> ScoreDetailUtils.getActionType(((DetailItem) item).score) == a).count();
            DetailItem detailItem5 = (DetailItem) this.items.stream()
                    .filter(item -> ((DetailItem) item).score == g).findFirst().orElse(null);
            int indexOf = this.items.indexOf(detailItem5);
            SemLog.i("CScoreDetailListAdapter", f + ":: manual count : " + count + ", action count : " + count2);
            if (count <= 0) {
                arrayList.add(detailItem5);
                if (count2 <= 0) {
                    arrayList.add((DetailItem) this.items.stream()
                            .filter(item -> ((DetailItem) item).score == e).findFirst().orElse(null));
                    arrayList.add((DetailItem) this.items.stream()
                            .filter(item -> ((DetailItem) item).score == a).findFirst().orElse(null));
                }
            } else if (indexOf != -1) {
                DetailItem statusItem = createStatusItem(g);
                if (statusItem != null) {
                    this.items.set(indexOf, statusItem);
                }
            }
            // Lookups that found nothing add null, and a row can be added twice. distinct and
            // nonNull drop both before removal from all three lists.
            List sorted = (List) arrayList.stream().distinct().filter(Objects::nonNull).sorted().collect(Collectors.toList());
            this.items.removeAll(sorted);
            this.selectedItems.removeAll(sorted);
            this.uncheckedItems.removeAll(sorted);
            SemLog.i("CScoreDetailListAdapter",
                    "EndRemoveAnimation. " + dashBoardFixItemInfo + ", removeItems: " + sorted.size() + " and remained " + this.selectedItems.size());
            refreshItemCounts();
            refreshHeaders();
            notifyDataSetChanged();
            return;
        }
        SemLog.d("CScoreDetailListAdapter", "There is no remove logic of optimization");
    }

    /**
     * z marks the row checked (category 1) or unchecked (0).
     */
    public final DetailItem newAppItem(int i, String str, boolean z, com.samsung.android.sm.common.data.PkgUid pkgUid) {
        return new DetailItem.Builder(nextItemId++, i, str).withPkgUid(pkgUid).withCategory(z ? 1 : 0).build();
    }

    /**
     * Collects the package ids of checked rows in both items and pendingItems. For each action
     * row, it counts apps in the matching manual type's OptData whose id is among them and stores
     * the count in rank. Example: OptData lists three apps and two are checked, so rank is 2. The
     * title is re-read from the handler.
     */
    public final void refreshItemCounts() {
        ArrayList arrayList = new ArrayList<>();
        arrayList.addAll(this.items);
        arrayList.addAll(this.pendingItems);
        List list = (List) arrayList.stream().filter(item -> ((DetailItem) item).category == 1)
                .map(item -> ((DetailItem) item).pkgUid)
                .collect(Collectors.toList());
        for (DetailItem detailItem : (ArrayList<DetailItem>) arrayList) {
            Integer num = detailItem.score;
            if (ScoreDetailUtils.isActionType(num)) {
                OptData optData = getOptData(ScoreDetailUtils.getManualType(num));
                int i = 0;
                if (optData != null) {
                    i = (int) optData.getAppList().stream()
                            .filter(app -> list.contains(((AppData) app).getPkgUid())).count();
                }
                detailItem.rank = i;
                SemLog.d("CScoreDetailListAdapter", "update Action Button type = " + num + ", Manual Item count = " + i);
                ActionHandler handler = ActionHandlerFactory.get(Integer.valueOf(ScoreDetailUtils.getHandlerType(num.intValue())));
                if (handler != null) {
                    detailItem.title = this.context.getString(handler.getTitleRes());
                }
            }
        }
    }

    /**
     * A single summary row holding the whole app list in extras, with rank set to its size. Type
     * 271 gets a count description and other types the uninstall text. No row is made when the
     * list is empty.
     */
    public final List loadGroupItems(int i) {
        List arrayList = new ArrayList<>();
        OptData optData = getOptData(i);
        if (optData == null) {
            return arrayList;
        }
        ArrayList arrayList2 = new ArrayList<>(optData.getAppList());
        if (arrayList2.size() > 0) {
            DetailItem newItem = newItem(i, i == 271
                    ? ScoreDetailUtils.getAppCountDescription(this.context, arrayList2.size())
                    : this.context.getString(R.string.smart_tips_app_uninstall_description));
            newItem.extras = arrayList2;
            newItem.rank = arrayList2.size();
            newItem.category = 1;
            arrayList.add(newItem);
        }
        return arrayList;
    }

    /**
     * Titles are blanked first so that, after rows move or are removed, a row that used to be
     * first does not keep the header.
     */
    public final void refreshHeaders() {
        // Only the first "more tips" item keeps the header title
        this.items.stream().filter(item -> ScoreDetailUtils.isMoreTipsType(((DetailItem) item).score)).forEach(item -> {
            ((DetailItem) item).title = "";
        });
        this.items.stream().filter(item -> ScoreDetailUtils.isMoreTipsType(((DetailItem) item).score)).findFirst()
                .ifPresent(item -> setHeaderTitle((DetailItem) item));
    }

    /**
     * Adds at most one type-281 row per call: the first whose title is no longer among OptData
     * 281's app labels, meaning its app has left the list.
     */
    public final void collectChnRemoveItem(List list) {
        OptData optData = getOptData(281);
        if (optData == null) {
            return;
        }
        List names = (List) optData.getAppList().stream().filter(Objects::nonNull)
                .map(app -> ((AppData) app).getLabel())
                .collect(Collectors.toList());
        DetailItem detailItem = (DetailItem) this.items.stream()
                .filter(item -> ((DetailItem) item).score == 281 && !names.contains(((DetailItem) item).title))
                .findFirst().orElse(null);
        if (detailItem != null) {
            list.add(detailItem);
            SemLog.d("CScoreDetailListAdapter", "CHN remove manual item : " + detailItem.title);
        }
    }

    /**
     * Clears the animated rows, dismisses the launcher, and rebuilds into pendingItems. Counts are
     * refreshed before the merge, because refreshItemCounts reads both lists. pendingItems is
     * cleared afterwards so merged rows are not kept twice.
     */
    public void finishAnimation() {
        if (this.animationDone) {
            SemLog.d("CScoreDetailListAdapter", "avoid second insert animation until all animation clear");
            return;
        }
        SemLog.d("CScoreDetailListAdapter", "finish Animation");
        this.animationDone = true;
        clearItems();
        ActivityLauncher activityLauncher = this.listener;
        if (activityLauncher != null) {
            activityLauncher.dismiss();
        }
        SemLog.d("CScoreDetailListAdapter", "show final result");
        loadItems(true);
        refreshItemCounts();
        mergeExtras();
        this.pendingItems.clear();
        this.checking = false;
    }

    /**
     * Converts the row type to its score type before the lookup; null when either is missing.
     */
    public final DashBoardFixItemInfo getLiveValue(Integer num) {
        if (num == null) {
            return null;
        }
        int i = ScoreDetailUtils.getScoreType(num);
        LiveData data = this.actionViewModel.getFixLiveData(i);
        return data != null ? (DashBoardFixItemInfo) data.getValue() : null;
    }

    /**
     * Null for any type that is neither 999 nor a header type.
     */
    public final DetailItem newBlankItem(int i) {
        if (i == 999 || ScoreDetailUtils.isHeaderType(i)) {
            return newItem(i, "");
        }
        return null;
    }

    /**
     * Action rows carry their own type number as title text; other types yield null.
     */
    public final DetailItem newTypeItem(int i) {
        if (ScoreDetailUtils.isActionType(i)) {
            return newItem(i, String.valueOf(i));
        }
        return null;
    }

    /**
     * A zero count gives a plain row. Any other count is passed to getDrawable as a resource id
     * for the icon, so it must be a valid drawable id.
     */
    public final DetailItem createStatusItem(int i) {
        if (ScoreDetailUtils.isStatusType(i)) {
            DashBoardFixItemInfo liveValue = getLiveValue(Integer.valueOf(i));
            if (liveValue != null) {
                if (liveValue.getCount() == 0) {
                    return newItem(i, liveValue.getSummary());
                }
                return newItemWithIcon(i, liveValue.getSummary(), this.resources.getDrawable(liveValue.getCount(), this.context.getTheme()), -1);
            }
        }
        return null;
    }

    /**
     * The live value's index is used as a string resource id, and -1 or a missing value gives an
     * empty title.
     */
    public final String getTitle(int i) {
        DashBoardFixItemInfo liveValue = getLiveValue(Integer.valueOf(i));
        int index = liveValue == null ? -1 : liveValue.getIndex();
        if (index == -1) {
            return "";
        }
        return this.context.getString(index);
    }

    /**
     * Empty string when no handler exists or it reports -1.
     */
    public final String getDescription(DetailItem detailItem) {
        ActionHandler handler = ActionHandlerFactory.get(Integer.valueOf(ScoreDetailUtils.getHandlerType(detailItem.score)));
        int res = handler == null ? -1 : handler.getDescriptionRes();
        return res == -1 ? "" : this.context.getString(res);
    }

    /**
     * Reads the current LiveData value without observing; null for a null type or unknown data.
     */
    public final OptData getOptData(Integer num) {
        if (num != null) {
            int i = ScoreDetailUtils.getScoreType(num);
            LiveData itemData = this.scoreViewModel.getItemData(i);
            if (itemData != null) {
                return (OptData) itemData.getValue();
            }
        }
        return null;
    }

    /**
     * Category choice: an auto type that is checked gives 3; a non-auto type while animating (z
     * true) gives 0; every other case gives 2. Example: an unchecked auto type gives 2. The
     * priority value is used as the icon's drawable id.
     */
    public final DetailItem createStateItem(int i, boolean z) {
        DashBoardFixItemInfo liveValue = getLiveValue(Integer.valueOf(i));
        if (liveValue != null && liveValue.isEnabled()) {
            return newItemWithIcon(i, liveValue.getTitle(), this.resources.getDrawable(liveValue.getPriority(), this.context.getTheme()), !ScoreDetailUtils.isAutoType(i) || !liveValue.isChecked() ? (!z || ScoreDetailUtils.isAutoType(i)) ? 2 : 0 : 3);
        }
        return null;
    }

    /**
     * A status row right below a header gets 3, action rows 12, and others 0. At position 0 the
     * lookup of index -1 throws and is caught, returning 0.
     */
    public final int resolveDecoration(int i, int i2) {
        try {
            if (ScoreDetailUtils.isStatusType(i) && ScoreDetailUtils.isHeaderType(((DetailItem) this.items.get(i2 - 1)).score)) {
                return 3;
            }
        } catch (IndexOutOfBoundsException e) {
            SemLog.w("CScoreDetailListAdapter", "index out of bounds. cur index : " + i2);
            return 0;
        }
        return ScoreDetailUtils.isActionType(i) ? 12 : 0;
    }

    /**
     * Checkable rows with category 0; saveState stores this list for restoreUnchecked.
     */
    public final ArrayList getCheckedList() {
        return (ArrayList) this.items.stream()
                .filter(item -> ScoreDetailUtils.isCheckableType(((DetailItem) item).score) && ((DetailItem) item).category == 0)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Queues the first row of the mapped detail type so endRemoveAnimation removes it. get()
     * throws if no such row is shown.
     */
    public final void dismissLowStorage(DetailItem detailItem) {
        DashBoardFixItemInfo liveValue = getLiveValue(detailItem.score);
        if (liveValue == null) {
            return;
        }
        int f = ScoreDetailUtils.getDetailType(liveValue.getType());
        this.selectedItems.add((DetailItem) this.items.stream().filter(item -> ((DetailItem) item).score == f).findFirst().get());
        endRemoveAnimation(liveValue);
        Log.i("CScoreDetailListAdapter", "disable show low storage card");
        StoragePrefs.setShowLowStorageCard(this.context, false);
    }

    /**
     * A score type of -1 means no optimization applies, so nothing starts.
     */
    public final void fixItem(DetailItem detailItem) {
        SemLog.d("CScoreDetailListAdapter", "handle manual fix button : " + detailItem.title);
        ArrayList arrayList = new ArrayList<>();
        arrayList.add(detailItem.pkgUid);
        int i = ScoreDetailUtils.getScoreType(detailItem.score);
        if (i == -1) {
            return;
        }
        startManualFix(i, arrayList);
    }

    /**
     * Works only when no fix is pending. The view type at pos (a row's score) names the action.
     * All checked rows of its manual type are queued, the handler's intent gets at most six
     * distinct rows, and the fix runs on every queued package.
     */
    public final void onCheckAction(DetailItem detailItem, int pos) {
        if (this.selectedItems.isEmpty() && detailItem != null) {
            if (pos < 0) {
                SemLog.w("CScoreDetailListAdapter", "invalid position");
                return;
            }
            int o = getItemViewType(pos);
            ActionHandler handler = ActionHandlerFactory.get(Integer.valueOf(ScoreDetailUtils.getHandlerType(o)));
            Integer h = ScoreDetailUtils.getManualType(o);
            this.items.stream()
                    .filter(item -> ((DetailItem) item).category == 1 && h.intValue() == ((DetailItem) item).score)
                    .forEach(item -> this.selectedItems.add(item));
            if (handler != null && !this.selectedItems.isEmpty()) {
                Intent intent = handler.createIntent((ArrayList) this.selectedItems.stream().distinct().limit(6L)
                        .collect(Collectors.toCollection(ArrayList::new)));
                if (intent != null) {
                    this.listener.launchActivity(intent);
                }
                ArrayList arrayList = (ArrayList) this.selectedItems.stream().map(item -> ((DetailItem) item).pkgUid)
                        .collect(Collectors.toCollection(ArrayList::new));
                int i = ScoreDetailUtils.getScoreType(h);
                SemLog.d("CScoreDetailListAdapter", "manual type : " + h + ", score type : " + i);
                if (i == -1) {
                    return;
                }
                startManualFix(i, arrayList);
            }
            return;
        }
        SemLog.w("CScoreDetailListAdapter", "Do not operate action while manual item is resolving. " + detailItem);
    }

    /**
     * Null is ignored. Re-sorting after each add makes order independent of insertion order.
     */
    public final void addItem(DetailItem detailItem) {
        if (detailItem == null) {
            return;
        }
        this.items.add(detailItem);
        Collections.sort(this.items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        List list = this.items;
        if (list != null && list.get(i) != null) {
            return ((DetailItem) this.items.get(i)).hashCode();
        }
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        if (i >= this.items.size()) {
            SemLog.w("CScoreDetailListAdapter", "getItemViewType pos : " + i + ", " + this.items.size());
            return 0;
        }
        return ((DetailItem) this.items.get(i)).score;
    }

    /**
     * Only the first row of the type is changed and redrawn.
     */
    public final void markActiveByType(int i) {
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            if (i == ((DetailItem) this.items.get(i2)).score) {
                ((DetailItem) this.items.get(i2)).category = 1;
                notifyItemChanged(i2);
                return;
            }
        }
    }

    /**
     * bindNext sees the following row, which is skipped for the last position.
     */
    public void bindHolder(DetailItemViewHolder detailItemViewHolder, int i) {
        DetailItem detailItem = (DetailItem) this.items.get(i);
        detailItemViewHolder.bind(detailItem);
        detailItemViewHolder.setListener(detailItem, this.itemListener);
        int next = i + 1;
        if (next < this.items.size()) {
            detailItemViewHolder.bindNext(detailItem, (DetailItem) this.items.get(next));
        }
        int i2 = detailItem.score;
        detailItemViewHolder.setDecoration(resolveDecoration(i2, i));
        if (DeviceFeatures.isEnabled("user.developer")) {
            SemLog.d("CScoreDetailListAdapter", "onBindViewHolder : " + i2 + " holder pos : " + detailItemViewHolder.k() + ", pos :" + i + ", total : " + getItemCount());
        }
    }

    @Override
    public DetailItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return DetailItemViewHolderFactory.create(viewGroup, LayoutInflater.from(this.context), i);
    }

    /**
     * A null Bundle, as on first creation, leaves the unchecked list as is.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            restoreUnchecked(bundle.getParcelableArrayList("key_saved_instance_unchecked_items"));
        }
    }

    /**
     * With z, rows go to pendingItems unsorted until mergeExtras; otherwise each is sorted into
     * items. Status, header and action rows are added only when the list has rows, and the action
     * pair only when an action type exists. Returns the row count, which loadItems logs.
     */
    public final int addItems(List list, int i, boolean z) {
        if (!list.isEmpty()) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                if (z) {
                    this.pendingItems.add((DetailItem) list.get(i2));
                } else {
                    addItem((DetailItem) list.get(i2));
                }
            }
            DetailItem statusItem = createStatusItem(i);
            if (statusItem != null) {
                if (z) {
                    this.pendingItems.add(statusItem);
                } else {
                    addItem(statusItem);
                }
            }
            int a = ScoreDetailUtils.getActionType(i);
            if (a != -1) {
                DetailItem headerItem = newBlankItem(ScoreDetailUtils.getHeaderType(i));
                DetailItem actionItem = newTypeItem(a);
                if (z) {
                    this.pendingItems.add(headerItem);
                    this.pendingItems.add(actionItem);
                } else {
                    addItem(headerItem);
                    addItem(actionItem);
                }
            }
        }
        return list.size();
    }

    public void saveState(Bundle bundle) {
        bundle.putParcelableArrayList("key_saved_instance_unchecked_items", getCheckedList());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any rows left from an earlier attachment are dropped; the next startChecking rebuilds
        // them.
        super.onAttachedToRecyclerView(recyclerView);
        SemLog.d("CScoreDetailListAdapter", "onAttachedToRecyclerView");
        clearItems();
    }

    /**
     * Chooses a loader per detail type (app list, group, else manual) and pairs it with that
     * type's status type. Only final loads (z true) log a per-type count event.
     */
    public final void loadItems(boolean z) {
        for (Integer integer : (ArrayList<Integer>) DashBoardConstants.detailTypeList) {
            int intValue = integer;
            int count = addItems(ScoreDetailUtils.isAppListType(intValue) ? loadAppItems(intValue)
                            : ScoreDetailUtils.isGroupType(intValue) ? loadGroupItems(intValue) : loadManualItems(intValue),
                    ScoreDetailUtils.getStatusType(intValue), z);
            if (z && count > 0) {
                SaLogger.insertEventLogWithValue(this.screenId, getTitle(intValue), count);
            }
        }
    }

    /**
     * Sorts the combined list and resets header titles before a full redraw.
     */
    public final void mergeExtras() {
        this.items.addAll(this.pendingItems);
        Collections.sort(this.items);
        refreshHeaders();
        notifyDataSetChanged();
    }
}
