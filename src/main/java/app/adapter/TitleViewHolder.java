/*
 * Wraps an inflated header binding, passing its root to the base holder and keeping only the title
 * text view, which the list adapters set to the header label.
 */
package app.adapter;

import android.widget.TextView;

import app.databinding.AppHeaderBinding;
import com.samsung.android.sm.common.view.BaseViewHolder;

public class TitleViewHolder extends BaseViewHolder
{
    public TextView titleText;

    public TitleViewHolder(final AppHeaderBinding appHeaderBinding) {
        super(appHeaderBinding.getRoot());
        this.titleText = appHeaderBinding.title;
    }
}
