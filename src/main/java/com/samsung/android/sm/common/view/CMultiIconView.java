/*
 * A strip showing up to three app icons in an inner container, followed by a text view with the
 * remaining count when there are more apps. setPkgUidList rebuilds every child on each call. After
 * each global layout, and once after the text is added, adjustTextLayout runs in a posted call. It
 * stacks the layout vertically when the text no longer fits beside the icons, and turns it back to
 * horizontal when there is room again. lastWidth holds the width last handled, so passes at an
 * unchanged width are skipped.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.util5.AppIconLoader;

import styleable.StyleableAttrs;

public class CMultiIconView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "CMultiIconView";

    public final Context context;
    /**
     * Stays 0 until the posted updateWidth reads the first laid-out width.
     */
    public int lastWidth = 0;
    /**
     * Picks the icon layout and the spacing between icons; it is read from attribute index 0 and
     * defaults to false.
     */
    public boolean useOutline = false;

    public CMultiIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void updateWidth() {
        lastWidth = getWidth();
    }

    public static void setCleanableText(TextView textView, int count, Resources res) {
        textView.setText(res.getString(R.string.cleanable_text, String.valueOf(count)));
    }

    private void adjustTextLayout(boolean isNeedToChange) {
        TextView textView = findViewById(R.id.textView);
        if (textView == null) {
            return;
        }

        int width = getWidth();
        // onGlobalLayout fires on every layout pass, and this method's own orientation and margin
        // changes cause another pass. The width check stops that from repeating, while
        // isNeedToChange forces a check after new content.
        if (width == lastWidth && !isNeedToChange) {
            return;
        } else {
            lastWidth = width;
        }

        int orientation = getOrientation();
        // width2 is the full unwrapped text width in pixels, compared with the width the text view
        // was actually given.
        float width2 = textView.getPaint().measureText(textView.getText().toString());

        // In horizontal mode, a text view narrower than its text has been squeezed. So its start
        // margin is dropped and it moves below the icons.
        if (orientation == LinearLayout.HORIZONTAL &&  textView.getWidth() < width2) {
            SemLog.d(TAG, "move textView to the next line");
            setViewMarginStart(textView, 0);
            setOrientation(LinearLayout.VERTICAL);
        } else if (orientation == LinearLayout.VERTICAL) {
            LayoutParams params = (LayoutParams) textView.getLayoutParams();
            View container = findViewById(R.id.c_multi_icon_container);
            if (container == null) {
                return;
            }

            // Text returns to the icon line only if the width beside the icon container, minus the
            // text's margins, exceeds it. For example, width 600, container 300 and margins of 20
            // each leave 260: text of 250 moves back, text of 270 stays below.
            int availableSpace = getWidth() - container.getWidth() - params.leftMargin - params.rightMargin;
            if (availableSpace > width2) {
                SemLog.d(TAG, "return textView to the first line");
                setViewMarginStart(textView, getResources().getDimensionPixelSize(
                        R.dimen.c_dashboard_category_issue_app_icon_margin_start));
                setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    private int getAppIconContainerResourceId() {
        return useOutline
                ? R.layout.c_app_icon_bg_outline_container
                : R.layout.c_dashboard_issue_container_app_icon;
    }


    private int getMarginStartPerIcon() {
        return useOutline
                ? getResources().getDimensionPixelSize(R.dimen.c_app_overlay_icon_margin_start)
                : getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_app_icon_margin_start);

    }

    private void setStyleable(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CMultiIconView);
        useOutline = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public final void initView(AttributeSet attrs) {
        removeAllViews();
        setStyleable(attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // getWidth is 0 before the first layout; posting reads it after the view has been laid
        // out.
        post(this::updateWidth);
    }

    public int getAppIconCount() {
        LinearLayout iconContainer = findViewById(R.id.c_multi_icon_container);
        return iconContainer != null ? iconContainer.getChildCount() : 0;
    }

    public final void setViewMarginStart(View view, int marginValue) {
        // The cast needs LinearLayout.LayoutParams, which holds for the views this class adds to
        // itself and to its inner container.
        LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.setMarginStart(marginValue);
        view.setLayoutParams(params);
    }

    public final void requestLayoutAdjust(boolean isNeedToChange) {
        post(() -> adjustTextLayout(isNeedToChange));
    }

    @Override
    public void onGlobalLayout() {
        requestLayoutAdjust(false);
    }

    public void setAppList(List<AppData> apps) {
        // A null or empty list returns without clearing, so the icons already shown stay.
        // setPkgUidList, by contrast, clears first.
        if (apps == null || apps.isEmpty()) {
            return;
        }
        List<PkgUid> pkgUidList = apps.stream().map(AppData::toPkgUid).collect(Collectors.toList());
        setPkgUidList(pkgUidList);
    }

    public void setPkgUidList(List<PkgUid> pkgUidList) {
        // Clearing first makes each call replace the previous icons; a null or empty list leaves
        // the view empty.
        removeAllViews();
        if (pkgUidList == null || pkgUidList.isEmpty()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout iconContainer = new LinearLayout(context);
        iconContainer.setOrientation(LinearLayout.HORIZONTAL);
        iconContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The id lets getAppIconCount and adjustTextLayout find the inner container again.
        iconContainer.setId(R.id.c_multi_icon_container);
        addView(iconContainer);

        int iconCount = Math.min(pkgUidList.size(), 3);
        // For example, 5 apps give 3 icons and an extra count of 2; 2 apps give 2 icons and -1, so
        // no text is added.
        int extraIconCount = pkgUidList.size() - 3;

        for (int i = 0; i < iconCount; i++) {
            PkgUid appItem = pkgUidList.get(i);
            View iconResource = inflater.inflate(getAppIconContainerResourceId(), iconContainer, false);
            ImageView imageView = iconResource.findViewById(R.id.imageView);
            AppIconLoader.getInstance().loadIconIntoView(appItem, imageView, false);

            // set margin of each app icon
            if (i == 0) {
                // The first icon sits flush at the start, and each later icon is offset by the
                // spacing that useOutline selects.
                setViewMarginStart(iconResource, 0);
            } else {
                setViewMarginStart(iconResource, getMarginStartPerIcon());
            }
            iconContainer.addView(iconResource);
        }

        if (extraIconCount > 0) {
            // Inflated against this view only for its layout params, then attached as a direct
            // child after the icon container.
            View extraIcon = inflater.inflate(R.layout.c_dashboard_issue_container_final_icon, this, false);
            TextView textView = extraIcon.findViewById(R.id.textView);
            // The text shows only the remaining count, not the total.
            Optional.ofNullable(context.getResources())
                    .ifPresent(res -> setCleanableText(textView, extraIconCount, res));
            // set margin of textView container
            int marginStartValue = getOrientation() == LinearLayout.VERTICAL ? 0 :
                    getResources().getDimensionPixelSize(R.dimen.c_dashboard_category_issue_app_icon_margin_start);
            setViewMarginStart(extraIcon, marginStartValue);
            addView(extraIcon);

            // The new text may need to wrap even though the width has not changed, so the width
            // check is bypassed.
            requestLayoutAdjust(true);
        }
    }
}
