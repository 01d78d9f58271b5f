/*
 * Row view that shows a category icon, a title, an optional divider and either a loading spinner
 * or a size text. Attributes are read before the bound layout is filled. Each row starts in the
 * loading state until setSize or setCategorySize shows a value.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import styleable.StyleableAttrs;
import app.databinding.UserFileCategoryItemBinding;
import app.storage.StorageItem;
import app.util5.FileSizeFormatter;

public class UserFileCategoryItemView extends RelativeLayout {
    private final Context context;

    private UserFileCategoryItemBinding binding;
    private Drawable icon;
    private int tintColor;
    private String title;
    private boolean showDivider = true;

    public UserFileCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        binding = UserFileCategoryItemBinding.inflate(LayoutInflater.from(context), this, true);
        // Must run before the icon, tint, title and divider are applied, because it fills those
        // fields.
        setStyleable(attrs);
        binding.icon.setImageDrawable(icon);
        // A tint of 0, the default when the attribute is unset, leaves the icon uncolored.
        if (tintColor != 0) {
            binding.icon.setColorFilter(tintColor);
        }
        binding.categoryName.setText(title);
        binding.divider.setVisibility(showDivider ? VISIBLE : GONE);
        showProgress();
    }

    private void setStyleable(AttributeSet attrs) {
        // Index 0 is the divider flag, which defaults to true, index 1 the tint, index 2 the icon
        // and index 4 the title. Index 3 is not read.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UserFileCategoryItemView);
        icon = a.getDrawable(2);
        tintColor = a.getColor(1, 0);
        title = a.getString(4);
        showDivider = a.getBoolean(0, true);
        a.recycle();
    }

    public void showSize() {
        binding.size.setVisibility(VISIBLE);
        binding.progressBar.setVisibility(GONE);
    }

    public void showProgress() {
        binding.size.setVisibility(GONE);
        binding.progressBar.setVisibility(VISIBLE);
    }

    public void setSize(long size) {
        binding.size.setText(FileSizeFormatter.formatFileSize(context, size));
        showSize();
    }

    public void setCategorySize(StorageItem storageItem) {
        binding.size.setText(storageItem.getSizeText(context));
        showSize();
    }

    public void hideSize() {
        // Hides only the size text. The progress bar keeps whatever visibility it had.
        binding.size.setVisibility(GONE);
    }

    public int getProgressBarVisibility() {
        // Callers can check for VISIBLE to tell whether the row is still loading.
        return binding.progressBar.getVisibility();
    }

    public void setDividerVisibility(boolean isVisible) {
        binding.divider.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
