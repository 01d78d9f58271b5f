/*
 * Shows background apps in a sectioned RecyclerView: the first three apps are visible, a divider
 * row follows, and the rest are revealed six at a time. setData filters the incoming list into
 * apps and keeps the set of packages whose checkbox is cleared; refreshList then splits apps into
 * shownItems and hiddenItems around the shared dividerPosition, with an empty BgAppData holding
 * the divider's slot. Tapping the divider runs toggleExpand after a short delay, which moves items
 * between the two lists and sets pendingExpandToggle. The next divider bind then passes position 0
 * to the click callback and, with TalkBack on, moves accessibility focus to the divider.
 */
package com.samsung.android.sm.ram.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.applist.ItemClickListener;
import app.welnetix.VivaHelper;
import app.logging4.SaLogger;
import app.ram.MemoryStatusUtils;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.util5.AccessibilityUtils;
import app.util5.AppIconLoader;

import sectionlist.SectionedRvAdapter;

public class BgAppAdapter extends SectionedRvAdapter {

    private static final String TAG = "BgAppRvAdapter";

    public final ArrayList apps;
    public final Context context;
    public final LayoutInflater inflater;
    public final OnItemSelectedListener listener;
    public final String screenId;
    public final Resources resources;
    /**
     * Set only when a toggle hides rows; picks the longer focus delay in scheduleFocus and is
     * cleared on the next divider bind.
     */
    public boolean expandedAnimating = false;
    /**
     * Set at the end of each toggle so the next divider bind resets the position and schedules
     * focus exactly once.
     */
    public boolean pendingExpandToggle = false;
    /**
     * Packages whose checkbox is shown unchecked; must be set through setData or setSelectedPkgs
     * before any app row is bound.
     */
    public Set selectedPkgs;
    public final ItemClickListener callback;

    public interface OnItemSelectedListener {
        void onItemSelected(PkgUid pkgUid);
    }

    public BgAppAdapter(Context context,
                        OnItemSelectedListener listener,
                        RecyclerView rv,
                        ItemClickListener callback) {
        this.context = context;
        this.resources = context.getResources();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recyclerView = rv;
        this.listener = listener;
        this.apps = new ArrayList<>();
        this.screenId = resources.getString(R.string.screenID_MemoryMain);
        this.callback = callback;
    }

    /**
     * Flips the checkbox and reports the package to the listener; the log line reads the state
     * after the flip.
     */
    private void onAppClicked(BgAppData data, AppViewHolder holder, View view) {
        PkgUid pkgUid = new PkgUid(data.getPackageName(), data.getUid());
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        listener.onItemSelected(pkgUid);
        SemLog.i(TAG, (holder.checkBox.isChecked() ? "selected : " : "unselected : ") + pkgUid.getKey());
    }

    /**
     * Defers the toggle by 170 ms on the main looper.
     */
    private void onDividerClicked(TextView textView, ImageView imageView, View view) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> toggleExpand(textView, imageView), 170L);
    }

    /**
     * With no hidden items every app is on screen, so this hides all but the first three;
     * otherwise it reveals up to six hidden apps after the divider. Example with 10 apps: the
     * first tap reveals six (dividerPosition 3 to 9), the second reveals the last one (to 10) and
     * empties hiddenItems, and a third removes seven rows from index 3, putting the placeholder
     * back at index 3.
     */
    private void toggleExpand(TextView textView, ImageView indicatorImageView) {
        int i;
        if (isCollapsed()) {
            collapseRequested = true;
            textView.setText(R.string.active_process);
            new VivaHelper().applyVoiceLabel(context.getApplicationContext().getResources(), textView, R.string.active_process_viva);
            // shownItems holds every app plus the placeholder, so removing apps.size() - 3 rows at
            // index 3 leaves the first three apps and the placeholder.
            i = apps.size() - 3;
            for (int i2 = 0; i2 < i; i2++) {
                this.hiddenItems.add(shownItems.remove(3));
            }
            SectionedRvAdapter.dividerPosition = 3;
            notifyItemRangeRemoved(3, i);
            expandedAnimating = true;
        } else {
            new VivaHelper().applyVoiceLabel(context.getApplicationContext().getResources(), textView, R.string.ram_others_view_less);
            // Six or fewer left: all move in and the text switches to the view-less label; more
            // left: exactly six move and the other label is shown.
            if (this.hiddenItems.size() <= 6) {
                textView.setText(R.string.ram_others_view_less);
                for (Object object : this.hiddenItems) {
                    shownItems.add(SectionedRvAdapter.dividerPosition, object);
                    SectionedRvAdapter.dividerPosition++;
                }
                this.hiddenItems.clear();
                notifyItemRangeInserted(3, this.hiddenItems.size());
            } else {
                textView.setText(R.string.active_process);
                // The insert range is reported from one past the old divider position.
                i = SectionedRvAdapter.dividerPosition + 1;
                for (int i3 = 0; i3 < 6; i3++) {
                    // Each insert goes in at the divider's index and then advances it, so the
                    // placeholder stays directly after the last shown app.
                    shownItems.add(SectionedRvAdapter.dividerPosition, this.hiddenItems.remove(0));
                    SectionedRvAdapter.dividerPosition++;
                }
                notifyItemRangeInserted(i, 6);
            }
        }
        // A full rebind follows the range notifications so the divider row is bound again.
        notifyDataSetChanged();
        onExpandStateChanged(isCollapsed());
        if (indicatorImageView != null) {
            indicatorImageView.setContentDescription(context.getString(
                    (isCollapsed() ? R.string.expandablelist_collapse : R.string.expandablelist_expand)));
            // Turned to 180 degrees when nothing is hidden and back to 0 while rows stay hidden,
            // animated over 400 ms.
            indicatorImageView.animate().rotation(isCollapsed() ? 180.0f : 0.0f).setInterpolator(new LinearInterpolator()).setDuration(400L).withLayer();
        }
        // Logs 0 when all apps are shown and 1 while some stay hidden.
        SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_MemoryMainItem_ViewMore), isCollapsed() ? "0" : "1");
        // Set after notifyDataSetChanged; binding runs on the next layout pass, so the divider
        // bind still sees it.
        pendingExpandToggle = true;
    }

    public static void focusDivider(DividerViewHolder holder) {
        // The Samsung focus request comes first, followed by the standard accessibility focus
        // action on the same view.
        // (vendor focus request semRequestAccessibilityFocus has no AOSP form; the action below does it)
        holder.itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    /**
     * App rows and divider rows are told apart by holder class, not by position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof AppViewHolder) {
            bindAppItem(i, (AppViewHolder) viewHolder);
        }
        if (viewHolder instanceof DividerViewHolder) {
            bindDividerItem((DividerViewHolder) viewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 2 is the divider; types 1 and 3 both get an app row.
        if (viewType == 2) {
            DividerViewHolder dividerViewHolder = new DividerViewHolder(inflater.inflate(R.layout.sm_other_section_divider, viewGroup, false));
            // Measuring with a zero spec, which is unspecified mode, records the natural height in
            // the shared height field each time a holder is created.
            dividerViewHolder.itemView.measure(0, 0);
            dividerHeight = dividerViewHolder.itemView.getMeasuredHeight();
            return dividerViewHolder;
        }
        RecyclerView.ViewHolder appViewHolder = new AppViewHolder(inflater.inflate(R.layout.ram_list_item, viewGroup, false));

        ((AppViewHolder) appViewHolder).itemView.measure(0, 0);
        itemHeight = ((AppViewHolder) appViewHolder).itemView.getMeasuredHeight();
        return appViewHolder;
    }

    public final void bindAppItem(int i, AppViewHolder appViewHolder) {
        // Positions at or beyond shownItems are logged and left unbound.
        if (i >= shownItems.size()) {
            SemLog.w(TAG, "Wrong item position (bindView) : " + i);
            return;
        }
        BgAppData bgAppData = (BgAppData) shownItems.get(i);
        appViewHolder.appName.setText(bgAppData.getLabel());
        appViewHolder.appDetail.setText(MemoryStatusUtils.getAppDataSizeText(context, bgAppData.getDuration()));
        // Checked means the package is not in selectedPkgs.
        appViewHolder.checkBox.setChecked(!selectedPkgs.contains(bgAppData.toPkgUid()));
        appViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The checkbox is announced with the app name and its size text.
        appViewHolder.checkBox.setContentDescription(appViewHolder.appName.getText() + ", " + appViewHolder.appDetail.getText());

        // The row just above the divider hides its line.
        if (isLastItem(i)) {
            appViewHolder.divider.setVisibility(View.GONE);
        } else {
            appViewHolder.divider.setVisibility(View.VISIBLE);
        }

        // The listener captures this item and holder, so it is replaced on every bind.
        appViewHolder.itemView.setOnClickListener(view -> onAppClicked(bgAppData, appViewHolder, view));

        AppIconLoader.getInstance().loadIcon(bgAppData.toPkgUid(), appViewHolder.appIcon);
    }


    public final void bindDividerItem(DividerViewHolder holder) {
        TextView textView = holder.sectionText;
        ImageView imageView = holder.expandIcon;
        holder.itemView.setSoundEffectsEnabled(false);
        holder.itemView.setHapticFeedbackEnabled(false);
        // With nothing hidden the divider offers to show less: arrow at 180 degrees and corners
        // set to 0.
        if (isCollapsed()) {
            textView.setText(R.string.ram_others_view_less);
            imageView.setRotation(180.0f);
            imageView.setContentDescription(context.getString(R.string.expandablelist_collapse));
            ((RoundedCornerLinearLayout) holder.itemView).setRoundedCorners(0);
        } else {
            textView.setText(R.string.active_process);
            // vendor-only TextView.semSetButtonShapeEnabled(true) dropped: AOSP has no button-shape option
            imageView.setRotation(0.0f);
            imageView.setContentDescription(context.getString(R.string.expandablelist_expand));
            new VivaHelper().applyVoiceLabel(context.getApplicationContext().getResources(), textView, R.string.active_process_viva);
        }
        // Runs once per toggle: resets the list position and schedules focus, then clears both
        // flags; scheduleFocus reads expandedAnimating before it is cleared.
        if (pendingExpandToggle) {
            resetScroll();
            scheduleFocus(holder);
            expandedAnimating = false;
            pendingExpandToggle = false;
        }
        holder.itemView.setOnClickListener(view -> onDividerClicked(textView, imageView, view));
    }

    public void refreshList() {
        // Skipped entirely while refreshes are suspended.
        if (refreshSuspended) {
            return;
        }
        // More than four shown items with over three apps means rows past the first three were
        // revealed, e.g. 3 apps + placeholder + 6 = 10 shown.
        boolean wasExpanded = shownItems.size() > 4 && apps.size() > 3;
        shownItems.clear();
        hiddenItems.clear();
        if (wasExpanded) {
            collapseRequested = false;
        }
        if (apps != null && !apps.isEmpty()) {
            Iterator it = apps.iterator();
            while (it.hasNext()) {
                AppData appData = (AppData) it.next();
                if (wasExpanded) {
                    // Keeps as many rows visible as before by reading dividerPosition from the
                    // previous layout; it is reset only after this loop.
                    if (shownItems.size() < SectionedRvAdapter.dividerPosition) {
                        shownItems.add(appData);
                    } else {
                        hiddenItems.add(appData);
                    }
                } else {
                    if (shownItems.size() < 3) {
                        shownItems.add(appData);
                    } else {
                        // the divider entry follows the first three apps
                        if (shownItems.size() == 3) {
                            // The placeholder is added only when a fourth app exists; five apps
                            // give shown [a, b, c, placeholder] and hidden [d, e].
                            shownItems.add(3, createPlaceholder());
                        }
                        hiddenItems.add(appData);
                    }
                }
            }
            // dividerPosition is static, so every adapter instance shares it.
            SectionedRvAdapter.dividerPosition = 3;
            if (wasExpanded) {
                // Example: previous divider at 9 with 12 apps gives nine shown, three hidden and
                // the placeholder at 9; with only 7 apps all are shown and the divider moves to 7.
                SectionedRvAdapter.dividerPosition = shownItems.size();
                shownItems.add(SectionedRvAdapter.dividerPosition, createPlaceholder());
            } else {
                // With fewer than three apps nothing is hidden and no placeholder exists, so the
                // divider index drops to the app count, e.g. 2.
                if (hiddenItems.isEmpty() && shownItems.size() < SectionedRvAdapter.dividerPosition) {
                    SectionedRvAdapter.dividerPosition = shownItems.size();
                }
            }
        }
        updateListHeight();
        notifyDataSetChanged();
    }

    public final void resetScroll() {
        // Passes position 0 to the click callback given at construction.
        callback.onItemClick(0);
    }

    public final void scheduleFocus(DividerViewHolder holder) {
        // Focus is scheduled only with TalkBack on; the delay is fixed at call time, 600 ms after
        // a hiding toggle and 500 ms otherwise.
        if (AccessibilityUtils.isTalkBackEnabled(context)) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> focusDivider(holder),
                    expandedAnimating ? 600L : 500L);
        }
    }

    public int getAppCount() {
        return apps.size();
    }

    public final boolean isCollapsed() {
        // True when no app is hidden, that is, the whole list is on screen.
        return hiddenItems.isEmpty();
    }

    public final boolean isLastItem(int i) {
        // The last app row is the one just before the divider index.
        return i == SectionedRvAdapter.dividerPosition - 1;
    }

    /**
     * An empty BgAppData occupies the divider's slot in shownItems.
     */
    public final BgAppData createPlaceholder() {
        return new BgAppData();
    }

    /**
     * Replaces apps but does not rebuild shownItems or hiddenItems; refreshList does that.
     */
    public void setData(List rAppList, Set selectedPkgs, int viewType) {
        this.selectedPkgs = selectedPkgs;
        apps.clear();
        filterApps(rAppList, viewType);
    }

    /**
     * viewType 1 keeps unrestricted apps, 0 keeps restricted ones, and any other value adds
     * nothing.
     */
    public final void filterApps(List appList, int viewType) {
        Iterator it = appList.iterator();
        while (it.hasNext()) {
            BgAppData bgAppData = (BgAppData) it.next();
            if (viewType == 1) {
                if (!bgAppData.isRestricted()) {
                    apps.add(bgAppData);
                }
            } else if (viewType == 0) {
                if (bgAppData.isRestricted()) {
                    apps.add(bgAppData);
                }
            }
        }
    }

    public void setSelectedPkgs(Set selectedPkgs) {
        this.selectedPkgs = selectedPkgs;
    }

    @Override
    public int getItemViewType(int i) {
        // Rows before the divider are type 1, the divider itself 2, and anything after it 3.
        if (i < SectionedRvAdapter.dividerPosition) {
            return 1;
        }
        return i == SectionedRvAdapter.dividerPosition ? 2 : 3;
    }


    /**
     * Looks up the app row's views once when the holder is created.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView appName;
        public ImageView appIcon;
        public TextView appDetail;
        public View divider;
        public CheckBox checkBox;

        public AppViewHolder(View view) {
            super(view);
            appName = view.findViewById(R.id.app_name);
            appIcon = view.findViewById(R.id.app_icon);
            appDetail = view.findViewById(R.id.app_detail);
            checkBox = view.findViewById(R.id.checkbox);
            divider = view.findViewById(R.id.divider_line);
        }
    }

    /**
     * Holds the divider's label and the arrow that is rotated on toggle.
     */
    public static class DividerViewHolder extends RecyclerView.ViewHolder {
        public ImageView expandIcon;
        public TextView sectionText;

        public DividerViewHolder(View view) {
            super(view);
            sectionText = view.findViewById(R.id.section_divider_text);
            expandIcon = view.findViewById(R.id.section_divider_expand);
        }
    }
}
