/*
 * Lists applications under section headers and opens an app's detail screen on tap. setItems
 * stores the list, computes appListIndex from the header labelled with the app list string, and
 * only then notifies, because binding reads that index: app rows at or before it show a summary,
 * status icon and end info, rows after it hide them. Items with item type 1 become TitleViewHolder
 * headers and all others AppItemViewHolder rows, whose corner shape and divider come from
 * getDividerType based on neighbouring headers. A label can carry a highlighted range colored with
 * a span, falling back to the plain label when the range is invalid.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AppHeaderBinding;
import app.databinding.AppManagementAppItemBinding;

import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.util5.AppIconLoader;
import app.util6.SepGlobalCompat;

public class AppListAdapter extends RecyclerView.Adapter
{
    public static final String TAG;
    public final Activity activity;
    public List items;
    /**
     * Position of the app list header; rows after it are bound without summary details, and it
     * equals the list size when no such header exists.
     */
    public int appListIndex;

    public AppListAdapter(final Activity activity) {
        this.appListIndex = 0;
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public int getItemViewType(final int index) {
        // Item type 1 maps to view type 0 (header); every other item type maps to 1 (app row).
        return (this.items == null) ? -1 : (((AppItem)this.items.get(index)).getItemType() == 1) ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int vType) {
        if (vType == 0) {
            final AppHeaderBinding appHeaderBinding = AppHeaderBinding.inflate(LayoutInflater.from(this.activity), viewGroup, false);
            return new TitleViewHolder(appHeaderBinding);
        }
        final AppManagementAppItemBinding appManagementAppItemBinding = AppManagementAppItemBinding.inflate(LayoutInflater.from(this.activity), viewGroup, false);
        return new AppItemViewHolder(appManagementAppItemBinding);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        if (this.items == null) {
            return;
        }
        final AppItem appItem = (AppItem)this.items.get(n);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder)holder).titleText.setText((CharSequence)appItem.getLabel());
        }
        else if (holder instanceof AppItemViewHolder) {
            final ApplicationInfo applicationInfo = appItem.getApplicationInfo();
            final AppItemViewHolder appItemViewHolder = (AppItemViewHolder)holder;
            // Rows past the app list header hide their summary; rows at or before it show it, with
            // the error icon when the summary mentions risky activities and the other status icon
            // otherwise.
            if (n > this.appListIndex) {
                appItemViewHolder.binding.summary.setVisibility(View.GONE);
            }
            else {
                appItemViewHolder.binding.summary.setVisibility(View.VISIBLE);
                appItemViewHolder.binding.summary.setText((CharSequence)appItem.getSummary());
                if (appItem.getSummary().contains((CharSequence)this.activity.getString(R.string.app_behavior_type_risky_activities))) {
                    appItemViewHolder.binding.emergencyIcon.setImageDrawable(this.activity.getDrawable(R.drawable.ic_status_error));
                }
                else {
                    appItemViewHolder.binding.emergencyIcon.setImageDrawable(this.activity.getDrawable(R.drawable.ic_status_wrong));
                }
            }
            // The icon is keyed by package name and the user id derived from the app's uid.
            AppIconLoader.getInstance().loadIcon(new PkgUid(applicationInfo.packageName, SepGlobalCompat.getUserIdOf(applicationInfo.uid)), appItemViewHolder.binding.icon);
            if (appItem.getHighlightLength() > 0) {
                try {
                    final SpannableString spannableString = new SpannableString(appItem.getLabel());
                    // Colors the characters from start to start plus length with
                    // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE (33); a range outside the label makes
                    // setSpan throw, and the catch then shows the plain label. Example: label
                    // "Camera", start 0, length 3 colors "Cam".
                    spannableString.setSpan((Object)new ForegroundColorSpan(this.activity.getColor(R.color.score_detail_fix_now_text_color)), appItem.getHighlightStart(), appItem.getHighlightStart() + appItem.getHighlightLength(), 33);
                    appItemViewHolder.binding.name.setText((CharSequence)spannableString);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e(AppListAdapter.TAG, "setSpan failed, PkgName:" + appItem.getPackageName());
                    appItemViewHolder.binding.name.setText((CharSequence)appItem.getLabel());
                }
            }
            else {
                appItemViewHolder.binding.name.setText((CharSequence)appItem.getLabel());
            }
            final int dividerType = this.getDividerType(n);
            appItemViewHolder.setCornerType(dividerType);
            // Visibility values 8 and 0 are View.GONE and View.VISIBLE: the divider is hidden for
            // types 15 and 12, the cases where no app row follows in the same group.
            appItemViewHolder.binding.divider.setVisibility((dividerType == 15 || dividerType == 12) ? 8 : 0);
            appItemViewHolder.itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                public void onClick(final View view) {
                    AppListAdapter.this.openAppDetail(appItem, view);
                }
            });
            // Same cutoff as the summary: rows after the app list header hide end info and the
            // status icon.
            appItemViewHolder.binding.endInfoContainer.setVisibility((n > this.appListIndex) ? 8 : 0);
            appItemViewHolder.binding.emergencyIcon.setVisibility((n > this.appListIndex) ? 8 : 0);
        }
    }

    /**
     * Scans the whole list, so when several headers match the last one wins; with no match the
     * index stays at the list size and every row shows its details. Example: [H "Recent", A, H
     * with the app list label, A] gives 2, so only row 1 shows a summary.
     */
    public final void computeAppListIndex() {
        this.appListIndex = this.items.size();
        for (int i = 0; i < this.items.size(); ++i) {
            final AppItem appItem = (AppItem)this.items.get(i);
            if (appItem.getItemType() == 1 && appItem.getLabel().equals(this.activity.getString(R.string.app_list))) {
                this.appListIndex = i;
            }
        }
    }

    public void setItems(final List items) {
        // computeAppListIndex must run before notifyDataSetChanged, since the rebinds it triggers
        // compare positions with appListIndex.
        this.items = items;
        this.computeAppListIndex();
        this.notifyDataSetChanged();
    }

    /**
     * Headers get 0; an app row is first when the row above is a header and last when it is the
     * final row or the row below is a header. First and last gives 15, first only 3, last only 12,
     * neither 0. For [H, A, A, H, A]: 1 gets 3, 2 gets 12, 4 gets 15. An app row at position 0 is
     * never counted as first.
     */
    public final int getDividerType(final int position) {
        if (this.getItemViewType(position) != 1) {
            return 0;
        }
        final boolean isFirst = position > 0 && this.getItemViewType(position - 1) == 0;
        final boolean isLast = position == this.getItemCount() - 1 || this.getItemViewType(position + 1) == 0;
        if (isFirst && isLast) {
            return 15;
        }
        if (isFirst) {
            return 3;
        }
        if (isLast) {
            return 12;
        }
        return 0;
    }

    private void openAppDetail(final AppItem serializableExtra, final View view) {
        // The tapped AppItem is passed as a serializable extra to whatever activity handles this
        // action.
        final Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_MANAGEMENT_DETAIL");
        intent.putExtra("extra_app_item", serializableExtra);
        try {
            this.activity.startActivity(intent);
        }
        catch (Exception ex) {
            Log.e(AppListAdapter.TAG, "onClick startActivity failed.", (Throwable)ex);
        }
    }

    static {
        TAG = "j";
    }
}
