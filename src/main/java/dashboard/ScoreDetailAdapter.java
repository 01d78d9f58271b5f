/*
 * Drives a RecyclerView of fix cards for a score result screen, one CardItem per fix type. Card
 * content comes from two activity-scoped view models: AutoFixViewModel gives per-type
 * DashBoardFixItemInfo status through LiveData, and ErrorStatusViewModel gives per-type OptData
 * app lists that become DetailItems. startChecking either plays a timed insert animation of
 * auto-fix cards on the main looper or loads manual-fix cards at once. showFinalResult then swaps
 * in sorted manual cards, and finishAnimation empties the list and dismisses through the callback.
 * observeItems must be called before status changes reach onItemStatusChanged, and unchecked items
 * survive recreation through saveState and restoreState.
 */
package dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.AutoFixViewModel;
import dashboard2.ErrorStatusViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import app.care.report.CardItem;
import app.care.report.DashBoardConstants;
import app.care.report.DashBoardFixItemInfo;

import app.util6.DeviceFeatures;

import app.scoreboard.ActionHandler;
import app.scoreboard.ActionHandlerFactory;

import app.logging4.SaLogger;

import app.util5.PkgUtils;

import app.cleaner.sdk.StoragePrefs;

import app.score.detail.ScoreDetailUtils;

import scanconfig.ScanItemIds;

public class ScoreDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private ActivityLauncher callback;
    /**
     * Supplies the OptData app lists read by getOptData and receives startOpt requests for manual
     * fixes.
     */
    private ErrorStatusViewModel detailViewModel;
    /**
     * Supplies the per-type status LiveData read by getItemStatus and observed in observeItems.
     */
    private AutoFixViewModel scoreViewModel;
    private PkgUtils labelResolver;

    /**
     * Holds the CardItems in adapter order, so a list index is an adapter position and each
     * structural change here is paired with a notify call.
     */
    private List cards;

    // Saved state
    private List uncheckedItems;
    /**
     * True while the insert animation is running; the animation runnable stops once it is false,
     * and onItemStatusChanged branches on it.
     */
    private boolean checking = false;
    /**
     * False only between startChecking(true) and finishAnimation, which does nothing while this is
     * true.
     */
    private boolean idle = true;
    private String screenId;

    /**
     * Passed to every bound holder, so all card gestures funnel into the adapter's private
     * handlers below.
     */
    private CardActionListener cardListener = new CardActionListener() {
        @Override
        public void onItemToggled(CardItem card, int pos, boolean checked) {
            toggleUnchecked(card, pos, checked);
        }

        @Override
        public void onItemRemoved(CardItem card) {
            hideLowStorageCard(card);
        }

        @Override
        public void onItemLongPressed(CardItem card, Point clickPos) {
            launchCardIntent(card, clickPos);
            // The long press is logged even when launchCardIntent starts nothing.
            SaLogger.insertEventLog(screenId, getCardDescriptionOf(card));
        }

        @Override
        public void onItemSwiped(CardItem card, int pos) {
            manualFixItem(card, pos);
        }
    };

    private boolean isUnchecked(DetailItem item) {
        return uncheckedItems.contains(item);
    }

    private static final boolean isManualCard(CardItem card) {
        return DashBoardConstants.manualFixTypes.contains(card.type);
    }

    private static final boolean isStatusPending(DetailItem item) {
        return item.category == 0;
    }

    /**
     * Appends only the card's items with category 0, which is how unchecked items are marked.
     */
    private static final void addPendingItems(ArrayList list, CardItem card) {
        ArrayList pendingItems = (ArrayList) card.items.stream()
                .filter(item -> isStatusPending(item))
                .collect(Collectors.toCollection(ArrayList::new));
        list.addAll(pendingItems);
    }

    private static final PkgUid getPkgUid(DetailItem item) {
        return item.packageUid;
    }

    private static final boolean isStatusFixed(DetailItem item) {
        return item.category == 1;
    }

    private static final boolean matchesType(int outType, CardItem type) {
        return type.type == outType;
    }

    private static final void setStatusPending(DetailItem item) {
        item.category = 0;
    }

    private static final void setStatusFixed(DetailItem item) {
        item.category = 1;
    }

    private static final PkgUid getUidOfItem(DetailItem item) {
        return item.packageUid;
    }

    /**
     * A null status is ignored. While checking, an enabled status for a type outside the known
     * score types marks that auto-fix card fixed. Otherwise the card of that type is rebuilt from
     * current data, or removed if it no longer has items.
     */
    private void onItemStatusChanged(int type, DashBoardFixItemInfo statusInfo) {
        SemLog.i("CScoreDetailFlowAdapter", "ItemObserver : " + statusInfo + ", VIStatus : " + checking);
        if (statusInfo == null) return;
        if (checking) {
            if (!ScoreDetailUtils.isKnownScoreType(type)) {
                if (statusInfo.isEnabled()) {
                    onAutoFixFinished(type);
                }
            }
        } else {
            startRemoveAnimation(statusInfo);
        }
    }

    /**
     * Replaces the card's items in place so the holder rebinds at the same position; an empty list
     * removes the card instead.
     */
    private final void updateCard(List items, CardItem card) {
        int changedPos = cards.indexOf(card);
        if (items.isEmpty()) {
            SemLog.d("CScoreDetailFlowAdapter", "notify card removed : " + changedPos);
            removeCard(changedPos);
        } else {
            card.items.clear();
            card.items.addAll(items);
            SemLog.d("CScoreDetailFlowAdapter", "notify card changed : " + changedPos);
            notifyItemChanged(changedPos);
        }
    }

    /**
     * The debug log runs only when the user.developer system property is set.
     */
    public void bindCard(CardViewHolder viewHolder, int pos) {
        CardItem currentCard = (CardItem) cards.get(pos);
        viewHolder.bind(currentCard, this.cardListener);
        int nItems = getItemCount();
        if (DeviceFeatures.isSystemPropertySet("user.developer")) {
            SemLog.d("CScoreDetailFlowAdapter", "onBindViewHolder : " + currentCard.type + ", pos :" + pos + ", total : " + nItems);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the card type from getItemViewType, so the factory picks a layout per
        // card type.
        LayoutInflater inflater = LayoutInflater.from(context);
        return CardViewHolderFactory.create(parent, inflater, viewType);
    }

    /**
     * A null bundle, as on first creation, leaves the unchecked list as it is.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setUncheckedItems(savedInstanceState.getParcelableArrayList("key_saved_instance_unchecked_items"));
        }
    }

    /**
     * Setting checking to false also stops any animation runnable still queued by startAnimation.
     */
    public void showFinalResult() {
        SemLog.d("CScoreDetailFlowAdapter", "show final result");
        clearCards();
        // Passing true logs one event per loaded card with its label and item count.
        loadCards(true);
        sortCards();
        checking = false;
    }

    /**
     * An index at or past the end is ignored rather than thrown on.
     */
    private void removeCard(int index) {
        if (index < cards.size()) {
            cards.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void saveState(Bundle outState) {
        // Saves the pending items of manual cards under the key restoreState reads, so restored
        // items are re-marked unchecked.
        outState.putParcelableArrayList("key_saved_instance_unchecked_items", collectPendingItems());
    }

    private void sortCards() {
        // Relies on CardItem's natural ordering; every position may move, hence the full data-set
        // refresh.
        Collections.sort(this.cards);
        notifyDataSetChanged();
    }

    private void startManualFix(int scoreType, ArrayList uids) {
        SemLog.d("CScoreDetailFlowAdapter", "start manual fix of " + scoreType + " : " + uids.size());
        // An empty uid list sends nothing to the view model.
        if (!uids.isEmpty()) {
            this.detailViewModel.startOpt(scoreType, uids);
        }
    }

    /**
     * Rebuilds the detail items for the status type and updates only the first card of that type;
     * if no card matches, nothing changes.
     */
    private synchronized void startRemoveAnimation(DashBoardFixItemInfo statusInfo) {
        SemLog.d("CScoreDetailFlowAdapter", "startRemoveAnimation " + statusInfo);
        int type = statusInfo.getType();
        List items = buildDetailItems(type);
        cards.stream()
                .filter(card -> matchesType(type, (CardItem) card))
                .findFirst()
                .ifPresent(card -> updateCard(items, (CardItem) card));
    }

    private void insertCard(int idx, CardItem newCard) {
        // An index equal to the size appends; a larger one is ignored.
        if (idx <= cards.size()) {
            this.cards.add(idx, newCard);
            notifyItemInserted(idx);
        }
    }

    /**
     * Only the first card of the given type is touched, and only its first item is set to the
     * fixed category before that position is redrawn.
     */
    private void onAutoFixFinished(int type) {
        SemLog.d("CScoreDetailFlowAdapter", "on auto fix finish : " + type);
        for (int i = 0; i < this.cards.size(); i++) {
            CardItem card = (CardItem) this.cards.get(i);
            if (type == card.type) {
                card.items.stream()
                    .findFirst()
                    .ifPresent(item -> setStatusFixed(item));
                notifyItemChanged(i);
                return;
            }
        }
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * Copies into the existing list instead of keeping the given one, so the field keeps its own
     * list.
     */
    private void setUncheckedItems(ArrayList uncheckedItems) {
        this.uncheckedItems.clear();
        this.uncheckedItems.addAll(uncheckedItems);
    }

    /**
     * Builds one card per manualFixTypes entry in iteration order, skipping types for which
     * buildCard returns null; logging is optional so the non-animated start does not log.
     */
    private void loadCards(boolean addLogging) {
        cards.clear();
        Iterator<Integer> it = DashBoardConstants.manualFixTypes.iterator();
        while (it.hasNext()) {
            int type = it.next();
            CardItem newCard = buildCard(type);
            if (newCard != null) {
                SemLog.d("CScoreDetailFlowAdapter", "add manual card : " + newCard);
                cards.add(newCard);
                if (addLogging) {
                    SaLogger.insertEventLog(screenId, getStatusLabel(type), newCard.getItemCount());
                }
            }
        }
    }

    /**
     * Registers one observer per fullScanIds type that has status LiveData, tied to the owner's
     * lifecycle; each emission is routed with its type to onItemStatusChanged.
     */
    public void observeItems(LifecycleOwner owner) {
        Iterator<Integer> it = ScanItemIds.fullScanIds.iterator();
        while (it.hasNext()) {
            int type = it.next();
            LiveData observingLiveData = scoreViewModel.getFixLiveData(type);
            if (observingLiveData != null) {
                observingLiveData.observe(owner, value -> onItemStatusChanged(type, (DashBoardFixItemInfo)value));
            }
        }
    }

    /**
     * Returns the flags to their initial values without touching the cards.
     */
    public void reset() {
        this.checking = false;
        this.idle = true;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    private void clearCards() {
        if (this.cards != null) {
            this.cards.clear();
        }
    }

    @Override
    public long getItemId(int position) {
        // Falls back to the position when the entry is null; otherwise the card's hash code serves
        // as a stable id.
        if (cards == null || cards.get(position) == null) {
            return (long) position;
        }
        return (long) ((CardItem) cards.get(position)).hashCode();
    }

    /**
     * The card type doubles as the view type; a position past the end logs a warning and yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < cards.size()) {
            return ((CardItem) cards.get(position)).type;
        }
        SemLog.w("CScoreDetailFlowAdapter", "getItemViewType pos : " + position + ", " + cards.size());
        return 0;
    }

    /**
     * Returns null when there is no status, its count is zero, or no detail items can be built, so
     * loadCards skips that type.
     */
    private CardItem buildCard(int type) {
        DashBoardFixItemInfo statusInfo = getItemStatus(type);
        if (statusInfo == null || statusInfo.getCount() == 0) {
            return null;
        }
        String title = statusInfo.getSummary();
        Drawable icon = this.context.getResources().getDrawable(statusInfo.getCount(), this.context.getTheme());
        List fixItems = buildDetailItems(type);
        if (fixItems.isEmpty()) {
            return null;
        }

        // The subtitle stays empty when no ActionHandler exists for the card's action button type.
        String button = "";
        int buttonType = Integer.valueOf(ScoreDetailUtils.getActionButtonType(type)).intValue();
        ActionHandler actionHandler = ActionHandlerFactory.createHandler(ScoreDetailUtils.getFixActionType(buttonType));
        if (actionHandler != null) {
            button = this.context.getString(actionHandler.getButtonTextRes());
        }
        CardItem build = new CardItem.Builder(type, title).setIcon(icon).addItems(fixItems).setSubtitle(button).build();
        return build;
    }

    /**
     * Builds the rows for one type from its OptData; without OptData the result is empty, which
     * makes buildCard drop the card and updateCard remove it.
     */
    private List buildDetailItems(int type) {
        ArrayList items = new ArrayList();
        OptData optData = getOptData(type);
        if (optData == null) {
            return items;
        }
        // Copies the app list so the view model's own list is not used directly.
        ArrayList<AppData> appList = new ArrayList<>(optData.getAppList());
        // Special types collapse all apps into one item whose extras hold the app list and whose
        // rank is the app count; for example, 4 apps give a single item with rank 4.
        if (ScoreDetailUtils.isSpecialItemType(type)) {
            if (appList.size() > 0) {
                String title = type == 271 ? ScoreDetailUtils.getIncompatibleAppsDesc(this.context, appList.size()) :
                        this.context.getString(R.string.smart_tips_app_uninstall_description);
                DetailItem item = new DetailItem.Builder(0, type, title)
                        .withCategory(1)
                        .build();
                item.extras = appList;
                item.rank = appList.size();
                items.add(item);
            }
        } else {
            // Each app gets an id equal to its index in the list, so ids keep gaps where apps are
            // dropped; with 3 apps and a null label for the second, the ids are 0 and 2.
            for (int i = 0; i < appList.size(); i++) {
                AppData info = appList.get(i);
                // Secondary action types show the raw package name; the others resolve a label,
                // and a null label drops the app.
                String label = ScoreDetailUtils.isSecondaryActionType(type) ? info.getPackageName() :
                        this.labelResolver.getLabel(info.toPkgUid());
                if (label != null) {
                    DetailItem item = new DetailItem.Builder((long) i, type, label)
                            .withPkgUid(info.toPkgUid())
                            .withCategory(1)
                            .build();
                    items.add(item);
                }
            }
            // Every row is built in the fixed category, then rows the user had unchecked are
            // switched back to pending.
            if (!this.uncheckedItems.isEmpty()) {
                items.stream()
                        .filter(item -> isUnchecked((DetailItem) item))
                        .forEach(item -> setStatusPending((DetailItem) item));
            }
        }
        return items;
    }

    /**
     * Builds an auto-fix card holding a single placeholder item; a missing or disabled status
     * yields null so the animation moves on to the next type.
     */
    private CardItem createCard(int type, boolean animation) {
        DashBoardFixItemInfo statusInfo = getItemStatus(type);
        if (statusInfo == null || !statusInfo.isEnabled()) {
            return null;
        }
        String title = statusInfo.getTitle();
        Drawable icon = this.context.getResources().getDrawable(statusInfo.getPriority(), this.context.getTheme());
        // Category 3 for a checked known score type, 0 for other types while animating, and 2 in
        // every remaining case.
        int category = 2;
        if (ScoreDetailUtils.isKnownScoreType(type) && statusInfo.isChecked()) {
            category = 3;
        } else if (animation && !ScoreDetailUtils.isKnownScoreType(type)) {
            category = 0;
        }
        DetailItem dummyItem = new DetailItem.Builder(0L, type, title)
                .withIcon(icon)
                .withCategory(category)
                .build();
        CardItem card = new CardItem.Builder(type, title).addItems(Collections.singletonList(dummyItem)).build();
        return card;
    }

    /**
     * The idle guard makes a repeated call a no-op until another animated start clears it.
     */
    public void finishAnimation() {
        if (this.idle) {
            SemLog.d("CScoreDetailFlowAdapter", "avoid second insert animation until all animation clear");
            return;
        }
        SemLog.d("CScoreDetailFlowAdapter", "finish Animation");
        this.idle = true;
        clearCards();
        notifyDataSetChanged();
        if (this.callback != null) {
            this.callback.dismiss();
        }
    }

    /**
     * With animation the list fills card by card from the main looper; without it the manual cards
     * are loaded and shown at once and the adapter stays idle.
     */
    public void startChecking(boolean enableAnimation) {
        SemLog.d("CScoreDetailFlowAdapter", "startChecking withAnimate? " + enableAnimation);
        clearCards();
        if (enableAnimation) {
            this.idle = false;
            startAnimation();
        } else {
            loadCards(false);
            notifyDataSetChanged();
            this.idle = true;
        }
    }

    /**
     * After 300 ms, each run walks autoFixTypes from the end backwards, skips types with no card,
     * inserts the first card found at position 0, and reschedules itself. Inserting at the top
     * makes the final order match the list: with types A, B, C and B disabled, the first run
     * inserts C and the second inserts A, giving A, C. When no type is left, callback.refresh is
     * posted instead.
     */
    private void startAnimation() {
        this.checking = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private int index = DashBoardConstants.autoFixTypes.size() - 1;

            @Override
            public void run() {
                // Stops the chain once checking is cleared by reset or showFinalResult.
                if (!ScoreDetailAdapter.this.checking) {
                    return;
                }
                CardItem card = null;
                while (this.index >= 0 && card == null) {
                    card = ScoreDetailAdapter.this.createCard(DashBoardConstants.autoFixTypes.get(this.index).intValue(), true);
                    this.index--;
                }
                if (card != null) {
                    ScoreDetailAdapter.this.insertCard(0, card);
                    handler.postDelayed(this, 583);
                } else if (ScoreDetailAdapter.this.callback != null) {
                    handler.postDelayed(() -> callback.refresh(), 583);
                }
            }
        }, 300);
    }

    /**
     * Maps the adapter type to a score type and reads the LiveData's current value, which is null
     * until a value has been set.
     */
    private DashBoardFixItemInfo getItemStatus(Integer type) {
        if (type == null) {
            return null;
        }
        int scoreType = ScoreDetailUtils.getScoreTypeByAdapterItemType(type);
        LiveData fixLiveData = this.scoreViewModel.getFixLiveData(scoreType);
        return fixLiveData != null ? (DashBoardFixItemInfo) fixLiveData.getValue() : null;
    }

    /**
     * Same mapping as getItemStatus, but reading the OptData of ErrorStatusViewModel.
     */
    private OptData getOptData(Integer type) {
        LiveData optDataLiveData;
        if (!(type == null || (optDataLiveData = this.detailViewModel.getItemData(ScoreDetailUtils.getScoreTypeByAdapterItemType(type))) == null)) {
            return (OptData) optDataLiveData.getValue();
        }
        return null;
    }

    /**
     * The status index is used as a string resource id; a missing status or -1 gives an empty
     * label.
     */
    private String getStatusLabel(int type) {
        DashBoardFixItemInfo statusInfo = getItemStatus(type);
        int index = statusInfo == null ? -1 : statusInfo.getIndex();
        return index == -1 ? "" : this.context.getString(index);
    }

    /**
     * The handler's event id is used as a string resource id; no handler or -1 gives an empty
     * string.
     */
    private String getCardDescriptionOf(CardItem card) {
        ActionHandler actionHandler = ActionHandlerFactory.createHandler(ScoreDetailUtils.getFixActionType(Integer.valueOf(ScoreDetailUtils.getActionButtonType(card.type)).intValue()));
        int eventId = actionHandler == null ? -1 : actionHandler.getEventIdRes();
        return eventId == -1 ? "" : this.context.getString(eventId);
    }

    /**
     * Only manual cards take part, so auto-fix placeholder items are never saved.
     */
    private ArrayList collectPendingItems() {
        ArrayList items = new ArrayList();
        this.cards.stream()
                .filter(card -> isManualCard((CardItem) card))
                .forEach(card -> addPendingItems(items, (CardItem) card));
        return items;
    }

    /**
     * Sends the swiped item's uid alone for fixing; a card type with no score type (-1) sends
     * nothing.
     */
    private void manualFixItem(CardItem card, int deletedItemPos) {
        DetailItem deletedItem = card.items.get(deletedItemPos);
        ArrayList uids = (ArrayList) Collections.singletonList(deletedItem).stream()
                .map(item -> getUidOfItem(item))
                .collect(Collectors.toCollection(ArrayList::new));
        int scoreType = ScoreDetailUtils.getScoreTypeByAdapterItemType(card.type);
        if (scoreType == -1) {
            return;
        }
        startManualFix(scoreType, uids);
    }

    /**
     * Acts only when a handler exists and the card has items in the fixed category. The intent
     * gets at most 6 distinct items, but the fix request carries the uids of every such item, even
     * when the intent is null.
     */
    private void launchCardIntent(CardItem card, Point clickPos) {
        ActionHandler actionHandler = ActionHandlerFactory.createHandler(ScoreDetailUtils.getFixActionType(Integer.valueOf(ScoreDetailUtils.getActionButtonType(card.type)).intValue()));
        List<DetailItem> selectedItems = (List) card.items.stream()
                .filter(item -> isStatusFixed(item))
                .collect(Collectors.toList());
        if (actionHandler != null && !selectedItems.isEmpty()) {
            Intent intent = actionHandler.createIntent((ArrayList) selectedItems.stream()
                    .distinct()
                    .limit(6)
                    .collect(Collectors.toCollection(ArrayList::new)));
            if (intent != null) {
                this.callback.startActivity2(intent, actionHandler.isListScreen(), clickPos);
            }
            ArrayList uids = (ArrayList) selectedItems.stream()
                    .map(item -> getPkgUid(item))
                    .collect(Collectors.toCollection(ArrayList::new));
            int scoreType = ScoreDetailUtils.getScoreTypeByAdapterItemType(card.type);
            SemLog.d("CScoreDetailFlowAdapter", "manual type : " + card.type + ", score type : " + scoreType);
            if (scoreType == -1) {
                return;
            }
            startManualFix(scoreType, uids);
        }
    }

    /**
     * Checking removes the item from the unchecked list and unchecking adds it; the card's own
     * items are not changed here.
     */
    private void toggleUnchecked(CardItem card, int pos, boolean checked) {
        DetailItem item = card.items.get(pos);
        if (checked) {
            uncheckedItems.remove(item);
        } else {
            uncheckedItems.add(item);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        SemLog.d("CScoreDetailFlowAdapter", "onAttachedToRecyclerView");
        // The list starts empty each time the adapter is attached to a RecyclerView.
        clearCards();
    }

    /**
     * Removes the card and turns off the low-storage card flag in StoragePrefs.
     */
    private void hideLowStorageCard(CardItem card) {
        int index = cards.indexOf(card);
        removeCard(index);
        SemLog.i("CScoreDetailFlowAdapter", "disable show low storage card");
        StoragePrefs.setShowLowStorageCard(context, false);
    }

    /**
     * The view models are requested from the fragment's activity, so they are shared with other
     * fragments of that activity; the fragment must be attached when this runs.
     */
    public ScoreDetailAdapter(Fragment fragment, ActivityLauncher callback) {
        this.context = fragment.getContext();
        this.callback = callback;
        this.detailViewModel = new ViewModelProvider(fragment.getActivity()).get(ErrorStatusViewModel.class);
        this.scoreViewModel = new ViewModelProvider(fragment.getActivity()).get(AutoFixViewModel.class);
        this.labelResolver = new PkgUtils(this.context);
        this.cards = new ArrayList();
        this.uncheckedItems = new ArrayList();
        this.screenId = this.context.getString(R.string.screenID_ScoreBoard_Result);
    }

    /**
     * Holders come from CardViewHolderFactory, so each one is assumed to be a CardViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardViewHolder scoreCardViewHolder = (CardViewHolder) viewHolder;
        bindCard(scoreCardViewHolder, position);
    }
}
