/*
 * Base row holder for a RecyclerView list of AppErrorData. It keeps the row's Context, an adapter
 * position that the caller stores, and a rounded-corner setting, while subclasses supply the
 * binding.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.iafd.data.AppErrorData;

public abstract class AppErrorViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public int position = 0;
    /**
     * Which corners of this row are rounded (RoundedCornerView flags); 0 until a subclass sets it.
     */
    public int roundedCorners = 0;

    public AppErrorViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public int getRoundedCorners() {
        return roundedCorners;
    }

    public int getItemPosition() {
        return position;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }

    public abstract void bind(AppErrorData data);

    /**
     * The default does nothing; a subclass overrides it when a row depends on the entry before it.
     */
    public void bindWithPrevious(AppErrorData previous, AppErrorData data) {}

    /**
     * Receives the entries on both sides of this one as well as its own.
     */
    public abstract void bindWithState(AppErrorData previous, AppErrorData data, AppErrorData next);
}
