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

/**
 * Adapter for a list of action names; tapping a row runs that action on a new thread and shows its
 * result text under the name.
 */
public class TestListAdapter extends BaseAdapter {
    public final Context appContext;
    public final LayoutInflater inflater;
    public final RunnableDispatcher controller;
    public final List items = new ArrayList(40);
    // Status text per item, kept at the same index as items
    public final List results = new ArrayList(1);
    public final WelnetixAction runner = new WelnetixAction();

    public static class RowHolder {
        public TextView subtitle;
        public TextView title;
        public int position;

        public RowHolder(int i, TextView textView, TextView textView2) {
            this.position = i;
            this.title = textView;
            this.subtitle = textView2;
        }
    }

    public TestListAdapter(Context context, RunnableDispatcher runnableDispatcher) {
        this.appContext = context.getApplicationContext();
        LayoutInflater from = (LayoutInflater) context.getSystemService("layout_inflater");
        this.inflater = from;
        this.controller = runnableDispatcher;
        refreshItems();
    }

    /**
     * Rebuilds both lists together so every item has a status at the same index; each status
     * starts as "Not tested".
     */
    public final void refreshItems() {
        this.items.clear();
        this.items.addAll(ActionFactory.getActionNames());
        this.results.clear();
        this.items.forEach(item -> addPlaceholder((String) item));
    }

    /**
     * The action name is not used; one placeholder is added per item, which keeps results the same
     * size as items.
     */
    private void addPlaceholder(String str) {
        this.results.add("Not tested");
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return (long) i;
    }

    @Override // android.widget.Adapter
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TextView textView;
        TextView textView2;
        RowHolder rowHolder;
        final String str = (String) this.items.get(i);
        // A new row is inflated only when there is no view to reuse; the holder stored as the tag
        // saves repeated findViewById lookups.
        if (view == null) {
            View inflate = this.inflater.inflate(android.R.layout.simple_list_item_2, (ViewGroup) null);
            TextView textView3 = (TextView) inflate.findViewById(android.R.id.text1);
            TextView textView4 = (TextView) inflate.findViewById(android.R.id.text2);
            RowHolder rowHolder2 = new RowHolder(i, textView3, textView4);
            inflate.setTag(rowHolder2);
            rowHolder = rowHolder2;
            textView = textView4;
            textView2 = textView3;
            view = inflate;
        } else {
            RowHolder rowHolder3 = (RowHolder) view.getTag();
            textView = rowHolder3.subtitle;
            textView2 = rowHolder3.title;
            rowHolder = rowHolder3;
        }
        textView2.setText(str);
        // Shows the last stored status, so results survive the row being scrolled out and rebound.
        textView.setText((CharSequence) this.results.get(i));
        final RowHolder rowHolder4 = rowHolder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                TestListAdapter.this.runTestInBackground(str, i, rowHolder4, view2);
            }
        });
        return view;
    }

    /**
     * Each click starts its own thread, so taps on several rows run in parallel.
     */
    private void runTestInBackground(final String str, final int i, final RowHolder rowHolder, View view) {
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TestListAdapter.this.runTest(str, i, rowHolder);
            }
        }).start();
    }

    private void runTest(String str, final int i, final RowHolder rowHolder) {
        this.runner.execute(this.appContext, str, null, new ResultListener() {
            @Override // welnetix.action.ResultListener
            public void onResult(final String str2) {
                // The listener may be called off the main thread; the update is posted through
                // controller before any view is touched.
                TestListAdapter.this.controller.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        TestListAdapter.this.insertRow(i, str2, rowHolder);
                    }
                });
            }
        });
    }

    /**
     * Stores the result first so a later rebind shows it too, then updates the row's subtitle at
     * once.
     */
    public final void insertRow(int i, String str, RowHolder rowHolder) {
        this.results.set(i, str);
        rowHolder.subtitle.setText(str);
    }
}
