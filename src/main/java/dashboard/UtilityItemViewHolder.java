package dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R;

/**
 * Item row of UtilitiesAdapter: icon, title, description and an optional data text.
 */
public class UtilityItemViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public ImageView icon;
    public TextView title;
    public TextView descText;
    public TextView dataText;

    public UtilityItemViewHolder(View view) {
        super(view);
        this.container = view.findViewById(R.id.item_container);
        this.icon = view.findViewById(R.id.item_icon);
        this.title = view.findViewById(R.id.title);
        this.descText = view.findViewById(R.id.desc_text);
        this.dataText = view.findViewById(R.id.data_text);
    }
}
