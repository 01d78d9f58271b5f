/*
 * Extends the file detail screen with a document category filter. processCursor handles each
 * loaded cursor off the UI thread, takes the category list from DocumentMapper, prunes the
 * previous choice and calls onFilterSelectionChanged, which also receives OK from
 * DocFilterDialogFragment. That method runs filterChecked in the background and posts the items
 * and the spinner state to the UI thread. Tapping the spinner container opens the filter dialog,
 * and the menu and checked lists survive recreation through the saved bundle, with
 * restoreFilterDialog reconnecting a dialog brought back by the child fragment manager.
 */
package com.samsung.android.sm.storage.userfile.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.category.item.BaseFileItem;
import files.DocumentMapper;
import app.files2.CursorMapper;
import app.storage.viewmodel.DocumentFileViewModel;
import app.storage.viewmodel.FileListViewModel;
import app.storage.viewmodel.ViewModelFactory;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.util5.TaskRunner;

public class DocumentsDetailFragment extends BaseFileDetailFragment implements
        DocFilterDialogFragment.FilterSelectionListener {
    public List<String> menuList;
    public List<String> checkedList;
    public View spinnerView;
    public TextView spinnerText;
    public View filterContainer;
    private void onSpinnerClicked(View v) {
        showFilterDialog(menuList);
    }

    private void hideLoadingView() {
        listManager.hideLoading();
    }

    /**
     * Runs on a TaskRunner thread. checkedList gets its own copy, because the caller may pass the
     * dialog's list or menuList itself, and the spinner is asked to show whenever the filter
     * yields items.
     */
    private void loadDocumentsInBackground(List<String> checkedItems) {
        checkedList = new ArrayList<>(checkedItems);
        if (cursorProcessor instanceof DocumentMapper) {
            List<BaseFileItem> items = ((DocumentMapper) cursorProcessor).filterChecked(checkedList);
            postResultsToUi(items);
            postSpinnerVisibility(items.size() > 0);
        }
    }
    @Override
    public void onFilterSelectionChanged(List<String> checkedItems) {
        // A null or empty choice is ignored, so the current list stays on screen.
        if (checkedItems == null || checkedItems.isEmpty()) {
            return;
        }
        // post queues the loading-view change on the UI thread, because this method is also
        // reached from processCursor on a background thread.
        filterContainer.post(this::hideLoadingView);
        TaskRunner.getInstance().execute(() -> loadDocumentsInBackground(checkedItems));
    }

    /**
     * Tests whether a category is still in menuList; used to prune checkedList.
     */
    private boolean isChecked(String menuItem) {
        return menuList.contains(menuItem);
    }

    private void processCursor(Cursor cursor) {
        // The returned list is not used here; the shown items come later from filterChecked.
        cursorProcessor.mapCursor(cursor);
        if (cursorProcessor instanceof DocumentMapper) {
            menuList = new ArrayList<>(((DocumentMapper) cursorProcessor).getMenuItems());
            // With no categories the list and spinner are cleared; checkedList then becomes the
            // empty menuList, and onFilterSelectionChanged returns at once.
            if (menuList.isEmpty()) {
                postResultsToUi(new ArrayList<>());
                postSpinnerVisibility(false);
            }
            // The choice is pruned to categories still present: checked [PDF, DOC] with menu
            // [PDF, TXT] becomes [PDF]. With no prior choice, or none still present, all
            // categories are selected.
            if (checkedList != null) {
                checkedList = checkedList.stream()
                        .filter(this::isChecked)
                        .collect(Collectors.toList());
            }
            if (checkedList == null || checkedList.isEmpty()) {
                // checkedList and menuList are the same object from here until
                // loadDocumentsInBackground copies the choice.
                checkedList = menuList;
            }
            onFilterSelectionChanged(checkedList);
        }
    }

    @Override
    public void onCursorChanged(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            TaskRunner.getInstance().execute(() -> processCursor(cursor));
        }
    }

    @Override
    public CursorMapper createCursorProcessor() {
        return new DocumentMapper(context);
    }


    @Override
    public String getActionTitle() {
        return getString(R.string.action_CleanDocument);
    }

    @Override
    public Uri getContentUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public FileListViewModel createViewModel() {
        fileType = getArguments().getInt("user_file_type");
        String pkg = getArguments().getString("package_name");
        SemLog.d("DC.DocumentsDetailFragment", "getViewModel type : " + fileType + ", package name : " + pkg);
        ViewModelFactory factory =
                new ViewModelFactory(getActivity().getApplication(), sdCardMode);

        return new ViewModelProvider(this, factory).get(DocumentFileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // rootView exists only after super.onCreateView, so the view lookups must follow it.
        super.onCreateView(inflater, parent, savedInstanceState);
        listManager.setAnimatorEnabled(false);
        spinnerView = rootView.findViewById(R.id.multi_spinner);
        spinnerText = rootView.findViewById(R.id.multi_spinner_text);
        filterContainer = rootView.findViewById(R.id.multi_spinner_container);
        filterContainer.setOnClickListener(this::onSpinnerClicked);
        if (savedInstanceState != null) {
            ArrayList<String> items = savedInstanceState.getStringArrayList("KEY_SPINNER_MENU_STATE");
            if (items != null) {
                menuList = new ArrayList<>(items);
            }

            ArrayList<String> checked = savedInstanceState.getStringArrayList("KEY_SPINNER_CHECK_STATE");
            if (checked != null) {
                checkedList = new ArrayList<>(checked);
            }
            // A filter dialog restored by the child fragment manager has no listener in its new
            // instance, so this fragment is attached again.
            restoreFilterDialog();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // lists are only known once the documents have been loaded
        if (menuList != null) {
            outState.putStringArrayList("KEY_SPINNER_MENU_STATE", new ArrayList<>(menuList));
        }
        if (checkedList != null) {
            outState.putStringArrayList("KEY_SPINNER_CHECK_STATE", new ArrayList<>(checkedList));
        }
    }

    public final void restoreFilterDialog() {
        DocFilterDialogFragment filter =
                (DocFilterDialogFragment) getChildFragmentManager().findFragmentByTag(DocFilterDialogFragment.class.getName());
        if (filter != null) {
            filter.setFilterListener(this);
        }
    }

    /**
     * Opens the dialog only when none with this tag is attached and the categories are known, so
     * repeated taps do not stack dialogs; the dialog gets copies of the menu and of the current
     * checked list.
     */
    public final void showFilterDialog(List<String> response) {
        DocFilterDialogFragment filter =
                (DocFilterDialogFragment) getChildFragmentManager().findFragmentByTag(DocFilterDialogFragment.class.getName());
        if (filter == null) {
            if (response != null) {
                DocFilterDialogFragment dialogFragment = new DocFilterDialogFragment();
                dialogFragment.setFilterState(response, checkedList);
                dialogFragment.setFilterListener(this);
                dialogFragment.show(getChildFragmentManager(), DocFilterDialogFragment.class.getName());
            }
        }
    }

    @Override
    public void onDeleteComplete() {
        // With a category choice in place, deleted entries are dropped from the mapper, the
        // selected rows removed and the filter run again to reload the list; otherwise the base
        // handling applies. The cast holds because createCursorProcessor here returns a
        // DocumentMapper.
        if (checkedList != null && !checkedList.isEmpty()) {
            if (deleteFailed) {
                Toast.makeText(context, R.string.cache_delete_failed, Toast.LENGTH_LONG).show();
            }

            ((DocumentMapper) cursorProcessor).removeDeleted(checkedList);
            fileListAdapter.removeSelectedItems();
            onFilterSelectionChanged(checkedList);
        } else {
            super.onDeleteComplete();
        }
    }

    private void updateSpinnerVisibility(boolean checkEmptyList) {
        if (checkedList == null || menuList == null) {
            return;
        }

        // Shown when the flag is true or only some categories are checked: 2 of 5 checked shows it
        // even with the flag false, while all 5 checked with the flag false hides it.
        if (checkEmptyList || checkedList.size() != menuList.size()) {
            updateSpinnerText();
            spinnerView.setVisibility(View.VISIBLE);
        } else {
            spinnerView.setVisibility(View.GONE);
        }
    }

    /**
     * Lists up to three checked categories separated by a comma and space, plus a count of the
     * rest: checked [PDF, DOC, TXT, XLS, PPT] out of a 6-entry menu gives "PDF, DOC, TXT", two
     * spaces, then cleanable_text filled with "2". When the two lists are the same size, text_all
     * is shown instead.
     */
    public void updateSpinnerText() {
        if (checkedList == null || menuList == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        int size = checkedList.size();

        if (menuList.size() != size) {
            size = Math.min(size, 3);
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    builder.append(checkedList.get(i));
                } else {
                    builder.append(checkedList.get(i));
                    builder.append(",");
                    builder.append(" ");
                }
            }

            if (checkedList.size() > 3) {
                builder.append("  ");
                builder.append(context.getResources().getString(R.string.cleanable_text,
                        String.valueOf(checkedList.size() - 3)));
            }
        } else {
            builder.append(context.getString(R.string.text_all));
        }
        spinnerText.setText(builder.toString());
    }

    /**
     * Called from background threads; skipped when the activity is gone or finishing.
     */
    public final void postSpinnerVisibility(boolean visible) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> updateSpinnerVisibility(visible));
        }
    }
}
