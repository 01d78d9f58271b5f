/*
 * Top-level category screen for one app subject. onAttach reads the subject, and onCreateView sets
 * the titles, shows the loading view and attaches three observers: category list, total size and
 * load progress. It then starts loadData and builds the adapter. Category updates fill the
 * adapter, toggle the empty view and hide the loading view, and size updates add the formatted
 * size to the action bar title. Tapping the -100 entry opens ImCacheActivity, and any other entry
 * opens ImFileDetailActivity. Subjects other than 1 and 2 finish the activity.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qihoo.cleandroid.cleanwx.sdk.model.CategoryInfo;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.soltatix.ImDataViewModel;
import app.soltatix.QQFileViewModel;
import app.soltatix.WechatFileViewModel;
import app.logging4.SaLogger;
import thumbnail.MediaFileUtils;
import app.util5.FileSizeFormatter;

import java.util.List;

public class ImCategoryInfoListFragment extends Fragment {

    private static final String TAG = "ImCategoryInfoListFragment";
    public int appSubject;
    public RoundedCornerRecyclerView recyclerView;
    public ImDataViewModel viewModel;
    public View emptyContainer;
    public NormalCleanAdapter adapter;
    public View loadingContainer;
    public TextView progressText;
    public View rootView;
    public Context context;
    public CollapsingToolbarLayout collapsingToolbar;
    public ActionBar actionBar;

    public static ImCategoryInfoListFragment newInstance() {
        return new ImCategoryInfoListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        appSubject = getActivity().getIntent().getIntExtra("app_subject", -1);
        SemLog.secD(TAG, "onAttach get app subject : " + appSubject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.secD(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.im_app_data_list_fragment, container, false);
        setupToolbar();

        loadingContainer = rootView.findViewById(R.id.loadingContainer);
        progressText = rootView.findViewById(R.id.current_progress);
        loadingContainer.setVisibility(View.VISIBLE);
        // Observers are attached before the adapter below is assigned, which is why onItemsUpdated
        // checks the adapter for null.
        observeViewModel();

        adapter = new NormalCleanAdapter(context, appSubject, new NormalCleanAdapter.NormalItemListener() {

            @Override
            public void onItemClick(CategoryInfo info) {
                if (info.a == -100) {
                    Intent intent = new Intent(context, ImCacheActivity.class);
                    // the int subject put last replaces the title stored under "app_subject"
                    intent.putExtra("app_subject", MediaFileUtils.getSubjectTitle(context, appSubject));
                    // This extra holds the subject's title string, not a category value.
                    intent.putExtra("normal_category_subject", MediaFileUtils.getSubjectTitle(context, appSubject));
                    intent.putExtra("app_subject", appSubject);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ImFileDetailActivity.class);
                    intent.putExtra("normal_category_subject", info.c);
                    intent.putExtra("app_subject", appSubject);
                    // These three kinds also carry the entry under "key_category_info_set" in
                    // addition to "open_info".
                    if (-300 == info.a || -400 == info.a
                            || -500 == info.a) {
                        intent.putExtra("key_category_info_set", info);
                    }
                    intent.putExtra("open_info", info);
                    context.startActivity(intent);
                }
            }
        });

        recyclerView = rootView.findViewById(R.id.chat_app_data_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        // vendor-only RecyclerView call (k3) dropped
        recyclerView.setRoundedCorners(15);

        return rootView;
    }

    public final void setupToolbar() {
        collapsingToolbar = getActivity().findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbar != null) {
            collapsingToolbar.setTitle(MediaFileUtils.getSubjectTitle(context, appSubject));
        }
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(MediaFileUtils.getSubjectTitle(context, appSubject));
        }
    }

    public final void observeViewModel() {
        viewModel = createViewModel(appSubject);
        if (viewModel == null) {
            return;
        }
        viewModel.getCategoryLiveData().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List entities) {
                SemLog.d(TAG, "subscriber onChanged entities = " + entities);
                onItemsUpdated(entities);
            }
        });
        viewModel.getTotalSizeLiveData().observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long size) {
                // Negative sizes are ignored and leave the title unchanged.
                if (0 <= size) {
                    onSizeChanged(size);
                }
            }
        });
        viewModel.getStateLiveData().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                setProgress(state);
            }
        });
        // Resets the progress text to 0% before loading starts.
        setProgress(0);
        viewModel.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (1 == appSubject) {
            SaLogger.insertScreenFlowLog(getString(R.string.screen_StorageWechatClean));
        } else if (2 == appSubject) {
            SaLogger.insertScreenFlowLog(getString(R.string.screen_StorageQQClean));
        }
        if (viewModel != null) {
            // Reloads the categories on every resume, so results from screens opened from this
            // list show up on return.
            viewModel.loadCategories();
        }
    }

    public void onItemsUpdated(List entities) {
        SemLog.secD(TAG, "update");
        if (adapter != null) {
            adapter.setItems(entities);
        }
        // An empty list shows the empty container; in both cases the loading view is hidden.
        if (entities.size() == 0) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
        loadingContainer.setVisibility(View.GONE);
    }

    public void onSizeChanged(Long size) {
        String formattedSize = FileSizeFormatter.formatFileSize(context, size);
        if (actionBar != null) {
            // A size of 0 shows only the subject title; any other size appends the select_size
            // string built from the formatted size.
            String subTitle = (0 == size) ? MediaFileUtils.getSubjectTitle(context, appSubject) :
                    MediaFileUtils.getSubjectTitle(context, appSubject) + " " + getString(R.string.select_size, formattedSize);
            actionBar.setTitle(subTitle);
        }
        if (collapsingToolbar != null) {
            String subTitle = (0 == size) ? "" : formattedSize;
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        }
    }

    public final void setProgress(int state) {
        if (progressText != null) {
            // A state of 45 is shown as "45%".
            String rate = state + "%";
            progressText.setText(rate);
        }
    }

    public void trackNavigateUp() {
        // Subjects other than 1 and 2 log nothing.
        if (1 == appSubject) {
            SaLogger.insertEventLog(getString(R.string.screen_StorageWechatClean), getString(R.string.event_WechatCleanNavigationUp));
        } else if (2 == appSubject) {
            SaLogger.insertEventLog(getString(R.string.screen_StorageQQClean), getString(R.string.event_QQCleanNavigationUp));
        }
    }

    public final ImDataViewModel createViewModel(int appSubject) {
        ImDataViewModel viewModel;
        if (1 == appSubject) {
            // ViewModelProvider(this) scopes the model to this fragment, so repeated calls return
            // the same instance.
            viewModel = (ImDataViewModel) new ViewModelProvider(this).get(WechatFileViewModel.class);
        } else if (2 == appSubject){
            viewModel = (ImDataViewModel) new ViewModelProvider(this).get(QQFileViewModel.class);
        } else {
            SemLog.e(TAG, " no subject infos");
            // Finishes the host activity when the subject is unknown; the null return stops
            // observeViewModel.
            getActivity().finish();
            return null;
        }
        return viewModel;
    }
}
