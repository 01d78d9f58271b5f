/*
 * Abstract card view that shows a photo category's title, size and file count, plus a grid of
 * preview thumbnails. initView inflates the layout, applies the styled attributes and sets up a
 * GridLayoutManager with a PreviewAdapter. After that, setPreviewItems or setData fills the grid,
 * updateScanState switches between a progress bar and the size and count results, and
 * updateColumnCount reacts to a change in column count. Subclasses supply the count text through
 * getTotalCountDesc.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.sm.common.view.RoundedCornerFrameLayout;
import com.samsung.android.sm_cn.R;

import java.util.List;

import styleable.StyleableAttrs;
import photopreview.PreviewAdapter;
import app.util5.AppUtils;
import app.util5.FileSizeFormatter;

public abstract class TorreDorCategoryItemView extends RoundedCornerFrameLayout {
    /**
     * Stays null unless the four-argument constructor sets it. initView passes it to the
     * PreviewAdapter.
     */
    protected Integer previewStyle = null;
    private String titleText;
    private int titleColor;
    private String sizeText;
    private int sizeColor;
    private GridLayoutManager layoutManager;
    protected Integer totalCount;
    private PreviewAdapter adapter;
    protected Context context;
    private RecyclerView previewList;
    private TextView titleView;
    private TextView sizeView;
    private ProgressBar progressBar;
    private TextView countView;

    public TorreDorCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TorreDorCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TorreDorCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr, int previewStyle) {
        super(context, attrs, defStyleAttr);
        // Assigned before initView so that the adapter created there receives this style.
        this.previewStyle = previewStyle;
        initView(context, attrs);
    }

    /**
     * Reads PhotoPreview attribute indices 0 to 3 as the title, title color, size text and size
     * color. A missing color reads as 0.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PhotoPreview);
        if (typedArray != null) {
            titleText = typedArray.getString(0);
            titleColor = typedArray.getColor(1,
                    0);
            sizeText = typedArray.getString(2);
            sizeColor = typedArray.getColor(3, 0);
            typedArray.recycle();
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(attrs);
        LayoutInflater.from(context).inflate(R.layout.photo_clean_category_list_item_view, this, true);
        titleView = findViewById(R.id.unnecessary_images_category_name);
        sizeView = findViewById(R.id.unnecessary_images_memory_size);
        previewList = findViewById(R.id.unnecessary_images_prv_container);
        progressBar = findViewById(R.id.scanning_progress_bar);
        countView = findViewById(R.id.category_count_txt);

        if (null != titleText) {
            titleView.setText(titleText);
        }

        if (null != sizeText) {
            sizeView.setText(sizeText);
        }

        // A color of 0 counts as unset, so a fully transparent attribute value leaves the layout's
        // own color in place.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }

        if (sizeColor != 0) {
            sizeView.setTextColor(sizeColor);
        }

        // layoutManager
        layoutManager = new GridLayoutManager(this.context, getColumnNum());
        previewList.setLayoutManager(layoutManager);

        // set the adapter
        adapter = new PreviewAdapter(this.context, this.previewStyle);
        // Stable ids let RecyclerView keep item views across updates, which assumes the adapter
        // returns a consistent id for each item.
        adapter.setHasStableIds(true);
        previewList.setAdapter(adapter);

        setRoundedCorners(15);
    }

    protected void setPreviewItems(List<String> itemList, List<Integer> mediaTypeList) {
        int columnNum = getColumnNum();
        // The span count is synced before setItems so that the adapter and the grid use the same
        // column number.
        if (null != layoutManager && layoutManager.getSpanCount() != columnNum) {
            layoutManager.setSpanCount(columnNum);
        }

        // A null or empty list hides the grid instead of clearing the adapter.
        if (null != itemList && itemList.size() > 0) {
            adapter.setItems(itemList, mediaTypeList, columnNum);
            setPreViewListVisible(VISIBLE);
        } else {
            setPreViewListVisible(GONE);
        }
    }

    public void updateScanState(boolean scanning, long fileSize, int fileCount) {
        if (scanning) {
            progressBar.setVisibility(VISIBLE);
            sizeView.setVisibility(GONE);
            countView.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            sizeView.setVisibility(VISIBLE);
            sizeView.setText(FileSizeFormatter.formatFileSize(context, fileSize));
            countView.setVisibility(VISIBLE);
            // totalCount is set before getTotalCountDesc runs, so the subclass text can use the
            // new count.
            totalCount = fileCount;
            countView.setText(getTotalCountDesc());
        }
    }

    private int getColumnNum() {
        // Caps the grid at 8 columns. For example, a reported count of 10 gives 8, while 4 stays
        // 4.
        return Math.min(AppUtils.getGridColumnCount(context), 8);
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public abstract String getTotalCountDesc();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this view, so the preview grid and its items never
        // receive touches directly.
        return true;
    }

    protected void setData(List<String> iconList) {
        // Plain icon lists pass no media types.
        setPreviewItems(iconList, null);
    }

    public void setPreViewListVisible(int visibility) {
        previewList.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Unlike setPreviewItems, this also tells the adapter the new column count, because no
     * setItems call follows.
     */
    public void updateColumnCount() {
        int columnNum = getColumnNum();
        if (null != layoutManager && layoutManager.getSpanCount() != columnNum) {
            layoutManager.setSpanCount(columnNum);
            adapter.setColumns(columnNum);
        }
    }
}
