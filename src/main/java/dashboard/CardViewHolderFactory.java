/*
 * Builds and binds the card rows of a score detail list. create maps an adapter item type code to
 * one of five CardViewHolder subclasses, and each one wraps the same ScoreDetailCardItemBinding.
 * Each holder builds its child views once in its constructor, either by filling the card's header
 * and bottom view stubs or by attaching rows to itemContainer. bind then copies a CardItem into
 * those views and wires clicks to the CardActionListener. Apart from the payment card, which
 * rebuilds one row per selected item, every holder shows only the first DetailItem of the card.
 */
package dashboard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.care.report.CardItem;
import app.context.SecurityPrefs;
import app.databinding.CScoreDetailCategoryBinding;
import app.databinding.LowStorageCategoryBinding;
import app.databinding.LowStorageTipsItemBinding;
import app.databinding.ScoreDetailActionButtonBinding;
import app.databinding.ScoreDetailAutoBinding;
import app.databinding.ScoreDetailCardItemBinding;
import app.databinding.ScoreDetailItemBinding2;
import app.databinding.ScoreDetailMultiIconItemCategoryBinding;
import app.score.detail.ColumnCountUtils;
import app.score.detail.ScoreDetailUtils;
import theme.AnimationSettings;
import kotlin.Pair;

import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AccessibilityHelper;

public abstract class CardViewHolderFactory {

    /**
     * Every branch inflates the same card layout with attachToParent false, because the
     * RecyclerView attaches the row itself. Only the subclass differs, and any code not listed,
     * including unknown ones, falls to OptimizedCardViewHolder.
     */
    public static CardViewHolder create(@NonNull ViewGroup parent, @NonNull LayoutInflater inflater, int adapterItemType) {
        switch (adapterItemType) {
            case 221:
            case 241:
            case 251:
            case 261:
                return new AppCardViewHolder2(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
            case 231:
            case 271:
                return new DetailMultiIconCardViewHolder(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
            case 281:
            case 291:
                return new PaymentCardViewHolder(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
            case 311:
            case 321:
            case 331:
            case 341:
                return new TipsCardViewHolder(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
            case 351:
                return new LowStorageCardViewHolder(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
            default:
                return new OptimizedCardViewHolder(ScoreDetailCardItemBinding.inflate(inflater, parent, false));
        }
    }

    /**
     * Card with a category header, one app-icon row and an action button. The header and the
     * button come from view stubs, and the icon row is added to itemContainer once, at
     * construction.
     */
    public static class DetailMultiIconCardViewHolder extends CardViewHolder {

        public ScoreDetailCardItemBinding binding;
        public CScoreDetailCategoryBinding categoryBinding;
        public ScoreDetailMultiIconItemCategoryBinding appListBinding;
        public ScoreDetailActionButtonBinding actionBinding;

        public DetailMultiIconCardViewHolder(ScoreDetailCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            inflateViews(binding);
        }

        /**
         * A ViewStub can be inflated only once. When no stub is available the header binding stays
         * null, and bind checks for that before touching the header.
         */
        private void inflateViews(@NonNull ScoreDetailCardItemBinding item) {
            if (item.itemStub.getViewStub() != null) {
                item.itemStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_category);
                categoryBinding = (CScoreDetailCategoryBinding) DataBindingUtil.bind(item.itemStub.getViewStub().inflate());
            }
            // attachToParent is true, so the row is added to itemContainer here, once, and every
            // later bind reuses it instead of adding rows.
            appListBinding = ScoreDetailMultiIconItemCategoryBinding.inflate(LayoutInflater.from(context),
                    item.itemContainer, true);
            if (item.bottomStub.getViewStub() != null) {
                item.bottomStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_action_button);
                actionBinding = (ScoreDetailActionButtonBinding) DataBindingUtil.bind(binding.bottomStub.getViewStub().inflate());
            }
        }

        private void bindAppList(DetailItem item) {
            appListBinding.desc.setText(item.title);
            appListBinding.iconsContainer.setAppList(item.extras);
        }

        @Override
        public void bind(final CardItem cardItem, final CardActionListener listener) {
            SemLog.d("CScoreDetailCardViewHolderFactory", "bindView : DetailMultiIconCard");
            if (categoryBinding != null) {
                String title = cardItem.title;
                categoryBinding.label.setText(title);
                AccessibilityHelper.setHeaderAccessibility(context, categoryBinding.label, title);
                Drawable icon = cardItem.icon;
                if (icon != null) {
                    categoryBinding.icon.setImageDrawable(icon);
                }
            }

            // Only the first detail item is shown. If items is empty nothing is bound here, and
            // the row keeps what it showed before.
            cardItem.items.stream()
                    .findFirst()
                    .ifPresent(item -> bindAppList(item));

            if (actionBinding != null) {
                actionBinding.actionButton.setText(cardItem.subtitle);
                // The cast requires the button's parent to be a LinearLayout, or the click throws
                // ClassCastException. The click is reported as a long press, with the point that
                // ColumnCountUtils derives from that parent.
                actionBinding.actionButton.setOnClickListener(view ->
                        listener.onItemLongPressed(cardItem, ColumnCountUtils.getPointInParent((LinearLayout) view.getParent()))
                );
            }
        }
    }

    /**
     * Low-storage card: a header with a cross icon that opens a remove menu, a description row
     * showing the first item's package name, and an action button.
     */
    public static class LowStorageCardViewHolder extends CardViewHolder {

        public ScoreDetailCardItemBinding binding;
        public LowStorageCategoryBinding lowStorageBinding;
        public LowStorageTipsItemBinding appListBinding;
        public ScoreDetailActionButtonBinding actionBinding;

        public LowStorageCardViewHolder(ScoreDetailCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            inflateViews(binding);
        }

        private void inflateViews(@NonNull ScoreDetailCardItemBinding item) {
            if (item.itemStub.getViewStub() != null) {
                item.itemStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_low_storage_category);
                lowStorageBinding = (LowStorageCategoryBinding) DataBindingUtil.bind(item.itemStub.getViewStub().inflate());
            }
            appListBinding = LowStorageTipsItemBinding.inflate(LayoutInflater.from(context),
                    binding.itemContainer, true);
            if (item.bottomStub.getViewStub() != null) {
                item.bottomStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_action_button);
                actionBinding = (ScoreDetailActionButtonBinding) DataBindingUtil.bind(binding.bottomStub.getViewStub().inflate());
            }
        }

        /**
         * Every selection in the popup removes the whole card through onItemRemoved, whichever
         * menu entry was picked. Returning true marks the menu click as handled.
         */
        private void showPopupMenu(final CardActionListener listener, final CardItem cardItem, View view) {
            ScoreDetailUtils.showPopupMenu(context, view, item -> {
                listener.onItemRemoved(cardItem);
                return true;
            });
        }

        private void bindDetail(DetailItem item) {
            // Shows the package name from packageUid, not the item's title.
            appListBinding.description.setText(item.packageUid.getPackageName());
        }

        @Override
        public void bind(final CardItem cardItem, final CardActionListener listener) {
            SemLog.d("CScoreDetailCardViewHolderFactory", "bindView : CScoreDetailLowStorageCard");
            if (lowStorageBinding != null) {
                String title = cardItem.title;
                lowStorageBinding.label.setText(title);
                AccessibilityHelper.setHeaderAccessibility(context, lowStorageBinding.label, title);
                Drawable icon = cardItem.icon;
                if (icon != null) {
                    lowStorageBinding.icon.setImageDrawable(icon);
                }

                // The cross icon is wired only when the header stub was inflated, so a card
                // without a header has no way to be removed.
                lowStorageBinding.crossIcon.setOnClickListener(view ->
                        showPopupMenu(listener, cardItem, view)
                );
            }

            cardItem.items.stream()
                    .findFirst()
                    .ifPresent(item -> bindDetail(item));

            if (actionBinding != null) {
                actionBinding.actionButton.setText(cardItem.subtitle);
                actionBinding.actionButton.setOnClickListener(view ->
                        listener.onItemClicked(cardItem));
            }
        }
    }

    /**
     * Payment card: a category header, then one row per selected item, each describing a payment
     * error and optionally offering a fix button.
     */
    public static class PaymentCardViewHolder extends CardViewHolder {

        public ScoreDetailCardItemBinding binding;
        public CScoreDetailCategoryBinding categoryBinding;

        public PaymentCardViewHolder(ScoreDetailCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            inflateViews(binding);
        }

        private void inflateViews(@NonNull ScoreDetailCardItemBinding item) {
            if (item.itemStub.getViewStub() != null) {
                item.itemStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_category);
                categoryBinding = (CScoreDetailCategoryBinding) DataBindingUtil.bind(item.itemStub.getViewStub().inflate());
            }
            // The bottom layout is inflated with no binding kept, so it stays static and bind
            // never changes it.
            if (item.bottomStub.getViewStub() != null) {
                item.bottomStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_bottom);
                item.bottomStub.getViewStub().inflate();
            }
        }

        @Override
        public void bind(final CardItem cardItem, final CardActionListener listener) {
            SemLog.d("CScoreDetailCardViewHolderFactory", "bindView : CScoreDetailPaymentCard");
            if (categoryBinding != null) {
                final String title = cardItem.title;
                categoryBinding.label.setText(title);
                AccessibilityHelper.setHeaderAccessibility(context, categoryBinding.label, title);

                Drawable icon = cardItem.icon;
                if (icon != null) {
                    categoryBinding.icon.setImageDrawable(icon);
                }
            }
            // Recycled holders would pile up rows from earlier binds, so the container is cleared
            // before rows are inflated again.
            binding.itemContainer.removeAllViews();

            // The loop reads items by index up to getSelectedCount(), so that count must not
            // exceed items.size(). A count of 0 leaves the container empty.
            final int size = cardItem.getSelectedCount();
            for (int i = 0; i < size; i++) {
                final DetailItem item = cardItem.items.get(i);
                ScoreDetailItemBinding2 itemBinding = ScoreDetailItemBinding2.inflate(LayoutInflater.from(context),
                        binding.itemContainer, true);
                // The first value of the pair is the row text. The second is the fix button label,
                // and null means the row has no fix action.
                Pair<String, String> paymentError
                        = ScoreDetailUtils.getPaymentErrorDialog(context,
                        item.packageUid.getPackageName()
                );
                itemBinding.itemTitle.setText(paymentError.getFirst());

                final String buttonLabel = paymentError.getSecond();
                if (buttonLabel != null) {
                    itemBinding.buttonFix.setText(buttonLabel);
                    itemBinding.buttonFix.setVisibility(View.VISIBLE);
                    // i changes on each pass, so it is copied into a final local for the lambda.
                    // The click then reports this row's index through onItemSwiped.
                    final int position = i;
                    itemBinding.buttonFix.setOnClickListener(view ->
                            listener.onItemSwiped(cardItem, position));
                } else {
                    itemBinding.buttonFix.setVisibility(View.GONE);
                }

                // Only the last row hides its divider. With size 3, rows 0 and 1 show a divider
                // and row 2 does not.
                if (i == (size - 1)) {
                    itemBinding.divider.setVisibility(View.GONE);
                } else {
                    itemBinding.divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Tips card: a category header, one tip row showing the first item's title, and an action
     * button that reports a click on the card.
     */
    public static class TipsCardViewHolder extends CardViewHolder {

        public ScoreDetailCardItemBinding binding;
        public CScoreDetailCategoryBinding categoryBinding;
        public ScoreDetailItemBinding2 tipsBinding;
        public ScoreDetailActionButtonBinding actionBinding;

        public TipsCardViewHolder(ScoreDetailCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            inflateViews(binding);
        }

        private void inflateViews(@NonNull ScoreDetailCardItemBinding item) {
            if (item.itemStub.getViewStub() != null) {
                item.itemStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_category);
                categoryBinding = (CScoreDetailCategoryBinding) DataBindingUtil.bind(item.itemStub.getViewStub().inflate());
            }
            tipsBinding = ScoreDetailItemBinding2.inflate(LayoutInflater.from(context),
                    binding.itemContainer, true);
            // The tip row never has a fix button or a divider, so both are hidden once here and
            // bind does not touch them again.
            tipsBinding.buttonFix.setVisibility(View.GONE);
            tipsBinding.divider.setVisibility(View.GONE);
            if (item.bottomStub.getViewStub() != null) {
                item.bottomStub.getViewStub().setLayoutResource(R.layout.c_score_detail_item_action_button);
                actionBinding = (ScoreDetailActionButtonBinding) DataBindingUtil.bind(binding.bottomStub.getViewStub().inflate());
            }
        }

        private void bindTips(DetailItem item) {
            tipsBinding.itemTitle.setText(item.title);

            // remember when this tip was shown
            final String key = ScoreDetailUtils.getCardShowTimeKey(context, item.title);
            // A null key stores nothing. Otherwise every bind, including a rebind on scroll,
            // overwrites the stored time with the current clock.
            if (key != null) {
                SecurityPrefs.getInstance(context).setLong(key, System.currentTimeMillis());
            }
        }

        @Override
        public void bind(final CardItem cardItem, final CardActionListener listener) {
            SemLog.d("CScoreDetailCardViewHolderFactory", "bindView : CScoreDetailTipsCard");
            if (categoryBinding != null) {
                String title = cardItem.title;
                categoryBinding.label.setText(title);
                AccessibilityHelper.setHeaderAccessibility(context, categoryBinding.label, title);

                Drawable icon = cardItem.icon;
                if (icon != null) {
                    categoryBinding.icon.setImageDrawable(icon);
                }
            }

            cardItem.items.stream()
                    .findFirst()
                    .ifPresent(item -> bindTips(item));

            if (actionBinding != null) {
                actionBinding.actionButton.setText(cardItem.subtitle);
                actionBinding.actionButton.setOnClickListener(view ->
                        listener.onItemClicked(cardItem)
                );
            }
        }
    }

    /**
     * Optimized card: no stubs are used. One auto-status row is attached in the constructor, and
     * its icons reflect the first item's category.
     */
    public static class OptimizedCardViewHolder extends CardViewHolder {

        public ScoreDetailCardItemBinding binding;
        public ScoreDetailAutoBinding optimizedBinding;

        public OptimizedCardViewHolder(ScoreDetailCardItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The background color is read from the theme attribute roundedCornerColor through
            // AnimationSettings.
            binding.categoryContainer.setBackgroundColor(AnimationSettings.getAttrColor(context, R.attr.roundedCornerColor));
            optimizedBinding = ScoreDetailAutoBinding.inflate(LayoutInflater.from(context),
                    this.binding.itemContainer, true);
        }

        private void bindOptimized(DetailItem item) {
            // TextUtils.isEmpty is true for both null and "", and either one hides the title view.
            if (TextUtils.isEmpty(item.title)) {
                optimizedBinding.titleView.setVisibility(View.GONE);
            } else {
                optimizedBinding.titleView.setVisibility(View.VISIBLE);
                optimizedBinding.titleView.setText(item.title);
            }

            optimizedBinding.iconView.setImageDrawable(item.icon);

            // category picks one of three indicators. 3 shows the status icon, 2 and 1 show the
            // badge, and any other value, such as 0, shows the progress bar.
            final int category = item.category;
            if (category == 3) {
                optimizedBinding.progressBar.setVisibility(View.GONE);
                optimizedBinding.badgeIconView.setVisibility(View.GONE);
                optimizedBinding.statusIconView.setVisibility(View.VISIBLE);
            } else if (category == 2) {
                optimizedBinding.progressBar.setVisibility(View.GONE);
                optimizedBinding.statusIconView.setVisibility(View.GONE);
                optimizedBinding.badgeIconView.setVisibility(View.VISIBLE);
            } else if (category == 1) {
                optimizedBinding.progressBar.setVisibility(View.GONE);
                optimizedBinding.statusIconView.setVisibility(View.GONE);
                optimizedBinding.badgeIconView.setVisibility(View.VISIBLE);
                // shown like state 2, then moved on to it
                item.category = 2;
            } else {
                optimizedBinding.progressBar.setVisibility(View.VISIBLE);
                optimizedBinding.statusIconView.setVisibility(View.GONE);
                optimizedBinding.badgeIconView.setVisibility(View.GONE);
            }
        }

        @Override
        public void bind(final CardItem cardItem, final CardActionListener listener) {
            SemLog.d("CScoreDetailCardViewHolderFactory", "bindView : CScoreDetailOptimizedCard");

            // Only the first item drives the row. An empty list leaves the previous state on
            // screen.
            cardItem.items.stream()
                    .findFirst()
                    .ifPresent(item -> bindOptimized(item));
        }
    }

}
