/*
 * Drives the selection header of a grid screen: a custom action bar with a select-all checkbox and
 * a selected-count and size summary. It also sets the collapsing toolbar title, the empty text and
 * the loading view. setupActionBar and setupViews must run first, because most methods use the
 * views they look up. updateState then refreshes everything from a selected count, a total and the
 * selected items' byte size. selectAllItems pushes the select-all state onto the checkboxes of
 * rows currently on screen.
 */
package torredor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.view.RoundedCornerRelativeLayout;
import com.samsung.android.sm_cn.R;

import app.util5.FileSizeFormatter;

public class SelectionToolbarController {
    public Context context;
    public RecyclerView recyclerView;
    public CollapsingToolbarLayout collapsingToolbar;
    public GridLayoutManager layoutManager;

    /**
     * Found in setupViews, while loadingContainer is found in showLoadingView; showContent checks
     * both for null, so it can run before either.
     */
    public RoundedCornerRelativeLayout userFileLayout;
    public RoundedCornerLinearLayout loadingContainer;

    public RelativeLayout selectAllLayout;
    public CheckBox selectAllCheckBox;

    public TextView selectCountText;
    public TextView selectSizeText;
    public TextView emptyText;

    public TextView tvAll;

    public SelectionToolbarController(RecyclerView recyclerView,
                                      GridLayoutManager layoutManager, CollapsingToolbarLayout collapsingToolbar) {
        this.context = recyclerView.getContext();
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.collapsingToolbar =collapsingToolbar;
    }

    /**
     * Checked only when the list is not empty and every item is selected: 5 of 5 checks it, while
     * 4 of 5 or 0 of 0 clears it.
     */
    public void updateCheckState(int count, int total) {
        if (total <= 0 || total != count) {
            selectAllCheckBox.setChecked(false);
        }else {
            selectAllCheckBox.setChecked(true);
        }
    }

    public final void hideEmptyText() {
        emptyText.setVisibility(View.INVISIBLE);
    }

    public final void showEmptyText() {
        emptyText.setVisibility(View.VISIBLE);
    }


    public void showContent() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
        if (userFileLayout != null) {
            userFileLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setupViews(View view) {
        emptyText =  view.findViewById(android.R.id.empty);

        userFileLayout = view.findViewById(R.id.user_file_layout);
        // The content layout starts hidden and the empty text invisible until showContent or
        // setActionBarEnabled changes them.
        hideEmptyText();
        userFileLayout.setVisibility(View.GONE);
    }

    public void showLoadingView(View view) {
        loadingContainer = view.findViewById(R.id.loadingContainer);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    // 显示最上面那个 全选  数量 总容量

    public void setupActionBar(Toolbar toolbar , android.view.View.OnClickListener selectAllClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View actionBar = inflater.inflate(R.layout.user_file_category_custom_action_bar, null);
        selectAllLayout = (RelativeLayout) actionBar.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = (CheckBox) actionBar.findViewById(R.id.cbSelectAll);
        tvAll = actionBar.findViewById(R.id.tvAll);;
        // The label and count start dimmed at 0.4 alpha until setActionBarEnabled sees a non-empty
        // list.
        tvAll.setAlpha(0.4f);
        selectCountText = actionBar.findViewById(R.id.tvSelectCount);
        selectCountText.setText(R.string.select_items);
        selectCountText.setAlpha(0.4f);
        selectSizeText = actionBar.findViewById(R.id.tvSelectSize);
        if (actionBar.getParent() instanceof Toolbar) {
            ((Toolbar) actionBar.getParent()).setContentInsetsAbsolute(0, 0);
        }

        selectAllLayout.setOnClickListener(selectAllClickListener);

        // Everything already in the toolbar is removed, so the custom bar becomes its only child.
        toolbar.removeAllViews();
        toolbar.addView(actionBar);
    }


    /**
     * Reads the checkbox itself, so the answer follows the last toggleSelectAll,
     * updateSelectAllCheck or updateCheckState call.
     */
    public boolean isAllSelected() {

        return selectAllCheckBox.isChecked();
    }



    public void toggleSelectAll() {
        selectAllCheckBox.toggle();
    }

    public void selectAllItems(int count, int total, long totalItemSize) {

        int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
        // Counts on-screen rows: with first visible position 4 and last 9, the loop sets the
        // checkboxes of child views 0 through 5 to the select-all state.
        int visibleCount = firstVisibleItem - visibleItemCount + 1;

        for ( int i = 0;i < visibleCount;i++) {
            View child = recyclerView.getChildAt(i);
            if (child != null) {
                CheckBox checkBox = child.findViewById(androidx.appcompat.R.id.checkbox);
                checkBox.setChecked(isAllSelected());
            }
        }
        layoutManager.scrollToPosition(layoutManager.findFirstVisibleItemPosition());
        updateTitles(count, total, totalItemSize);
    }

    public final void updateSelectAllCheck(int selectCount, int total) {
        if (total <= 0 || total != selectCount) {
            selectAllCheckBox.setChecked(false);
        }else {
            selectAllCheckBox.setChecked(true);
        }
    }

    public final void updateTitles(int selectCount, int total, long totalItemSize) {
        // With items selected, the bar and the toolbar title show the plural count, and the bar
        // shows the size formatted by FileSizeFormatter. With none selected, both fall back to the
        // plain select prompt, and the size text is hidden but keeps its space.
        if (selectCount > 0) {

            String formatFileSize = FileSizeFormatter.formatFileSize(context, totalItemSize);
            selectCountText.setText(context.getResources().getQuantityString(R.plurals.count_selected_title,
                            selectCount,
                            Integer.valueOf(selectCount)));
            selectSizeText.setVisibility(View.VISIBLE);
            selectSizeText.setText(context.getString(R.string.select_size, formatFileSize));
            collapsingToolbar.setTitle(context.getResources().getQuantityString(R.plurals.count_selected_title,
                            selectCount,
                            Integer.valueOf(selectCount)));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        } else {
            selectCountText.setText(R.string.select_items);
            selectSizeText.setVisibility(View.INVISIBLE);
            collapsingToolbar.setTitle(context.getString(R.string.select_items));
            // vendor-only collapsing toolbar subtitle setter (y) dropped

        }
    }


    public void setSummaryAlpha(float alpha) {
        // Does nothing before setupActionBar has found the two summary views.
        if (selectCountText == null || selectSizeText == null)
            return;

        selectCountText.setAlpha(alpha);
        selectSizeText.setAlpha(alpha);
    }

    public final void setActionBarEnabled(int count) {
        // An empty list dims and disables the select-all controls and shows the empty text; any
        // other count restores full opacity.
        if (count == 0) {
            selectAllCheckBox.setFocusable(false);
            selectAllCheckBox.setAlpha(0.4f);
            tvAll.setAlpha(0.4f);
            selectAllLayout.setEnabled(false);
            selectCountText.setAlpha(0.4f);
            showEmptyText();
        } else {
            selectAllCheckBox.setFocusable(true);
            selectAllCheckBox.setAlpha(1);
            tvAll.setAlpha(1);
            selectAllLayout.setEnabled(true);
            selectCountText.setAlpha(1);
            hideEmptyText();
        }
    }

    public void updateState(int count, int total, long totalItemSize) {
        showContent();
        updateTitles(count, total, totalItemSize);
        updateSelectAllCheck(count, total);
        // The total, not the selected count, decides whether the controls are enabled, so they
        // stay usable with nothing selected.
        setActionBarEnabled(total);
    }
}
