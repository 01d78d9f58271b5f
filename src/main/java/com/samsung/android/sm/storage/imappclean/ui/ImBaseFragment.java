/*
 * A base fragment for selection screens that share a collapsing-toolbar header (select count,
 * select size, select-all box) and a bottom navigation bar. Subclasses override onDeleteSelected,
 * onSelectionChanged and isAllChecked, whose base versions do nothing or return false.
 * setupToolbar binds the header views, and setBottomNav followed by setupBottomMenu wires the bar.
 * updateSelectionInfo dereferences the header views and the collapsing toolbar without null
 * checks, so setupToolbar must have bound them first. The delete callback routes each finished
 * deletion back into onSelectionChanged.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.soltatix.ImDataViewModel;
import app.soltatix.QQFileViewModel;
import app.soltatix.WechatFileViewModel;

import app.util5.FileSizeFormatter;

import app.clean.api.DeleteCallback;

public abstract class ImBaseFragment extends Fragment {
    public BottomNavigationView bottomNav;
    /**
     * onDeleteStart only logs. onDeleteFinish ignores the reported size and lets the subclass
     * refresh its selection state.
     */
    public DeleteCallback categoryListener = new DeleteCallback() {

        @Override // cleaner.DeleteCallback
        public void onDeleteStart(CategoryInfo categoryInfo) {
            SemLog.i("ImBaseFragment", "onStart: " + categoryInfo.c);
        }

        @Override // cleaner.DeleteCallback
        public void onDeleteFinish(CategoryInfo categoryInfo, long size) {
            ImBaseFragment.this.onSelectionChanged();
        }
    };
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView selectCountView;
    public CheckBox selectAllBox;
    public TextView selectSizeView;

    public void onDeleteSelected() {
    }

    public void onSelectionChanged() {
    }

    public final int getDeleteAllTextRes() {
        return R.string.action_delete_all;
    }

    public final int getDeleteTextRes() {
        return R.string.delete;
    }

    public boolean isAllChecked() {
        return false;
    }

    /**
     * Flags 1 and 2 each pick one of two view-model classes, scoped to this fragment through
     * ViewModelProvider(this), so repeated calls return the same instance. Any other flag finishes
     * the host activity and returns null, so callers must handle null.
     */
    public ImDataViewModel getSubjectModel(int subjectFlag) {
        if (1 == subjectFlag) {
            return (ImDataViewModel) new ViewModelProvider(this).get(WechatFileViewModel.class);
        }
        if (2 == subjectFlag) {
            return (ImDataViewModel) new ViewModelProvider(this).get(QQFileViewModel.class);
        }
        SemLog.e("ImBaseFragment", " no subject infos");
        getActivity().finish();
        return null;
    }

    public void setupBottomMenu() {
        if (this.bottomNav != null) {
            this.bottomNav.inflateMenu(R.menu.abs_user_menu);
            // Every item is reported as handled, but only menu_delete triggers an action.
            this.bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.menu_delete) {
                        ImBaseFragment.this.onDeleteSelected();
                    }
                    return true;
                }
            });
            // The first menu item starts disabled, and setDeleteEnabled toggles the same item
            // later.
            this.bottomNav.getMenu().getItem(0).setEnabled(false);
        }
    }

    public void setHeaderAlpha(float alpha) {
        if (this.selectSizeView != null) {
            this.selectSizeView.setAlpha(alpha);
        }
        if (this.selectCountView != null) {
            this.selectCountView.setAlpha(alpha);
        }
    }

    public void setBottomNav(BottomNavigationView bottomNavigationView) {
        this.bottomNav = bottomNavigationView;
    }

    public void setupToolbar(int customViewRes) {
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

                @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    // getY goes negative as the bar collapses upward, so y runs from 0 toward -1.
                    // For example, getY -300 over a scroll range of 400 gives -0.75, so the header
                    // texts get alpha 0.75. Up to half collapsed, they stay fully transparent.
                    float y = appBarLayout.getY() / ((float) appBarLayout.getTotalScrollRange());
                    if (y < -0.5f) {
                        ImBaseFragment.this.setHeaderAlpha(y * -1.0f);
                    } else if (false) { // vendor-only AppBarLayout state check (b) dropped
                        ImBaseFragment.this.setHeaderAlpha(1.0f);
                    } else {
                        ImBaseFragment.this.setHeaderAlpha(0.0f);
                    }
                }
            });
            // Looked up only when the app bar exists; otherwise collapsingToolbar stays null.
            this.collapsingToolbar = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
            this.collapsingToolbar.setTitle(getContext().getString(R.string.select_items));
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
                supportActionBar.setDisplayShowTitleEnabled(false);
                supportActionBar.setDisplayShowCustomEnabled(true);
                // With -1 no custom header is set, and the select-count, select-size and
                // select-all views stay unbound.
                if (customViewRes != -1) {
                    supportActionBar.setCustomView(customViewRes);
                    supportActionBar.setElevation(0.0f);
                    View customView = supportActionBar.getCustomView();
                    this.selectCountView = (TextView) customView.findViewById(R.id.tvSelectCount);
                    this.selectSizeView = (TextView) customView.findViewById(R.id.tvSelectSize);
                    this.selectAllBox = (CheckBox) customView.findViewById(R.id.cbSelectAll);
                    // Zero insets let the custom header span the toolbar's full width.
                    if (customView.getParent() instanceof Toolbar) {
                        ((Toolbar) customView.getParent()).setContentInsetsAbsolute(0, 0);
                    }
                }
            }
        }
    }

    public void setDeleteEnabled(boolean enabled) {
        if (this.bottomNav != null) {
            this.bottomNav.getMenu().getItem(0).setEnabled(enabled);
        }
    }

    public void updateSelectionInfo(long size, int count) {
        // A positive count puts the plural count in both the header and the collapsing title, and
        // shows the size formatted by FileSizeFormatter. A count of zero or below restores the
        // select-items prompt and hides the size text with INVISIBLE, which keeps its space in the
        // layout.
        if (count > 0) {
            String formatFileSize = FileSizeFormatter.formatFileSize(getContext(), size);
            this.selectSizeView.setVisibility(View.VISIBLE);
            this.selectCountView.setText(getContext().getResources().getQuantityString(R.plurals.count_selected_title, count, Integer.valueOf(count)));
            this.selectSizeView.setText(getContext().getString(R.string.select_size, formatFileSize));
            this.collapsingToolbar.setTitle(String.format(getContext().getResources().getQuantityString(R.plurals.count_selected_title, count, Integer.valueOf(count))));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        } else {
            this.selectCountView.setText(R.string.select_items);
            this.selectSizeView.setVisibility(View.INVISIBLE);
            this.collapsingToolbar.setTitle(getContext().getString(R.string.select_items));
        }
        // The select-all box mirrors the subclass's isAllChecked on every update.
        if (isAllChecked()) {
            this.selectAllBox.setChecked(true);
        } else {
            this.selectAllBox.setChecked(false);
        }
    }

    /**
     * deleteAll picks the delete-all or the plain delete label for menu_delete. Nothing happens
     * until setBottomNav has supplied a bar.
     */
    public void updateDeleteTitle(boolean deleteAll) {
        if (this.bottomNav != null) {
            MenuItem findItem = this.bottomNav.getMenu().findItem(R.id.menu_delete);
            int titleRes = deleteAll ? getDeleteAllTextRes() : getDeleteTextRes();
            findItem.setTitle(titleRes);
        }
    }
}
