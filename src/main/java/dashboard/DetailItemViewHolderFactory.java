/*
 * Creates and binds the single-item rows of a score detail list. create maps an adapter item type
 * code to a DetailItemViewHolder subclass, each wrapping its own binding, and falls back to a text
 * header for unknown codes. bind fills the views from a DetailItem, and setClickListener wires
 * clicks to a ScoreDetailListener. Because these are separate calls, a caller that skips
 * setClickListener gets a row with no active button. updateDivider is overridden only by the tip
 * row.
 */
package dashboard;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.welnetix.VivaHelper;
import app.context.SecurityPrefs;
import app.databinding.CScoreDetailCategoryBinding;
import app.databinding.CScoreDetailItemBottomBinding;
import app.databinding.LowStorageCategoryBinding;
import app.databinding.LowStorageTipsItemBinding;
import app.databinding.ScoreDetailActionButtonBinding;
import app.databinding.ScoreDetailAutoBinding;
import app.databinding.ScoreDetailHeaderBinding;
import app.databinding.ScoreDetailItemBinding2;
import app.databinding.ScoreDetailItemManualBinding;
import app.databinding.ScoreDetailMultiIconItemCategoryBinding;
import app.score.detail.ScoreDetailUtils;
import kotlin.Pair;

import com.samsung.android.sm.score.data.DetailItem;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.AccessibilityHelper;

public abstract class DetailItemViewHolderFactory {

    public static DetailItemViewHolder create(@NonNull ViewGroup parent,
                                              @NonNull LayoutInflater inflater,
                                              int adapterItemType) {
        // Every requested type code is logged at info level before the holder is chosen.
        Log.i("CScoreDetailItemViewHolderFactory", "adapterItemType " + adapterItemType);
        // Codes are grouped by layout. Code 999 is listed with the header codes, so it maps to the
        // text header even though it would also reach the default branch.
        switch (adapterItemType) {
            case 219:
            case 229:
            case 239:
            case 249:
            case 259:
            case 279:
            case 289:
            case 309:
            case 319:
            case 329:
            case 339:
            case 349:
            case 999:
                return new TextItemViewHolder(ScoreDetailHeaderBinding.inflate(inflater, parent, false));
            case 220:
            case 230:
            case 240:
            case 250:
            case 260:
            case 270:
            case 280:
            case 290:
            case 310:
            case 320:
            case 330:
            case 340:
                return new IconItemViewHolder(CScoreDetailCategoryBinding.inflate(inflater, parent, false));
            case 221:
            case 241:
            case 251:
            case 261:
                return new AppCardViewHolder(ScoreDetailItemManualBinding.inflate(inflater, parent, false));
            case 225:
            case 235:
            case 245:
            case 255:
            case 265:
            case 275:
            case 315:
            case 325:
            case 335:
            case 345:
            case 355:
                return new ManualFixViewHolder(ScoreDetailActionButtonBinding.inflate(inflater, parent, false));
            case 231:
            case 271:
                return new AppListViewHolder(ScoreDetailMultiIconItemCategoryBinding.inflate(inflater, parent, false));
            case 281:
            case 291:
            case 311:
            case 321:
            case 331:
            case 341:
                return new TipViewHolder(ScoreDetailItemBinding2.inflate(inflater, parent, false));
            case 285:
            case 295:
                return new EmptyViewHolder(CScoreDetailItemBottomBinding.inflate(inflater, parent, false));
            case 350:
                return new ActionIconViewHolder(LowStorageCategoryBinding.inflate(inflater, parent, false));
            case 351:
                return new TitleViewHolder(LowStorageTipsItemBinding.inflate(inflater, parent, false));
            default:
                // item types between 1000 and 4000 are optimized entries
                if (adapterItemType > 1000 && adapterItemType < 4000) {
                    return new OptimizedViewHolder(ScoreDetailAutoBinding.inflate(inflater, parent, false));
                }
                return new TextItemViewHolder(ScoreDetailHeaderBinding.inflate(inflater, parent, false));
        }
    }

    /**
     * Section header row: it shows the title, or a separate placeholder view when the title is
     * missing.
     */
    public static class TextItemViewHolder extends DetailItemViewHolder {

        public ScoreDetailHeaderBinding binding;

        public TextItemViewHolder(@NonNull ScoreDetailHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            // isEmpty treats null and "" the same, and the two views are always toggled as a pair,
            // so exactly one of them is visible.
            if (TextUtils.isEmpty(item.title)) {
                binding.headerNoTextView.setVisibility(View.VISIBLE);
                binding.headerTextView.setVisibility(View.GONE);
            } else {
                binding.headerNoTextView.setVisibility(View.GONE);
                binding.headerTextView.setText(item.title);
                binding.headerTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Category header row with a label and an optional icon. The label is also marked as a heading
     * for accessibility.
     */
    public static class IconItemViewHolder extends DetailItemViewHolder {

        public CScoreDetailCategoryBinding binding;

        public IconItemViewHolder(@NonNull CScoreDetailCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            String title = item.title;
            binding.label.setText(title);
            AccessibilityHelper.setHeaderAccessibility(context, binding.label, title);

            Drawable icon = item.icon;
            if (icon != null) {
                binding.icon.setImageDrawable(icon);
            }
            // A recycled holder keeps its old drawable when the new icon is null, but this line
            // hides it.
            binding.icon.setVisibility(item.icon != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row holding a single manual-fix button. Its enabled state depends on the item's score and
     * rank.
     */
    public static class ManualFixViewHolder extends DetailItemViewHolder {

        public ScoreDetailActionButtonBinding binding;

        public ManualFixViewHolder(@NonNull ScoreDetailActionButtonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The position is read at click time rather than at bind time, so it follows later moves
         * of the row. RecyclerView returns NO_POSITION (-1) when the row has no binding adapter
         * position.
         */
        private void onManualFixClick(@NonNull ScoreDetailListener listener,
                                      @NonNull DetailItem item, View view) {
            listener.onItemFixRequested(item, getBindingAdapterPosition());
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            final String title = item.title;
            // With a null title, neither the text nor the enabled state is updated, and the button
            // keeps its state from the previous bind.
            if (title != null) {
                binding.actionButton.setText(title);
                // The score is turned into a manual item type. Special types keep the button
                // enabled whatever the rank is.
                if (ScoreDetailUtils.isSpecialItemType(
                        ScoreDetailUtils.getManualItemTypesByActionButton(item.score))) {
                    binding.actionButton.setEnabled(true);
                    binding.actionButton.setAlpha(1.0f);
                } else {
                    // Other types are enabled only for a positive rank. Rank 0 or below disables
                    // the button and dims it to 0.4 alpha.
                    binding.actionButton.setEnabled(item.rank > 0);
                    binding.actionButton.setAlpha(item.rank > 0 ? 1.0f : 0.4f);
                }
            }
            // Runs on every bind, whether or not the title was null.
            new VivaHelper().applyVivaText(context.getApplicationContext().getResources(),
                    binding.actionButton, R.string.sb_detail_manual_item_fix_viva);
        }

        @Override
        public void setClickListener(@NonNull DetailItem item, ScoreDetailListener listener) {
            binding.actionButton.setOnClickListener(view -> onManualFixClick(listener, item, view));
        }
    }

    /**
     * Row with a description and an icon strip built from the item's extras.
     */
    public static class AppListViewHolder extends DetailItemViewHolder {

        public ScoreDetailMultiIconItemCategoryBinding binding;

        public AppListViewHolder(@NonNull ScoreDetailMultiIconItemCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            binding.desc.setText(item.title);
            binding.iconsContainer.setAppList(item.extras);
        }
    }

    /**
     * Low-storage header row. It binds like IconItemViewHolder, and its cross icon opens a popup
     * menu.
     */
    public static class ActionIconViewHolder extends DetailItemViewHolder {

        public LowStorageCategoryBinding binding;

        public ActionIconViewHolder(@NonNull LowStorageCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void showPopupMenu(@NonNull final ScoreDetailListener listener,
                                   final DetailItem item, View view) {
            // Any popup selection reports the row's item through onItemSelected and marks the menu
            // click as handled.
            ScoreDetailUtils.showPopupMenu(context, view, menuItem -> {
                listener.onItemSelected(item);
                return true;
            });
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            String title = item.title;
            binding.label.setText(title);
            AccessibilityHelper.setHeaderAccessibility(context, binding.label, title);

            Drawable icon = item.icon;
            if (icon != null) {
                binding.icon.setImageDrawable(icon);
            }
            binding.icon.setVisibility(item.icon != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setClickListener(DetailItem item, ScoreDetailListener listener) {
            binding.crossIcon.setOnClickListener(view -> showPopupMenu(listener, item, view));
        }
    }

    /**
     * Low-storage detail row; the item's title is logged and shown as the description.
     */
    public static class TitleViewHolder extends DetailItemViewHolder {

        public LowStorageTipsItemBinding binding;

        public TitleViewHolder(@NonNull LowStorageTipsItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            String title = item.title;
            SemLog.d("CScoreDetailItemViewHolderFactory", "bind view title : " + title);
            binding.description.setText(title);
        }
    }

    /**
     * Tip row: a message and an optional fix button, both derived from the item's title, and a
     * divider that depends on the next item.
     */
    public static class TipViewHolder extends DetailItemViewHolder {

        public ScoreDetailItemBinding2 binding;

        public TipViewHolder(@NonNull ScoreDetailItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onTipClick(@NonNull ScoreDetailListener listener,
                                @NonNull DetailItem item, View view) {
            listener.onItemDismissed(item, getBindingAdapterPosition());
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            final String title = item.title;
            // Unlike the payment card, which looks up the package name, this passes the title. The
            // first value is the message and the second is the button label.
            Pair<String, String> paymentError
                    = ScoreDetailUtils.getPaymentErrorDialog(context, title);
            binding.itemTitle.setText(paymentError.getFirst());
            String buttonLabel = paymentError.getSecond();
            if (buttonLabel != null) {
                binding.buttonFix.setText(buttonLabel);
                binding.buttonFix.setVisibility(View.VISIBLE);
            } else {
                // The display time is recorded only for tips without a button. A null key stores
                // nothing, and each bind overwrites the stored time.
                binding.buttonFix.setVisibility(View.GONE);
                // remember when this tip was shown
                final String key = ScoreDetailUtils.getCardShowTimeKey(context, title);
                if (key != null) {
                    SecurityPrefs.getInstance(context).setLong(key, System.currentTimeMillis());
                }
            }
            new VivaHelper().applyVivaText(context.getApplicationContext().getResources(),
                    binding.buttonFix, R.string.sb_detail_manual_item_fix_viva);
        }

        @Override
        public void updateDivider(DetailItem current, DetailItem next) {
            // next must not be null. Scores 5 and 5 show the divider; scores 5 and 6 hide it, so
            // only rows followed by a row with the same score are separated.
            if (current.score == next.score) {
                binding.divider.setVisibility(View.VISIBLE);
            } else {
                binding.divider.setVisibility(View.GONE);
            }
        }

        @Override
        public void setClickListener(@NonNull DetailItem item, ScoreDetailListener listener) {
            // Clicking fix dismisses the item at its current adapter position through
            // onItemDismissed.
            binding.buttonFix.setOnClickListener(view -> onTipClick(listener, item, view));
        }
    }

    /**
     * Spacer row: the bottom layout is inflated, no binding is kept, and bind leaves it unchanged.
     */
    public static class EmptyViewHolder extends DetailItemViewHolder {

        public EmptyViewHolder(@NonNull CScoreDetailItemBottomBinding binding) {
            super(binding.getRoot());
        }

        @Override
        public void bind(@NonNull DetailItem item) {
        }
    }

    /**
     * Auto-status row. The item's category selects the progress bar, the badge or the status icon,
     * with the same mapping as the optimized card.
     */
    public static class OptimizedViewHolder extends DetailItemViewHolder {

        public ScoreDetailAutoBinding binding;

        public OptimizedViewHolder(@NonNull ScoreDetailAutoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@NonNull DetailItem item) {
            final String title = item.title;
            final int category = item.category;

            if (TextUtils.isEmpty(title)) {
                binding.titleView.setVisibility(View.GONE);
            } else {
                binding.titleView.setVisibility(View.VISIBLE);
                binding.titleView.setText(title);
            }

            binding.iconView.setImageDrawable(item.icon);

            if (category == 3) {
                binding.progressBar.setVisibility(View.GONE);
                binding.badgeIconView.setVisibility(View.GONE);
                binding.statusIconView.setVisibility(View.VISIBLE);
            } else if (category == 2) {
                binding.statusIconView.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.GONE);
                binding.badgeIconView.setVisibility(View.VISIBLE);
            } else if (category == 1) {
                binding.progressBar.setVisibility(View.GONE);
                binding.statusIconView.setVisibility(View.GONE);
                binding.badgeIconView.setVisibility(View.VISIBLE);
                // shown like state 2, then moved on to it
                item.category = 2;
            } else {
                binding.badgeIconView.setVisibility(View.GONE);
                binding.statusIconView.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
