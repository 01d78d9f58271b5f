/*
 * Holds the icon, title, description, data text and container views of one list row, looked up
 * once by id when the holder is created so an adapter can fill them without searching again.
 */
package dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

/**
 * ViewHolder for individual list items.
 *
 * - icon      → item_icon
 * - title     → title
 * - descText  → desc_text
 * - dataText  → data_text
 * - container → item_container
 */
public class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public TextView descText;
    public TextView dataText;
    public View container;

    /**
     * findViewById returns null for any id the inflated row lacks, and the matching field then
     * stays null.
     */
    public ItemViewHolder2(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.item_icon);
        title = itemView.findViewById(R.id.title);
        descText = itemView.findViewById(R.id.desc_text);
        dataText = itemView.findViewById(R.id.data_text);
        container = itemView.findViewById(R.id.item_container);
    }
}
