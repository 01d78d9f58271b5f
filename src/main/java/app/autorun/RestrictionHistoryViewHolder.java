/*
 * Caches the views of one restriction-history row, found by id once per holder: icon, use date,
 * name, detail, section title, divider and clickable row. RestrictionHistoryAdapter fills them on
 * each bind and shows or hides the title and divider for each record.
 */
package app.autorun;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import com.samsung.android.sm.common.view.BaseViewHolder;

public class RestrictionHistoryViewHolder extends BaseViewHolder {
    public ImageView appIcon;
    public View dividerLine;
    public View itemLayout;
    public RelativeLayout listTitle;
    public TextView appDetail;
    public TextView appName;
    public TextView appUseDate;

    public RestrictionHistoryViewHolder(View view) {
        super(view);
        this.appIcon = (ImageView) view.findViewById(R.id.app_icon);
        this.appUseDate = (TextView) view.findViewById(R.id.app_use_date);
        this.appName = (TextView) view.findViewById(R.id.app_name);
        this.appDetail = (TextView) view.findViewById(R.id.app_detail);
        this.listTitle = (RelativeLayout) view.findViewById(R.id.list_title);
        this.dividerLine = view.findViewById(R.id.divider_line);
        this.itemLayout = view.findViewById(R.id.item_layout);
    }
}
