/*
 * Shows the deep-clean scan screen: a progress panel while a scan runs, then either an empty panel
 * or a list of clearable items, with the total size in the action bar title. onCreate gets a
 * DeepCleanViewModel scoped to this fragment and observes its scan events, which handleScanResult
 * routes to onStartScan2 or onScanDone2. onCreateView builds the views, starts a scan through
 * scan2 and shows its progress percentage. Both scan callbacks go through setViewVisibility2 and
 * updateTitle, and the shared scanComplete flag decides which panel is visible. A result reporting
 * deletions starts a fresh scan.
 */
package com.samsung.android.sm.storage.selmevio.ui;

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
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import app.util5.FileSizeFormatter;
import scan.ScanEvent;
import viewmodel.DeepCleanViewModel;
import storage.selmevio.ui.SelmeVioAdapter;
import app.util6.SepGlobalCompat;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import theme.AnimationSettings;

/**
 * 深度清理Fragment
 * 负责显示深度清理功能界面，包括扫描进度、清理项列表等
 * 处理扫描结果并提供清理操作
 */
public class SelmeVioFragment extends Fragment {
    public static final String TAG = "SelmeVioFragment";
    
    public View processingView;      // 处理中视图
    public RoundedCornerRecyclerView recyclerView; // 清理项列表
    public TextView progressText;    // 进度文本
    public ActionBar actionBar;      // 操作栏
    public Context context;          // 上下文
    public CollapsingToolbarLayout toolbarLayout;  // 折叠工具栏
    public View rootView;            // 根视图
    public SelmeVioAdapter adapter; // 清理适配器
    public View emptyView;           // 空视图
    public String screenId;          // 屏幕ID
    public DeepCleanViewModel viewModel; // 视图模型
    public boolean resumed;          // 是否已恢复
    /**
     * False from a scan's start event until its end event; while it is false, setViewVisibility2
     * keeps the progress panel up.
     */
    public boolean scanComplete;     // 扫描是否完成

    /**
     * 初始化视图
     */
    public final void initViews(boolean configurationChanged) {
        SemLog.d(TAG, "initAllView() configurationChanged: " + configurationChanged);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Old children of content_frame are removed first, so a rebuild does not stack a second
        // copy of the layout.
        ViewGroup container = (ViewGroup) getActivity().findViewById(R.id.content_frame);
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        // With attachToRoot true, inflate returns the container itself, so rootView is then
        // content_frame. With false, as onCreateView passes, the layout is returned unattached for
        // the fragment to place.
        rootView = inflater.inflate(R.layout.deep_clean_app_fragment, container, configurationChanged);
        initToolbar();
        emptyView = rootView.findViewById(R.id.empty_container);
        processingView = rootView.findViewById(R.id.processing_container);
        progressText = processingView.findViewById(R.id.current_progress);
        SepGlobalCompat.setRoundedCornerColor(15, AnimationSettings.getAttrColor(context, R.attr.roundedCornerColor), processingView);
        SepGlobalCompat.setRoundedCorners(15, processingView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setRoundedCorners(15);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // vendor-only RecyclerView call (k3) dropped
        // The adapter is kept across configuration changes so the loaded list survives. A new one
        // is created only on first setup.
        if (!configurationChanged) {
            adapter = new SelmeVioAdapter(this);
        }
        recyclerView.setAdapter(adapter);
        // On a rebuild after a finished scan, the view model's count brings back the list or the
        // empty panel; before that, 0 keeps the progress panel up.
        if (scanComplete) {
            setViewVisibility2(viewModel.getCount());
        } else {
            setViewVisibility2(0);
        }
    }

    /**
     * 扫描完成时的回调处理
     */
    public void onScanDone2(ScanEvent scanResult) {
        SemLog.d(TAG, "onScanDone()");
        if (!scanComplete) {
            scanComplete = true;
        }
        int trashSize = viewModel.getCount();
        // The size shown in the title is the event's getTimestamp value; it is not summed here.
        long totalSize = scanResult.getTimestamp();
        SemLog.d(TAG, "trashSize: " + trashSize + ", totalSize: " + totalSize);
        // The item count comes from the view model rather than the event, and the list is refilled
        // from getClearDataList only when that count is above zero.
        setViewVisibility2(trashSize);
        updateTitle(totalSize);
    }

    /**
     * 扫描开始时的回调处理
     */
    public void onStartScan2() {
        SemLog.d(TAG, "onStartScan()");
        // Clearing the flag before setViewVisibility2 makes it show the progress panel, and
        // updateTitle(0) removes the size from the title.
        scanComplete = false;
        setViewVisibility2(0);
        updateTitle(0);
    }

    /**
     * 初始化工具栏
     * 设置标题
     */
    public final void initToolbar() {
        toolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        if (toolbarLayout != null) {
            toolbarLayout.setTitle(context.getString(R.string.deep_clear_title));
        }
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * 刷新适配器数据
     */
    public final void refreshAdapter() {
        // Replaces the adapter's items with the view model's current list; setViewVisibility2
        // calls this only when there are items.
        adapter.setData(viewModel.getClearDataList());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SemLog.d(TAG, "onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        // Both codes must be 1000. ClearPathActivity.finish sets result 1000 and the "is_deleted"
        // extra, which reads as false when absent.
        if (requestCode == 1000 && resultCode == 1000) {
            boolean deleteResult = data.getBooleanExtra("is_deleted", false);
            SemLog.d(TAG, "onActivityResult() has deleted some data? " + deleteResult);
            if (deleteResult) {
                // Deleting files makes the shown results stale, so a new scan starts and again
                // passes through the start and end events.
                viewModel.scan2();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        SemLog.i(TAG, "onCreate : " + savedInstanceState);
        // Scoped to this fragment, so the same view model instance is returned for the fragment's
        // whole lifetime.
        viewModel = new ViewModelProvider(this).get(DeepCleanViewModel.class);

        // 使用 LiveData 观察扫描事件
        viewModel.getScanEvents().observe(this, scanResult -> handleScanResult(scanResult));
    }

    private void handleScanResult(ScanEvent scanResult) {
        // Null events, and phases other than start and end, are ignored.
        if (scanResult == null) return;

        if (scanResult.getStatus() == ScanEvent.ScanPhase.SCAN_START) {
            onStartScan2();
        } else if (scanResult.getStatus() == ScanEvent.ScanPhase.SCAN_END) {
            onScanDone2(scanResult);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are built before scan2 and the progress observer, because both the scan-event
        // handlers and the observer write into these views.
        initViews(false);
        screenId = context.getString(R.string.screenID_StorageDeepClearApps);
        // Reset before scan2, so the panels start in the scanning state.
        scanComplete = false;
        viewModel.scan2();

        // 初始化进度显示
        progressText.setText("0%");
        viewModel.getProgress().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Each value is shown as a percentage string; for example, 42 becomes "42%".
                if (progressText != null) {
                    progressText.setText(integer + "%");
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SemLog.d(TAG, "onDestroy() mScanComplete: " + scanComplete);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = false;
    }

    /**
     * 设置视图可见性
     * 根据扫描状态和数据量控制不同视图的显示
     */
    public final void setViewVisibility2(int itemCount) {
        SemLog.d(TAG, "setViewVisibility() mScanComplete: " + scanComplete);
        // There are three states. While scanning, only the progress panel shows. A finished scan
        // with no items hides progress and shows the empty panel, leaving the list's visibility as
        // it was. A finished scan with items shows and refreshes the list and hides both panels.
        if (scanComplete) {
            if (itemCount <= 0) {
                processingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                refreshAdapter();
                processingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            processingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新标题
     * 显示可清理的总大小
     * 
     * @param totalSize 总大小
     */
    public void updateTitle(long totalSize) {
        StringBuilder titleBuilder = new StringBuilder(context.getString(R.string.deep_clear_title));
        // With totalSize 0 or less, the title is just deep_clear_title. A positive size appends a
        // space and the select_size text built from the formatted size.
        if (totalSize > 0) {
            String sizeText = FileSizeFormatter.formatFileSize(context, totalSize);
            titleBuilder.append(" ").append(context.getString(R.string.select_size, sizeText));
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        } else {
            // vendor-only collapsing toolbar subtitle setter (y) dropped
        }
        // Without an action bar, the title is not changed here, and the collapsing toolbar keeps
        // the title set in initToolbar.
        if (actionBar != null) {
            actionBar.setTitle(titleBuilder.toString());
        }
    }

}
