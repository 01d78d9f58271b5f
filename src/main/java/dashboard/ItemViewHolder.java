/*
 * Holder that looks up the row's container, checkbox, title, icon and divider views once by id, so
 * binding code can reach them directly without searching again.
 */
package dashboard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout itemView;
    public ImageView icon;
    public TextView title;
    public CheckBox checkBox;
    public ImageView divider;

    public ItemViewHolder(View view) {
        super(view);
        // The casts assume the inflated layout gives these ids these view types; a different type
        // fails here with ClassCastException.
        this.itemView = (RelativeLayout) view.findViewById(R.id.item_view);
        this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        this.title = (TextView) view.findViewById(R.id.title);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.divider = (ImageView) view.findViewById(R.id.divider_line_child);
    }
}
