/*
 * Builds a custom select-all bar, installs it as the activity's toolbar content, and keeps its
 * count, size and check state, plus the collapsing title, in step with what callers report. The
 * constructor runs setupViews at once, so the context must be an AppCompatActivity (it is cast)
 * and the given view must hold the app bar, collapsing toolbar and toolbar. setListener must be
 * called before the user taps the row, because the click handler calls the listener directly. The
 * header text fades in as the app bar collapses.
 */
package app.userfile.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.util5.FileSizeFormatter;

public class SelectAllController {
    public Context context;
    public CollapsingToolbarLayout collapsingToolbar;
    public SelectAllListener listener;
    public RelativeLayout selectAllLayout;
    public CheckBox selectAllCheckBox;
    public TextView selectSizeText;
    public Toolbar toolbar;
    public TextView selectCountText;
    public AppBarLayout appBar;
    public String title;
    public TextView allText;
    public View view;

    public interface SelectAllListener {
        void onSelectAllChanged(boolean isChecked);
    }

    public void setListener(SelectAllListener listener) {
        this.listener = listener;
    }

    /**
     * With a selection, the count and its formatted byte size are shown, and the collapsing title
     * uses the same plural count text. With none, the count text shows the page title for an empty
     * list, or the select-items prompt otherwise.
     */
    public void updateSelectionText(int count, long size, int totalCount) {
        if (count > 0) {
            String formatedSizeStr = FileSizeFormatter.formatFileSize(context, size);
            selectCountText.setText(
                    context.getResources().getQuantityString(R.plurals.count_selected_title, count, count));
            selectSizeText.setText(context.getString(R.string.select_size, formatedSizeStr));
            selectSizeText.setVisibility(View.VISIBLE);

            collapsingToolbar.setTitle(
                    this.context.getResources().getQuantityString(R.plurals.count_selected_title, count, count));
            // vendor-only collapsing toolbar subtitle setter (y) dropped

        } else {
            if (totalCount == 0) {
                selectCountText.setText(this.title);
            } else {
                selectCountText.setText(R.string.select_items);
            }

            // INVISIBLE rather than GONE keeps the size line's space, so the header does not
            // shift.
            selectSizeText.setVisibility(View.INVISIBLE);

            collapsingToolbar.setTitle(context.getString(R.string.select_items));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        }
    }

    public SelectAllController(Context context, View appBarView, String title) {
        this.context = context;
        this.view = appBarView;
        this.title = title;

        setupViews();
    }

    public void setupViews() {
        appBar = this.view.findViewById(R.id.app_bar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {

                // getY is negative while collapsing, so percent runs from 0 down to -1. For
                // example, y -300 over a range of 400 gives -0.75 and alpha 0.75, while anything
                // above -0.5 gives alpha 0.
                float percent = layout.getY() / layout.getTotalScrollRange();
                SemLog.d("SelectAllController", "onOffsetChanged : " + percent);
                if (percent < -0.5f) {
                    setHeaderAlpha(percent * -1);
                } else if (false) { // vendor-only AppBarLayout state check (b) dropped
                    setHeaderAlpha(1);
                } else {
                    setHeaderAlpha(0);
                }
            }
        });

        // toolbar's appearance
        collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(context.getString(R.string.tts_selected, 0));
        }
        toolbar = view.findViewById(R.id.toolbar);
        // Throws ClassCastException unless the context is an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) context;
        activity.setSupportActionBar(toolbar);
        // Insets are cleared and the toolbar's first child hidden before the custom bar replaces
        // all children below.
        configureToolbar();

        inflateActionBar();
    }

    public final void configureToolbar() {
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.getChildAt(0).setVisibility(View.GONE);
    }

    /**
     * Does nothing until inflateActionBar has set both text views.
     */
    public final void setHeaderAlpha(float alpha) {
        if (selectCountText != null && selectSizeText != null) {
            // header item's appearance
            selectCountText.setAlpha(alpha);
            selectSizeText.setAlpha(alpha);
        }
    }

    public void setSelectAllChecked(boolean checked) {
        selectAllCheckBox.setChecked(checked);
    }

    public final void inflateActionBar() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customActionBar = inflater.inflate(R.layout.user_file_category_custom_action_bar,
                null);

        selectAllLayout = customActionBar.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = customActionBar.findViewById(R.id.cbSelectAll);
        allText = customActionBar.findViewById(R.id.tvAll);

        selectCountText = customActionBar.findViewById(R.id.tvSelectCount);
        // Stays hidden until updateSelectAll is called with syncLoadingState false.
        selectCountText.setVisibility(View.GONE);
        selectCountText.setText(this.title);

        selectSizeText = customActionBar.findViewById(R.id.tvSelectSize);

        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles first, so the listener receives the new checked state.
                selectAllCheckBox.toggle();
                listener.onSelectAllChanged(selectAllCheckBox.isChecked());
            }
        });
        if (customActionBar.getParent() instanceof Toolbar) {
            ((Toolbar) customActionBar.getParent()).setContentInsetsAbsolute(0, 0);
        }
        // Replaces every existing toolbar child with the custom bar.
        toolbar.removeAllViews();
        toolbar.addView(customActionBar);
    }

    /**
     * visible false also unchecks the box and disables and hides the row. syncLoadingState true
     * leaves the count text's visibility unchanged, as during loading.
     */
    public void updateSelectAll(boolean visible, boolean syncLoadingState) {
        if (!syncLoadingState) {
            selectCountText.setVisibility(View.VISIBLE);
        }

        if (visible) {
            allText.setAlpha(1f);
            selectCountText.setAlpha(1f);
            selectAllCheckBox.setAlpha(1f);

            selectAllLayout.setEnabled(true);
            selectAllLayout.setVisibility(View.VISIBLE);

        } else {
            selectAllCheckBox.setChecked(false);
            selectAllLayout.setEnabled(false);
            selectAllLayout.setVisibility(View.GONE);
        }
    }
}
