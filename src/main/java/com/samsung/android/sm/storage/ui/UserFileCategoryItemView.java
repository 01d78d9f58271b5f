/*
 * A list row that shows an icon, a title and either a spinning progress bar or a formatted size,
 * set up from XML attributes. The layout is inflated into the view itself, and the attributes are
 * then read and applied in that order. Each new row starts in the loading state. Either setSize
 * overload replaces the progress bar with the size text.
 */
package com.samsung.android.sm.storage.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.databinding.UserFileCategoryItemBinding;

import app.util5.FileSizeFormatter;

import app.category.item.SizeInfo;

import styleable.StyleableAttrs;

public class UserFileCategoryItemView extends RelativeLayout {
    public final Context context;
    public UserFileCategoryItemBinding binding;
    public Drawable icon;
    public int iconTint;
    public String title;
    public boolean dividerVisible = true;

    public UserFileCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    /**
     * Copies the styled attributes into the fields, so it has to run before init applies them. The
     * TypedArray is recycled once the values are read.
     */
    private void setStyleable(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UserFileCategoryItemView);
        icon = a.getDrawable(2);
        // A tint of 0 is the default and means no color filter is applied.
        iconTint = a.getColor(1, 0);
        title = a.getString(4);
        dividerVisible = a.getBoolean(0, true);

        a.recycle();
    }

    public final void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated layout as a child of this RelativeLayout, so the
        // binding's views live inside this row.
        binding = UserFileCategoryItemBinding.inflate(inflater, this, true);
        setStyleable(attrs);

        binding.forwardIcon.setImageDrawable(icon);
        if (iconTint != 0) {
            binding.forwardIcon.setColorFilter(iconTint);
        }
        binding.name.setText(title);
        // The divider flag controls the view bound as icon. When the flag is false that view is
        // GONE and takes no space.
        binding.icon.setVisibility(dividerVisible == true ? View.VISIBLE : View.GONE);
        // The row shows progress until a size arrives through setSize.
        showProgressBar();
    }

    /**
     * SizeInfo formats itself with the context, and then the text replaces the progress bar.
     */
    public void setSize(SizeInfo sizeInfo) {
        binding.size.setText(sizeInfo.getFormattedSize(context));
        showSizeText();
    }

    public void setTitle(String title) {
        binding.name.setText(title);
    }

    public void setDividerVisibility(boolean dividerVisible) {
        binding.icon.setVisibility(dividerVisible == true ? View.VISIBLE : View.GONE);
    }

    public void showProgressBar() {
        binding.size.setVisibility(View.GONE);
        binding.progress.setVisibility(View.VISIBLE);
    }

    public int getProgressBarVisibility() {
        return binding.progress.getVisibility();
    }

    /**
     * Turns a raw byte count into a readable size string with FileSizeFormatter.
     */
    public void setSize(long sizeByte) {
        binding.size.setText(FileSizeFormatter.formatFileSize(context, sizeByte));
        showSizeText();
    }

    public void showSizeText() {
        binding.size.setVisibility(View.VISIBLE);
        binding.progress.setVisibility(View.GONE);
    }

    /**
     * Hides only the size text. The progress bar keeps whatever visibility it had.
     */
    public void hideSizeText() {
        binding.size.setVisibility(View.GONE);
    }
}
