/*
 * Wires a score detail card's stubs and list into one view holder. The constructor fills the
 * card's two optional ViewStubs, a category header and an action button, and always inflates a
 * RecyclerView list into the item container. bind() then fills the header, hands the card's items
 * to one reused CardListAdapter, sizes the list to fit every row, and keeps the button's enabled
 * state in step with the card's selected count.
 */
package dashboard;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import app.care.report.CardItem;
import app.databinding.CScoreDetailCategoryBinding;
import app.databinding.ScoreDetailActionButtonBinding;
import app.databinding.ScoreDetailAppCardItemBinding;
import app.databinding.ScoreDetailCardItemBinding;
import app.util5.AccessibilityHelper;

import com.samsung.android.sm.common.view.DcLinearLayoutManager;
import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

/**
 * ViewHolder for the App Card.
 *
 * Structure:
 *
 *   category  ← categoryBinding (optional)
 *   list      ← listBinding ← recyclerView
 *   button    ← actionBinding (optional)
 *
 */
public class AppCardViewHolder2 extends CardViewHolder {

    /**
     * Stays null when itemStub yields no ViewStub to inflate, so bind() writes the header only
     * when this is set.
     */
    public CScoreDetailCategoryBinding categoryBinding;
    public ScoreDetailAppCardItemBinding listBinding;
    /**
     * Null when bottomStub yields no ViewStub; updateActionButton() uses it without a check, so
     * every caller tests it first.
     */
    public ScoreDetailActionButtonBinding actionBinding;
    public ScoreDetailCardItemBinding cardHolder;
    public CardListAdapter detailAdapter;

    public AppCardViewHolder2(ScoreDetailCardItemBinding parent) {
        super(parent.getRoot());

        this.cardHolder = parent;

        if (parent.itemStub.getViewStub() != null) {
            parent.itemStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_category);
            categoryBinding = DataBindingUtil.bind(parent.itemStub.getViewStub().inflate());
        }

        // Passing true attaches the list layout to itemContainer straight away; unlike the header
        // and button, this part is always created.
        listBinding = ScoreDetailAppCardItemBinding.inflate(
                LayoutInflater.from(context),
                parent.itemContainer,
                true);

        // Created once per holder and reused by every bind() call; each bind replaces its listener
        // and items.
        detailAdapter = new CardListAdapter(context);
        listBinding.recyclerView.setLayoutManager(new DcLinearLayoutManager(context));
        listBinding.recyclerView.setAdapter(detailAdapter);

        if (parent.bottomStub.getViewStub() != null) {
            parent.bottomStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_action_button);
            actionBinding = DataBindingUtil.bind(parent.bottomStub.getViewStub().inflate());
        }
    }

    @Override
    public void bind(CardItem item, CardActionListener listener) {
        if (categoryBinding != null) {
            String title = item.title;
            categoryBinding.label.setText(title);
            AccessibilityHelper.setHeaderAccessibility(context, categoryBinding.label, title);

            Drawable icon = item.icon;
            if (icon != null) {
                categoryBinding.icon.setImageDrawable(icon);
            }
        }

        // A new listener is set on each bind so toggles report the CardItem bound now, not a
        // recycled one; the DetailItem argument is ignored and the other three callbacks do
        // nothing.
        detailAdapter.setListener(new ScoreDetailListener() {
            @Override
            public void onItemToggled(DetailItem detailItem, int action, boolean isDismiss) {
                listener.onItemToggled(item, action, isDismiss);
                if (actionBinding != null) {
                    // The selected count is read again after the toggle is forwarded, so the
                    // button shows the count as it stands after the outer listener has run.
                    updateActionButton(item.getSelectedCount());
                }
            }

            @Override
            public void onItemSelected(DetailItem detailItem) {
            }

            @Override
            public void onItemDismissed(DetailItem detailItem, int type) {
            }

            @Override
            public void onItemFixRequested(DetailItem detailItem, int type) {
            }
        });
        detailAdapter.setItems(item.items);

        // The list height is set to fit every row instead of scrolling; e.g. 3 items with a 56px
        // minimum row height give 168px, and an empty list gets height 0. The float product is
        // truncated to int.
        ViewGroup.LayoutParams params = listBinding.recyclerView.getLayoutParams();
        params.height = (int) (item.items.size() * context.getResources().getDimension(R.dimen.sb_detail_list_item_min_height));
        SemLog.d("AppCardViewHolder", "bind view list size : " + item.items.size() + ", height : " + params.height);
        listBinding.recyclerView.setLayoutParams(params);

        // The button shows the card subtitle, and a click reports the whole card rather than one
        // row.
        if (actionBinding != null) {
            actionBinding.actionButton.setText(item.subtitle);
            actionBinding.actionButton.setOnClickListener(v -> listener.onItemClicked(item));
            updateActionButton(item.getSelectedCount());
        }
    }

    /**
     * One or more selections enable the button at full opacity; a count of 0 disables it and dims
     * it to 0.4 alpha. actionBinding must be non-null.
     */
    public final void updateActionButton(int selectedCount) {
        actionBinding.actionButton.setEnabled(selectedCount > 0);
        actionBinding.actionButton.setAlpha(selectedCount > 0 ? 1.0f : 0.4f);
    }
}
