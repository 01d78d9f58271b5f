package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import geom.IntPair;
import sizing.WidgetSizeCalculator;

/**
 * View updater for the widget settings preview: the presenter's layout is inflated as real Views
 * and each setter acts on the view with the given id. The preview size comes from setPreviewSize.
 */
public class LayoutSizeProvider implements WidgetViewUpdater {
    private int previewWidth;
    private int previewHeight;

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /**
     * Size of the widget on the home screen, from the host's options; layoutType 2 is landscape.
     */
    public IntPair getWidgetSize(Context context, int widgetId, int layoutType) {
        return new WidgetSizeCalculator().calculateSize(context,
                AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId), layoutType == 2);
    }

    @Override
    public Object createView(Context context, ViewGroup parent, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    @Override
    public IntPair createOptions(Context context, int widgetId, int layoutType) {
        return new IntPair(previewWidth, previewHeight);
    }

    private static View find(Object view, int id) {
        return view == null ? null : ((View) view).findViewById(id);
    }

    @Override
    public void setImageResource(Object view, int id, int resId) {
        View v = find(view, id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
    }

    @Override
    public void setText(Object view, int id, CharSequence text) {
        View v = find(view, id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    @Override
    public void setVisibility(Object view, int id, int visibility) {
        View v = find(view, id);
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void setColorFilter(Object view, int id, int color) {
        View v = find(view, id);
        if (v instanceof ImageView) {
            ((ImageView) v).setColorFilter(color);
        } else if (v != null) {
            v.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override
    public void setMargin(Object view, int id, int dimen, float value) {
        View v = find(view, id);
        if (v != null && v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            int px = (int) value;
            switch (dimen) {
                case android.widget.RemoteViews.MARGIN_START:
                    lp.setMarginStart(px);
                    break;
                case android.widget.RemoteViews.MARGIN_END:
                    lp.setMarginEnd(px);
                    break;
                case android.widget.RemoteViews.MARGIN_TOP:
                    lp.topMargin = px;
                    break;
                case android.widget.RemoteViews.MARGIN_BOTTOM:
                    lp.bottomMargin = px;
                    break;
                default:
                    break;
            }
            v.setLayoutParams(lp);
        }
    }

    @Override
    public void setImageAlpha(Object view, int id, int alpha) {
        View v = find(view, id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageAlpha(alpha);
        } else if (v != null) {
            v.setAlpha(alpha / 255f);
        }
    }

    @Override
    public void setEnabled(Object view, int id, boolean enabled) {
        View v = find(view, id);
        if (v != null) {
            v.setEnabled(enabled);
        }
    }

    @Override
    public void setMaxLines(Object view, int id, int maxLines) {
        View v = find(view, id);
        if (v instanceof TextView) {
            ((TextView) v).setMaxLines(maxLines);
        }
    }

    @Override
    public void setTextSize(Object view, int id, int size) {
        View v = find(view, id);
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    @Override
    public void setBitmap(Object view, int id, Bitmap bitmap) {
        View v = find(view, id);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(bitmap);
        }
    }

    @Override
    public void setHeight(Object view, int id, int height) {
        View v = find(view, id);
        if (v != null && v.getLayoutParams() != null) {
            v.getLayoutParams().height = height;
            v.requestLayout();
        }
    }

    @Override
    public void setWidth(Object view, int id, int width) {
        View v = find(view, id);
        if (v != null && v.getLayoutParams() != null) {
            v.getLayoutParams().width = width;
            v.requestLayout();
        }
    }

    @Override
    public void setTextColor(Object view, int id, int color) {
        View v = find(view, id);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(color);
        }
    }
}
