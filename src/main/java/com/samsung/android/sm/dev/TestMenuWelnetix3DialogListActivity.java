/*
 * Shows a dialog whose list comes from a TestListAdapter, with only a Cancel button, which closes
 * the dialog and finishes the activity. The activity passes itself to the adapter as a
 * RunnableDispatcher, and its post method runs any Runnable it is given on the UI thread.
 */
package com.samsung.android.sm.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.melvotia.test.TestListAdapter;
import app.base.DialogAppCompatActivity;
import welnetix.RunnableDispatcher;

import com.samsung.android.sm_cn.R;

@SuppressLint("WrongConstant")
public class TestMenuWelnetix3DialogListActivity extends DialogAppCompatActivity implements RunnableDispatcher {
    public Context      context;
    public AlertDialog  dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        createDialog();
        dialog.show();
    }

    public final void createDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        View view = getLayoutInflater().inflate(android.R.layout.list_content, null);
        ListView lv = view.findViewById(android.R.id.list);
        // Passing this as the dispatcher sends the adapter's posted work through post below.
        lv.setAdapter(new TestListAdapter(context, this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(view);
        builder.setTitle(R.string.settings_title_test_welnetix3_command_list_title);

        // this.dialog names the field, because the lambda parameter also called dialog hides it.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            this.dialog.dismiss();
            finish();
        });

        dialog = builder.create();
    }

    @Override
    public void post(Runnable runnable) {
        // runOnUiThread runs the task at once when called on the UI thread and queues it
        // otherwise.
        runOnUiThread(runnable);
    }
}
