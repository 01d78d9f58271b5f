/*
 * Adapter showing DetailItem rows through AppCardViewHolder. setItems copies the given entries
 * into the adapter's own list and redraws every row. Each bind gives the holder an internal
 * listener that logs toggles and forwards them to the listener set with setListener, if there is
 * one. The internal listener's other callbacks do nothing.
 */
package dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScoreDetailItemManualBinding;

import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.util6.DeviceFeatures;

public class CardListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List items = new ArrayList();
    public ScoreDetailListener listener;
    public ScoreDetailListener internalListener = new ScoreDetailListener() {
        @Override
        public void onItemToggled(DetailItem detailItem, int position, boolean isChecked) {
            SemLog.d("AppCardListAdapter", "on checked : " + position);
            // Optional skips a null outer listener, so a toggle made before setListener is only
            // logged.
            Optional.ofNullable(CardListAdapter.this.listener).ifPresent(
                    (sdListener) -> sdListener.onItemToggled(detailItem, position, isChecked));
        }

        @Override
        public void onItemFixRequested(DetailItem item, int position) {

        }

        @Override
        public void onItemDismissed(DetailItem detailItem, int position) {
        }

        @Override
        public void onItemSelected(DetailItem detailItem) {
        }
    };

    public CardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds AppCardViewHolder.
        bindCard((AppCardViewHolder) viewHolder, position);
    }

    public void bindCard(AppCardViewHolder holder, int position) {
        DetailItem item = (DetailItem) items.get(position);
        holder.bind(item);
        holder.setClickListener(item, internalListener);
        // The extra bind logging runs only when DeviceFeatures reports the "user.developer"
        // property as set.
        if (DeviceFeatures.isSystemPropertySet("user.developer")) {
            SemLog.d("AppCardListAdapter", "onBindViewHolder : " + item.score + ", pos :" + position + ", total : " + getItemCount());
        }
    }

    @Override
    public AppCardViewHolder onCreateViewHolder(ViewGroup container, int i) {
        return new AppCardViewHolder(ScoreDetailItemManualBinding.inflate(LayoutInflater.from(this.context), container, false));
    }

    public void setItems(List newItems) {
        SemLog.d("AppCardListAdapter", "set items size = " + newItems.size());
        // Clearing and refilling keeps the same list object and does not keep the caller's list,
        // so later changes to that list do not reach the adapter.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setListener(ScoreDetailListener listener2) {
        this.listener = listener2;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // A null slot falls back to its position. Otherwise the id comes from the item's hashCode,
        // so it depends on how DetailItem defines hashCode.
        if (this.items == null || this.items.get(position) == null) {
            return (long) position;
        }
        return (long) ((DetailItem) this.items.get(position)).hashCode();
    }
}
