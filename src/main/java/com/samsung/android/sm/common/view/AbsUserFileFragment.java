/*
 * A base fragment for screens that list user files and delete a selection through a bottom
 * navigation bar and a confirmation dialog. Subclasses supply the selected count, the item type
 * and the dialog listener. setupBottomNav wires the delete item to onDeleteClicked, which builds a
 * SimpleDialogFragment whose message depends on the count and shows it on the child fragment
 * manager. dialogFragment is the shared state: it is set when a dialog is built, and found again
 * by tag after recreation so the listener can be attached again. The bottom-nav helpers do nothing
 * until setupBottomNav has stored a view.
 */
package com.samsung.android.sm.common.view;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut33;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Optional;

public abstract class AbsUserFileFragment extends Fragment {

    public SimpleDialogFragment dialogFragment;
    public ArrayList selectedItems;
    public BottomNavigationView bottomNav;

    /**
     * Search mode (true) shows the up button and the title and hides the custom view. Otherwise
     * the custom action-bar view replaces them.
     */
    public static void setHomeActionBar(boolean isEnable, AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isEnable);
            actionBar.setHomeButtonEnabled(isEnable);
            actionBar.setDisplayShowTitleEnabled(isEnable);
            actionBar.setDisplayShowCustomEnabled(!isEnable);
        }
    }

    private void restoreDialogFragment() {
        // After recreation the fragment manager restores the dialog fragment but not its listener
        // field. Looking it up by the same tag that showDeleteDialog uses lets the current
        // listener be attached.
        dialogFragment = (SimpleDialogFragment) getChildFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
        if (dialogFragment != null) {
            dialogFragment.setDialogActionListener(getDialogListener());
        }
    }

    public void fadeInText(TextView textView) {
        // Runs alpha from 0 to 1 over 333 ms. Because it starts from 0, text that was already
        // visible blinks out first.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
                .setDuration(333);

        fadeIn.setInterpolator(new SineInOut33());
        fadeIn.start();
    }

    public void setBottomNavVisible(boolean visible) {
        if (bottomNav == null) {
            return;
        }
        bottomNav.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateDeleteMenuTitle(boolean allSelected) {
        if (bottomNav == null) {
            return;
        }
        MenuItem deleteItem = bottomNav.getMenu().findItem(R.id.menu_delete);
        // Relies on the inflated menu containing R.id.menu_delete, since findItem returns null
        // otherwise.
        deleteItem.setTitle(allSelected ? getDeleteAllTitleRes() : getDeleteTitleRes());
    }

    public boolean dismissDialogIfShowing() {
        if (!isDialogShowing()) {
            return false;
        }
        // dialogFragment is non-null here because isDialogShowing has just checked it.
        dialogFragment.dismiss();
        return true;
    }

    public int getDeleteAllTitleRes() {
        return R.string.action_delete_all;
    }

    public int getDeleteTitleRes() {
        return R.string.delete;
    }

    public int getPositiveResId() {
        return R.string.delete;
    }

    /**
     * The count fills the format placeholder; for example, 5 selected items put 5 into the
     * multiple-file message.
     */
    public String getMultipleFileMessage(int count) {
        return String.format(getContext().getResources().getString(R.string.delete_multiple_file_message), count);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only a restored state can hold a dialog left from before; on first creation nothing is
        // looked up.
        if (savedInstanceState != null) {
            restoreDialogFragment();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract int getSelectedCount();

    public abstract void prepareContentView();

    public abstract int getItemType();

    public abstract SimpleDialogFragment.DialogActionListener getDialogListener();

    public String getSingleFileMessage() {
        return getContext().getResources().getString(R.string.delete_single_file_message);
    }

    public boolean isDialogShowing() {
        // Counts as showing only when the held dialog fragment is added and its dialog is visible.
        return dialogFragment != null && dialogFragment.isAdded() && dialogFragment.getShowsDialog()
                && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing();
    }

    public void setupBottomNav(BottomNavigationView nv_menu) {
        bottomNav = nv_menu;
        bottomNav.inflateMenu(R.menu.abs_user_menu);
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.menu_delete) {
                    onDeleteClicked();
                }
                // Returning true for every item, delete or not, marks the selection as handled.
                return true;
            }
        });
        // The bar starts with the plain delete title and a disabled item. Callers enable it, and
        // switch to the delete-all title, as the selection changes.
        updateDeleteMenuTitle(false);
        setDeleteMenuEnabled(false);
    }

    public void setDeleteMenuEnabled(boolean enabled) {
        if (bottomNav == null) {
            return;
        }
        bottomNav.getMenu().findItem(R.id.menu_delete).setEnabled(enabled);
    }

    public void updateActionBar(boolean isSearchMode) {
        // getActivity is null while detached, and then the action bar is left untouched.
        Optional.ofNullable((AppCompatActivity) getActivity())
                .ifPresent(activity -> setHomeActionBar(isSearchMode, activity));
    }

    public void onDeleteClicked() {
        showDeleteDialog(getSelectedCount(), getItemType(), getDialogListener());
    }

    public void showDeleteDialog(int count, int itemType, SimpleDialogFragment.DialogActionListener listener) {
        // A zero or negative count shows nothing, so delete with an empty selection is a no-op.
        if (count <= 0) {
            return;
        }

        dialogFragment = new SimpleDialogFragment();
        Bundle args = new Bundle();
        args.putInt("itemType", itemType);
        args.putInt("negativeResId", R.string.cancel);
        args.putInt("positiveResId", getPositiveResId());
        // For example, a count of 1 uses the single-file text and a count of 3 uses the
        // multiple-file text with 3.
        if (count > 1) {
            args.putString("bodystr", getMultipleFileMessage(count));
        } else {
            args.putString("bodystr", getSingleFileMessage());
        }
        dialogFragment.setArguments(args);
        dialogFragment.setDialogActionListener(listener);
        FragmentManager manager = getChildFragmentManager();
        // The dialog is shown only to a live, non-finishing activity. dialogFragment is still
        // replaced by the new instance even when it is not shown.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialogFragment.show(manager, SimpleDialogFragment.TAG);
        }
    }
}
