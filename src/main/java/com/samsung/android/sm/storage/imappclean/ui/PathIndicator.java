/*
 * Shows a horizontal, scrollable trail of a root label followed by one or two path levels. setPath
 * is the only public entry point. It clears the previous trail, stores the levels after the root
 * in pathNames, and builds one inflated PathItem per level in items. It then adds them all to the
 * inner LinearLayout. Only the last item gets the selected text style and a slide-in animation,
 * and when that animation starts the view may scroll toward the end of the trail.
 */
package com.samsung.android.sm.storage.imappclean.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.visualeffect.interpolator.SineInOut80;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;


public class PathIndicator extends HorizontalScrollView {
    private final Context context;
    private LinearLayout container;

    private final List<String> pathNames = new ArrayList<>();
    private final ArrayList<PathItem> items = new ArrayList<>();
    private final ArrayList<PathItem> oldItems = new ArrayList<>();

    private static class PathItem {
        public ImageView arrow;
        public TextView label;
        public LinearLayout layout;
    }

    public PathIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Stops any slide-in still running on the views about to go. removeAllViewsInLayout skips a
     * layout request, and the later addView calls request one.
     */
    private void clearPath() {
        for (PathItem item : items) {
            item.layout.clearAnimation();
        }
        pathNames.clear();
        oldItems.clear();
        oldItems.addAll(items);
        items.clear();
        container.removeAllViewsInLayout();
    }

    private PathItem createItem() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        PathItem item = new PathItem();
        // Inflated with a null root, so the item's XML layout params are dropped and
        // addItemsToLayout supplies its own.
        item.layout = (LinearLayout) inflater.inflate(
                R.layout.app_clean_navigation_view_item_common, null);
        item.arrow = (ImageView) item.layout.findViewById(R.id.list_subtitle_tab_arrow);
        item.label = (TextView) item.layout.findViewById(R.id.list_subtitle_tab_item);
        item.label.setFocusable(false);
        return item;
    }

    private void init() {
        container = new LinearLayout(context);
        this.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.setFocusable(false);
    }

    private void buildItems(String root) {
        // There is one item for the root plus one per stored level. For example, pathNames [T, S]
        // gives three items: root with no arrow, then T, then S with its arrow shown. The second
        // item's arrow visibility is left as inflated.
        int count = pathNames.size() + 1;
        for (int i = 0; i < count; i++) {
            PathItem pathItem = createItem();
            if (i != 0) {
                // Each label after the root is tagged with its index in pathNames, so T gets 0 and
                // S gets 1.
                pathItem.label.setTag(i - 1);
            }
            String label;
            if (i == 0) {
                label = root;
                pathItem.arrow.setVisibility(View.GONE);
            } else if (i == 1) {
                label = pathNames.get(i - 1);
                String hidden = pathNames.get(i - 1);
                if (!TextUtils.isEmpty(hidden)) {
                    label = hidden;
                }
            } else {
                label = pathNames.get(i - 1);
                pathItem.arrow.setVisibility(View.VISIBLE);
            }
            pathItem.label.setText(label);
            items.add(pathItem);
        }

        if (items.size() > 1) {
            items.get(1).layout.setFocusable(false);
        }
    }

    private void prependPathNames(List<String> path) {
        int count = path.size() - 1;
        // Walks the path from the end down to index 1, adding each entry at the front, so the
        // original order is kept without the root. For example, [R, T, S] adds S and then T,
        // giving [T, S].
        for (int i = count; i > 0; i--) {
            pathNames.add(0, path.get(i));
        }
    }

    public void setPath(String root, String pathTitle, String pathSubTitle) {

        // While the view is not visible, a call changes nothing and the previous trail stays.
        if (getVisibility() == View.VISIBLE) {
            List<String> path = new ArrayList<>();
            path.add(root);
            path.add(pathTitle);
            // With a null subtitle the trail has two levels, the root and the title.
            if (pathSubTitle != null) {
                path.add(pathSubTitle);
            }
            clearPath();
            prependPathNames(path);
            buildItems(path.get(0));
            addAllItems();
        }
    }

    private void addItemsToLayout(int count) {
        for (int i = 0; i < count; i++) {
            PathItem item = items.get(i);
            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            // Only the final item is styled as selected and animated. Its animation starts before
            // addView attaches the layout.
            if (i == count - 1) {
                setSelectedItemText(item.label);
                animateItemIn(item.layout);
            }
            container.addView(item.layout, parameter);
        }
    }

    private void addAllItems() {
        addItemsToLayout(items.size());
    }

    private void animateItemIn(final View layout) {
        SemLog.secD("AppClean/PathIndicator", "startAnimation");
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.app_clean_navigation_view_slide_in);
        // When the animation can't be loaded, the item is shown with no animation and no scroll.
        if (anim == null) {
            return;
        }
        anim.setInterpolator(new SineInOut80());
        layout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationStart(Animation anim) {
                // This means the view is narrower than three times the container. For example, a
                // 600 px view scrolls with a 250 px container (600 < 750) but not with a 150 px
                // one. A container not yet laid out (width 0) never scrolls.
                if (getWidth() < container.getWidth() + container.getWidth() * 2) {
                    scrollToEnd(layout);
                }
            }
        });
    }

    private void scrollToEnd(final View layout) {
        // The target is container width minus view width, plus twice the container's x offset. For
        // example, 900 - 600 + 0 gives scrollX 300 over 330 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(this, "scrollX",
                container.getWidth() - getWidth() + (int) container.getX() * 2).setDuration(330);
        objectAnimator.setInterpolator(new SineInOut80());
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private void setSelectedItemText(TextView text) {
        Resources resources = context.getResources();
        text.setFocusable(false);
        text.setTextColor(resources.getColor(R.color.cn_app_clean_indicator_selected_text_color_theme,
                null));
        text.setTypeface(Typeface.DEFAULT, Typeface.BOLD); // the missing font holder (cleaner.image.CleanUtils) held the app font: default here
    }
}
