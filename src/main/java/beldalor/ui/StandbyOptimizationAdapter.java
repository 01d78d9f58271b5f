/*
 * Lists standby optimization entries inside one group, showing each entry's time as hour and
 * minute and whether it was restored or turned off. The list is held as passed to setItems, and
 * every row is redrawn on each call.
 */
package beldalor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.StandbyOptimizationItemBinding;
import app.util5.TimeUtils;

import com.samsung.android.sm.scheduled.beldalor.data.StandbyOptimizationItem;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class StandbyOptimizationAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Null until setItems is first called; getItemCount reports 0 then, so no row is bound.
     */
    public List items;

    public StandbyOptimizationAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StandbyOptimizationItemBinding binding = StandbyOptimizationItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StandbyItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StandbyOptimizationItem item = (StandbyOptimizationItem) items.get(position);
        StandbyItemViewHolder binder = (StandbyItemViewHolder) holder;
        String time = TimeUtils.formatHourMinute(context, item.getTimestamp());
        binder.binding.timeText.setText(time);
        // type 1 is shown as restored, any other type as turned off
        String text = item.getType() == 1 ?
                context.getString(R.string.sleep_standby_opt_restore) :
                context.getString(R.string.sleep_standby_opt_turn_off);
        binder.binding.statusText.setText(text);
    }

    public void setItems(List items) {
        // Keeps the passed list itself, not a copy, so later changes to it appear on the next
        // bind.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
