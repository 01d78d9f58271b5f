/*
 * Base holder for score detail rows. It keeps the view's Context for subclasses and requires bind,
 * while updateDivider and setClickListener are optional hooks.
 */
package dashboard;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.sm.score.data.DetailItem;

import com.samsung.android.sm.common.view.BaseViewHolder;

public abstract class DetailItemViewHolder extends BaseViewHolder {

    public Context context;

    public DetailItemViewHolder(View view) {
        super(view);
        this.context = view.getContext();
    }

    public abstract void bind(@NonNull DetailItem item);

    /**
     * Both hooks do nothing by default, and only subclasses that override them react.
     */
    public void updateDivider(DetailItem current, DetailItem next) {
    }

    public void setClickListener(@NonNull DetailItem item, ScoreDetailListener listener) {
    }
}
