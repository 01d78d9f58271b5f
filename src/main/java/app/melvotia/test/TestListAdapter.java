/*
 * Lists every action name from ActionFactory as a two-line row and runs the named action when its
 * row is tapped. items holds the names, and results holds the status text at matching indexes;
 * refreshItems rebuilds both with one placeholder per name. A tap starts a new thread that calls
 * WelnetixAction.execute. Its ResultListener posts the result through the RunnableDispatcher, and
 * the posted runnable stores the result and writes it into the tapped row's subtitle.
 */
package app.melvotia.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import welnetix.ActionFactory;
import welnetix.WelnetixAction;
import welnetix.RunnableDispatcher;
import welnetix.action.ResultListener;

public class TestListAdapter extends BaseAdapter {
    /**
     * Stored as the application context rather than the context passed in, so the adapter does not
     * keep the caller's context alive.
     */
    public final Context appContext;
    public final LayoutInflater inflater;
    public final RunnableDispatcher controller;
    /**
     * 40 is only the starting capacity; the list grows to however many names ActionFactory
     * returns.
     */
    public final List items = new ArrayList(40);
    // Status text per item, kept at the same index as items
    public final List results = new ArrayList(1);
    public final WelnetixAction runner = new WelnetixAction();

    public static class RowHolder {
        public TextView subtitle;
        public TextView title;
        public int position;

        public RowHolder(int position, TextView title, TextView subtitle) {
            this.position = position;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    public TestListAdapter(Context context, RunnableDispatcher runnableDispatcher) {
        this.appContext = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.controller = runnableDispatcher;
        refreshItems();
    }

    /**
     * Clears both lists before refilling them so they stay the same size. With N names, results
     * ends up holding N "Not tested" entries.
     */
    public final void refreshItems() {
        this.items.clear();
        this.items.addAll(ActionFactory.getActionNames());
        this.results.clear();
        this.items.forEach(item -> addPlaceholder((String) item));
    }

    /**
     * The name is ignored, so every action gets the same placeholder.
     */
    private void addPlaceholder(String actionName) {
        this.results.add("Not tested");
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are just positions, so they shift if refreshItems changes the order of the names.
        return (long) position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TextView subtitleView;
        TextView titleView;
        RowHolder rowHolder;
        final String actionName = (String) this.items.get(position);
        // A row is inflated only when no recycled view is offered. Its two TextViews are cached in
        // a RowHolder stored as the view tag, so recycled rows skip findViewById.
        if (view == null) {
            View rowView = this.inflater.inflate(android.R.layout.simple_list_item_2, (ViewGroup) null);
            TextView text1View = (TextView) rowView.findViewById(android.R.id.text1);
            TextView text2View = (TextView) rowView.findViewById(android.R.id.text2);
            RowHolder newHolder = new RowHolder(position, text1View, text2View);
            rowView.setTag(newHolder);
            rowHolder = newHolder;
            subtitleView = text2View;
            titleView = text1View;
            view = rowView;
        } else {
            RowHolder tagHolder = (RowHolder) view.getTag();
            subtitleView = tagHolder.subtitle;
            titleView = tagHolder.title;
            rowHolder = tagHolder;
        }
        titleView.setText(actionName);
        subtitleView.setText((CharSequence) this.results.get(position));
        final RowHolder clickedHolder = rowHolder;
        // The listener is replaced on every bind so that it captures this position and name, not
        // those the view showed before it was recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                TestListAdapter.this.runTestInBackground(actionName, position, clickedHolder, v);
            }
        });
        return view;
    }

    private void runTestInBackground(final String actionName, final int position, final RowHolder rowHolder, View view) {
        // Each tap starts its own thread, so two taps can run the same action at the same time.
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TestListAdapter.this.runTest(actionName, position, rowHolder);
            }
        }).start();
    }

    private void runTest(String actionName, final int position, final RowHolder rowHolder) {
        this.runner.execute(this.appContext, actionName, null, new ResultListener() {
            @Override // welnetix.action.ResultListener
            public void onResult(final String result) {
                // The result comes back on whatever thread execute calls back on. It is handed to
                // controller.post instead of being applied to the views there.
                TestListAdapter.this.controller.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        TestListAdapter.this.insertRow(position, result, rowHolder);
                    }
                });
            }
        });
    }

    /**
     * Replaces rather than inserts: the entry at position is overwritten, so a later getView
     * rebind shows the result. The cached subtitle is also set directly, so the visible row
     * updates without notifyDataSetChanged.
     */
    public final void insertRow(int position, String result, RowHolder rowHolder) {
        this.results.set(position, result);
        rowHolder.subtitle.setText(result);
    }
}
