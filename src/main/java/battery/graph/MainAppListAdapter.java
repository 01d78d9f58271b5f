/*
 * Sets the AppUsageAdapter list to use the main-screen item layout and binds no extra views per
 * item. All other binding comes from the base class.
 */
package battery.graph;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.samsung.android.sm_cn.R;

public class MainAppListAdapter extends AppUsageAdapter {
    public MainAppListAdapter(Context context) {
        super(context);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing false for attach leaves it to the RecyclerView to add the row to the parent.
        return new AppViewHolder(inflater.inflate(R.layout.battery_usage_main_app_list_item, vg, false));
    }

    /**
     * Left empty, so main-list rows show only what the base class binds.
     */
    @Override
    public void onBindItemExtras(AppViewHolder holder, int index) {
    }
}
