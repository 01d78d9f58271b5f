/*
 * Base holder for cards: it keeps the view's Context for subclasses and requires each one to bind
 * a CardItem with an action listener.
 */
package dashboard;

import android.content.Context;
import android.view.View;

import com.samsung.android.sm.common.view.BaseViewHolder;

import app.care.report.CardItem;

public abstract class CardViewHolder extends BaseViewHolder {
    public Context context;

    abstract public void bind(CardItem cardItem, CardActionListener cardActionListener);

    public CardViewHolder(View view) {
        super(view);
        this.context = view.getContext();
    }
}
