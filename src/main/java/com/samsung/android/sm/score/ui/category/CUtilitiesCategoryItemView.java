/*
 * A utilities card with rounded corners that reads its icon, name, description and description
 * color from XML attributes and inflates its layout. When the name equals the data-usage title
 * string, it hides the plain data description and inflates a stub holding a progress bar and its
 * own description text. On every other card, progressBar and dataUsageDescText stay null. Most
 * setters check for null first, but setProgress and setProgressColor need the data-usage variant.
 */
package com.samsung.android.sm.score.ui.category;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import styleable.StyleableAttrs;
import com.samsung.android.sm_cn.R;

public class CUtilitiesCategoryItemView extends RoundedCornerLinearLayout {
    private Drawable iconDrawable;

    private String name;

    private String desc;

    /**
     * Taken from the attribute, or from the theme's subtext color when the attribute is absent.
     */
    private int descTextColor;

    private Context context;

    private ImageView icon;

    private TextView descText;

    private TextView dataDescText;

    private ProgressBar progressBar;

    private View dataUsageView;

    private TextView dataUsageDescText;

    public CUtilitiesCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // Reads the attributes first, because initViews applies them to the views right after
        // inflation.
        setStyleable(attrs);

        LayoutInflater.from(context).inflate(R.layout.c_dashboard_utilities_category_item_view, this);

        icon = findViewById(R.id.icon);
        icon.setImageDrawable(iconDrawable);


        TextView nameText = findViewById(R.id.name);
        nameText.setText(name);

        descText = findViewById(R.id.desc);
        descText.setText(desc);
        descText.setTextColor(descTextColor);

        dataDescText = findViewById(R.id.category_data_desc_text);

        // The variant is chosen by comparing strings, so the XML name must match the data-usage
        // title exactly; a null name chooses the plain variant.
        if (context.getString(R.string.c_title_data_usage).equals(name)){

            dataDescText.setVisibility(View.GONE);

            ViewStub dataUsageViewStub = findViewById(R.id.stub_data_usage);
            // Looks up the inflated stub content through the returned view, and resets the
            // progress to zero with the moderate color.
            dataUsageView = dataUsageViewStub.inflate();
            progressBar = dataUsageView.findViewById(R.id.progress_bar);
            progressBar.setProgressColor(context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
            progressBar.setProgress(0.0F);

            dataUsageDescText = dataUsageView.findViewById(R.id.data_usage_desc_text);

        }

        // Uses the same corner radius as the optimize category card.
        setRoundedCorners(15);
    }

    private void setStyleable(AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.CUtilitiesCategoryItemView);
        // Used only when the color attribute at index 0 is missing.
        final int defaultColor = context.getColor(R.color.winset_description_subtext_textview_text_color_theme);
        // Indices are positions in the StyleableAttrs.CUtilitiesCategoryItemView array.
        iconDrawable = typedArray.getDrawable(2);
        name = typedArray.getString(3);
        desc = typedArray.getString(1);
        descTextColor = typedArray.getColor(0, defaultColor);
        typedArray.recycle();
    }

    public void setDataDescText(String text){
        dataDescText.setText(text);
    }

    public void setDataDescTextColor(int color){
        if (dataDescText != null){
            dataDescText.setTextColor(color);
        }
    }


    public void setDataUsageDescText(String text){
        if (dataUsageDescText != null){
            dataUsageDescText.setText(text);
        }
    }

    public void setDataUsageDescTextColor(int color){
        if (dataUsageDescText != null){
            dataUsageDescText.setTextColor(color);
        }
    }

    public void setDescText(String desc) {
        // Keeps the stored description in step with the displayed text.
        this.desc = desc;
        descText.setText(desc);
    }

    public void setDescTextColor(int color) {
        descTextColor = color;
        if (descText != null) {
            descText.setTextColor(color);
        }
    }


    public void setImageTint(int color){
        if (icon != null){
            icon.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Valid only on the data-usage card, because only that variant creates progressBar.
     */
    public void setProgress(int value){
        progressBar.setProgress(value);
    }

    public void setProgressBarVisiblity(int visibility){
        if (progressBar != null){
            progressBar.setVisibility(visibility);
        }
    }

    public void setProgressColor(int color){
        progressBar.setProgressColor(color);
    }

}
