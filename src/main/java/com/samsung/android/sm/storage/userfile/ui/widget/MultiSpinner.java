/*
 * Shows a tappable row labelled with the chosen entries of a string-array list and lets the user
 * toggle entries in a popup. The first entry is a default that is exclusive with all others. Each
 * tap builds a fresh popup that shares the same selection set. Its choice comes back through
 * onItemSelected, which updates the set and the label and then notifies the listener.
 */
package com.samsung.android.sm.storage.userfile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import styleable.StyleableAttrs;

public class MultiSpinner extends LinearLayout {
    public SpinnerPopupWindow popup;
    public Context context;
    public List items;
    /**
     * Selected entries, never left empty by onItemSelected and handed by reference to each popup
     * so its check marks show the current state.
     */
    public ArraySet filterSet;
    public TextView selectedText;
    public OnSelectionChangeListener listener;
    public View container;

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.filterSet = new ArraySet();
        this.items = new ArrayList();
        init(attrs);
    }


    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public final void init(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.multi_spinner_view, this);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MultiSpinner);
        // Entries come from the string array resource given as the first styled attribute; the
        // array's first entry becomes the default.
        items.addAll(Arrays.asList(getResources().getStringArray(a.getResourceId(0, -1))));
        a.recycle();
        filterSet.add(items.get(0));

        this.selectedText = findViewById(R.id.multi_spinner_text);

        updateText();

        this.container = findViewById(R.id.multi_spinner_container);

        this.container.setOnClickListener(this::onContainerClicked);
    }

    /**
     * Null or empty input is ignored and the old selection is kept; otherwise the given set itself
     * is stored, so later taps change it in place.
     */
    public void setFilterSet(ArraySet categories) {
        if (categories != null && !categories.isEmpty()) {
            filterSet = categories;
            updateText();
        }
    }

    private void onContainerClicked(View v) {
        showPopup();
    }

    public final void showPopup() {
        popup = new SpinnerPopupWindow(context, this.items, filterSet, this::onItemSelected);
        popup.showAtAnchor(this.container);
    }

    public ArraySet<String> getFilterSet() {
        return this.filterSet;
    }

    /**
     * Joins entries with ", " in the set's own index order, which need not match the order of
     * items; two entries B and C read "B, C".
     */
    public void updateText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < filterSet.size(); i++) {
            if (i == filterSet.size() - 1) {
                sb.append((String) filterSet.valueAt(i));
                break;
            }

            sb.append(((String) filterSet.valueAt(i)));
            sb.append(",");
            sb.append(" ");
        }

        selectedText.setText(sb.toString());
    }

    /**
     * The listener is called without a null check, so setListener must come first. With items [A,
     * B, C] and set {A}: B gives {B}, then C gives {B, C}, C again gives {B}, B again gives {A},
     * and A from any state gives {A}.
     */
    public final void onItemSelected(String category) {
        if (TextUtils.isEmpty(category) || items == null) {
            filterSet = new ArraySet();
            filterSet.add(items.get(0));
            updateText();
            listener.onSelectionChanged(filterSet);
            return;
        }

        if (items.get(0).equals(category) && filterSet.contains(items.get(0)) && filterSet.size() == 1) {
            return;
        } else if (items.get(0).equals(category)) {
            filterSet.clear();
            filterSet.add(items.get(0));
        } else if (filterSet.size() == 1 && filterSet.contains(category)) {
            filterSet.remove(category);
            filterSet.add(items.get(0));
        } else if (filterSet.contains(category)) {
            filterSet.remove(category);
        } else {
            filterSet.remove(items.get(0));
            filterSet.add(category);
        }

        updateText();
        listener.onSelectionChanged(filterSet);
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(ArraySet selectedCategories);
    }
}
