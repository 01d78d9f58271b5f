package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.util5.AppIconLoader;

import styleable.StyleableAttrs;

import history.ui.IssueTypeMap;

import app.logging4.SaLogger;

public class OptimizeTypeItemView extends LinearLayout {
    public final Context context;
    public String titleText;
    public TextView subTitleText;
    public int type;
    public boolean showDivider;
    public ViewGroup optimizeTypeContainer;
    public RelativeLayout appIconContainer;

    public OptimizeTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void onItemClicked(View view) {
        launchReportActivity(getOptimizeTypeItemViewType());
        
        SaLogger.insertEventLog(
            context.getString(R.string.screenID_CareReport),
            context.getString(R.string.eventID_CareReport_IssueHistory),
            Integer.toString(IssueTypeMap.getTypeForCode(getOptimizeTypeItemViewType()))
        );
    }

    private void setStyleable(AttributeSet attrs) {
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableAttrs.OptimizeTypeItemView);
        
        if (styledAttrs.getString(1) == null) {
            titleText = String.valueOf('\u0000');
        } else {
            titleText = styledAttrs.getString(1);
        }
        
        showDivider = styledAttrs.getBoolean(0, true);
        styledAttrs.recycle();
    }

    public final void initView(AttributeSet attrs) {
        removeAllViews();
        setStyleable(attrs);
        LayoutInflater.from(context).inflate(R.layout.app_optimize_item_type_view, this);
        optimizeTypeContainer = (ViewGroup) findViewById(R.id.optimize_type_container);
        appIconContainer = (RelativeLayout) findViewById(R.id.optimize_type_app_icon_container);
        
        ((TextView) findViewById(R.id.optimize_type_title_text)).setText(titleText);
        subTitleText = (TextView) findViewById(R.id.optimize_type_sub_title_text);
        
        findViewById(R.id.optimize_type_divider_line).setVisibility(showDivider ? View.VISIBLE : View.GONE);
        setupClickListener();
    }

    public final void setupClickListener() {
        optimizeTypeContainer.setOnClickListener(this::onItemClicked);
    }

    public final void launchReportActivity(int type) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REPORT_OPTIMIZATION");
        intent.putExtra("care_report_type", type);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    public synchronized void bindAppIcons(AppIconLoader iconLoader, List<AppIssueHistoryData> apps) {
        appIconContainer.removeAllViews();
        updateAppCountText(apps.size());
        
        List<AppIssueHistoryData> appList = new ArrayList<>(apps);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        int maxDisplay = Math.min(appList.size(), 3);
        int overflowCount = appList.size() - 3;
        int marginIncrement = (int) context.getResources().getDimension(R.dimen.care_report_app_icon_left_margin);

        for (int i = 0; i < maxDisplay; i++) {
            View iconView = inflater.inflate(R.layout.app_optimize_icon, this, false);
            ImageView imageView = (ImageView) iconView.findViewById(R.id.care_report_app_icon_imageView);
            
            iconLoader.loadIcon(appList.get(i).getPkgUid(), imageView);
            
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            
            if (i == 0) {
                layoutParams.setMarginStart(0);
            } else {
                layoutParams.setMarginStart(marginIncrement * i);
            }
            
            appIconContainer.addView(iconView, params);
        }

        if (overflowCount > 0) {
            View overflowView = inflater.inflate(R.layout.app_optimize_icon, this, false);
            ImageView bgImage = (ImageView) overflowView.findViewById(R.id.care_report_app_icon_imageView);
            TextView countText = (TextView) overflowView.findViewById(R.id.care_report_app_count);
            
            ViewGroup.LayoutParams params = overflowView.getLayoutParams();
            ((LinearLayout.LayoutParams) params).setMarginStart(marginIncrement * maxDisplay);
            
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.ic_care_report_app_icon_bg);
            bgImage.setPadding(0, 0, 0, 0);
            
            countText.setText("+" + overflowCount);
            appIconContainer.addView(overflowView, params);
        }
    }

    public synchronized void updateAppCountText(int count) {
        if (count == 0) {
            subTitleText.setText(context.getResources().getText(R.string.care_report_no_apps));
        } else {
            String pluralText = context.getResources().getQuantityString(
                R.plurals.care_report_apps_total, count, count);
            subTitleText.setText(pluralText);
        }
    }

    public int getOptimizeTypeItemViewType() {
        return type;
    }

    public void setOptimizeTypeItemViewType(int type) {
        this.type = type;
    }
}
