/*
 * Adapter for utility entries that mixes header rows and item rows, choosing the row kind from
 * each entry's type (1000 is a header). Item rows show a name, a description, an optional detail
 * string whose leading number is styled apart from the rest, and an optional icon. A tap either
 * asks for a package to be enabled, shows a hint toast, or launches the entry's intent and logs an
 * event.
 */
package dashboard;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.style.CTextAppearanceSpan;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.util5.AppManagerUtils;
import app.util5.DeviceInfoUtils;
import app.util5.SmIntentLauncher;

import app.care.report.DashBoardItemInfo;

import app.logging4.SaLogger;

public class UtilitiesAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public List items;

    public UtilitiesAdapter(List items, Activity activity) {
        this.activity = activity;
        this.items = items;
    }

    private void onItemClick(DashBoardItemInfo ci1, View v) {
        // Type 6 entries need a specific package enabled first. If it is disabled, the enable
        // dialog replaces every other action.
        if (ci1.getType() == 6 && !AppManagerUtils.isPackageEnabled(this.activity, "com.sec.android.app.firewall")) {
            AppManagerUtils.showEnableDialog("com.sec.android.app.firewall", this.activity);
            return;
        }
        String toastMsg = ci1.getHint();
        // A non-null hint means the entry only shows a toast and is never launched.
        if (toastMsg != null) {
            Toast.makeText(this.activity, toastMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = ci1.getIntent();
        // An extra marks the dashboard as the source before the intent is launched as an embedded
        // activity.
        intent.putExtra("from_smart_manager_dashboard", true);
        SmIntentLauncher.startEmbeddedActivity(this.activity, intent);
        SaLogger.insertEventLog(ci1.getDescription(), ci1.getMessage());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DashBoardItemInfo ci = (DashBoardItemInfo) this.items.get(position);
        // Header rows take only their text, from getPackageName.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText(ci.getPackageName());
            return;
        }
        if (!(holder instanceof UtilityItemViewHolder)) {
            return;
        }
        UtilityItemViewHolder ih = (UtilityItemViewHolder) holder;
        ih.title.setText(ci.getPackageName());
        ih.descText.setText(ci.getTitle());
        String spaceStr = ci.getDetail();
        if (TextUtils.isEmpty(spaceStr)) {
            ih.dataText.setVisibility(View.GONE);
        } else {
            ih.dataText.setVisibility(View.VISIBLE);
            // Length of the leading numeric part, styled apart from the rest
            int i;
            // For "12.5 GB", i ends at 4, so "12.5" gets the main style and " GB" the sub style.
            // For "Free", i is 0 and the whole string gets one sub-style span.
            if (Character.isDigit(spaceStr.charAt(0))) {
                for (i = 1; i < spaceStr.length(); i++) {
                    char c = spaceStr.charAt(i);
                    if (c != '.' && !Character.isDigit(c)) {
                        break;
                    }
                }
            } else {
                i = 0;
            }
            SpannableStringBuilder span = new SpannableStringBuilder(spaceStr);
            if (i > 0) {
                span.setSpan(new CTextAppearanceSpan(this.activity, R.style.UtilitiesItemDataTextMainStyle, true), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            span.setSpan(new CTextAppearanceSpan(this.activity, R.style.UtilitiesItemDataTextSubStyle, true), i, spaceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ih.dataText.setText(span);
        }
        // getSortOrder is used here as a drawable resource id, and -1 means no icon.
        if (ci.getSortOrder() != -1) {
            ih.icon.setVisibility(View.VISIBLE);
            ih.icon.setImageDrawable(this.activity.getDrawable(ci.getSortOrder()));
        } else {
            ih.icon.setVisibility(View.GONE);
        }
        // The click listener is set again on every bind so a recycled row acts on its current
        // entry.
        ih.container.setOnClickListener((view)-> onItemClick(ci, view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Type 1000 gets the header layout. Every other type gets an item layout, a separate one
        // on tablet or fold models.
        if (viewType == 1000) {
            return new HeaderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.additional_care_header_layout, container, false));
        }
        return new UtilityItemViewHolder(LayoutInflater.from(this.activity).inflate(DeviceInfoUtils.isTabletOrFoldModel() ? R.layout.utilities_item_view_tablet_folder : R.layout.utilities_item_view, container, false));
    }

    public void setItems(List items2) {
        // The caller's list itself is kept, not a copy, so changes the caller makes to it appear
        // after the next notify.
        this.items = items2;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type serves as the view type, which is what ties onCreateViewHolder's 1000
        // check to header entries.
        return ((DashBoardItemInfo) this.items.get(position)).getType();
    }
}
