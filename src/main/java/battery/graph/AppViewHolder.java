package battery.graph;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm_cn.R.ViewIds;

/**
 * Looks up the row's title, info and icon views once, so binding needs no further lookups.
 */
public class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView infoView;
    public TextView titleView;
    public ImageView iconView;

    public AppViewHolder(View v) {
        super(v);
        TextView textView = v.findViewById(ViewIds.title);
        titleView = textView;
        infoView = v.findViewById(ViewIds.info);
        iconView = v.findViewById(ViewIds.icon);
    }
}
