/*
 * Shows a rounded card with a title, a size and a one-row grid of preview thumbnails. Subclasses
 * only supply the count text. init inflates the card, reads the XML attributes and wires a
 * PreviewAdapter to a GridLayoutManager. setPreviewData then fills the row. updateScanState swaps
 * between the progress bar and the size and count texts, and refreshColumns keeps the span count
 * and the adapter's item limit in step with the screen's column count.
 */
package photopreview;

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

import app.util5.AppUtils;
import app.util5.FileSizeFormatter;

import styleable.StyleableAttrs;

public abstract class PhotoPreviewLayout extends RoundedCornerFrameLayout {
    public TextView titleView;
    public TextView sizeView;
    public RecyclerView previewList;
    public PreviewAdapter adapter;
    public ProgressBar progressBar;
    public TextView countView;

    // custom xml attributes
    public String titleText;
    public int titleColor;
    public String sizeText;
    public int sizeColor;
    public Context context;
    public GridLayoutManager layoutManager;
    public Integer totalCount;
    /**
     * Passed to PreviewAdapter as its item view type rather than used as a column count; null
     * makes the adapter use 14, and 2 makes it build video holders.
     */
    public Integer columnOverride = null;

    public PhotoPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public PhotoPreviewLayout(Context context, AttributeSet attrs, int defStyle, int columnNum) {
        super(context, attrs, defStyle);
        // This is set before init because init hands it to the adapter.
        columnOverride = columnNum;
        init(context, attrs);
    }

    /**
     * Called from updateScanState after totalCount is stored, so an implementation can read
     * getTotalCount.
     */
    public abstract String getTotalCountDesc();

    private int getColumnNum() {
        // The screen-based column count is capped at 8 and is used both as the grid span and as
        // the adapter's item limit.
        return Math.min(AppUtils.getGridColumnCount(context), 8);
    }

    public final void readAttributes(AttributeSet attrs) {
        // The indices 0 to 3 must match the order of the entries in StyleableAttrs.PhotoPreview.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PhotoPreview);
        if (typedArray != null) {
            titleText = typedArray.getString(0);
            titleColor = typedArray.getColor(1, 0);
            sizeText = typedArray.getString(2);
            sizeColor = typedArray.getColor(3, 0);
            typedArray.recycle();
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.photo_clean_category_list_item_view, this, true);

        titleView = findViewById(R.id.unnecessary_images_category_name);
        sizeView = findViewById(R.id.unnecessary_images_memory_size);
        previewList = findViewById(R.id.unnecessary_images_prv_container);
        progressBar = findViewById(R.id.scanning_progress_bar);
        countView = findViewById(R.id.category_count_txt);

        if (titleText != null) {
            titleView.setText(titleText);
        }
        if (sizeText != null) {
            sizeView.setText(sizeText);
        }
        // A color of 0 counts as unset, so the layout's default colors stay unless the attribute
        // gives a non-zero value.
        if (titleColor != 0) {
            titleView.setTextColor(titleColor);
        }
        if (sizeColor != 0) {
            sizeView.setTextColor(sizeColor);
        }

        layoutManager = new GridLayoutManager(PhotoPreviewLayout.this.context, getColumnNum());
        previewList.setLayoutManager(layoutManager);
        // Stable ids are turned on, and the adapter uses each item's position as its id.
        adapter = new PreviewAdapter(PhotoPreviewLayout.this.context, columnOverride);
        adapter.setHasStableIds(true);
        previewList.setAdapter(adapter);
        setRoundedCorners(15);
    }

    public void setData(List<String> paths) {
        setPreviewData(paths, null);
    }

    public void setEnable(boolean enable) {
        setAlpha(enable ? 1.0f : 0.4f);
        setClickable(enable);
    }

    public void setPreViewListVisible(int visibility) {
        previewList.setVisibility(visibility);
    }

    public void setTitle(String title) {
       titleView.setText(title);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken by this layout, so the thumbnail grid never receives events and the
        // whole card acts as one touch target.
        return true;
    }

    public void setPreviewData(List<String> paths, List<Integer> durations) {
        // Only a span change calls setSpanCount; the adapter gets the new column count through
        // setItems below.
        int columnNum = getColumnNum();
        if (layoutManager != null) {
            if (layoutManager.getSpanCount() != columnNum) {
                layoutManager.setSpanCount(columnNum);
            }
        }
        // Null or empty paths hide the grid instead of clearing the adapter, so the old items stay
        // in the adapter.
        if (paths != null && paths.size() > 0) {
            adapter.setItems(paths, durations, columnNum);
            setPreViewListVisible(VISIBLE);
        } else {
            setPreViewListVisible(GONE);
        }
    }

    public void updateScanState(boolean isScanning, long totalSize, int totalCount) {
        if (isScanning) {
            progressBar.setVisibility(VISIBLE);
            sizeView.setVisibility(GONE);
            countView.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            sizeView.setVisibility(VISIBLE);
            sizeView.setText(FileSizeFormatter.formatFileSize(context, totalSize));
            countView.setVisibility(VISIBLE);
            // totalCount is stored before getTotalCountDesc runs so the subclass text can use the
            // new value.
            this.totalCount = totalCount;
            countView.setText(getTotalCountDesc());
        }
    }

    /**
     * Unlike setPreviewData, this must update the adapter too, because its item limit is the
     * column count. Example: a change from 4 to 6 columns lets up to 6 thumbnails show.
     */
    public void refreshColumns() {
        int columnNum = getColumnNum();
        if (layoutManager != null) {
            if (layoutManager.getSpanCount() != columnNum) {
                layoutManager.setSpanCount(columnNum);
                adapter.setColumns(columnNum);
            }
        }
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
