/*
 * Error-dialog activity that builds its dialog through DialogFactory. When the dialog is created,
 * it registers a receiver for the close action that AppErrorDetailActivity broadcasts, and that
 * broadcast dismisses the dialog. The receiver is unregistered in onDestroy.
 */
package com.samsung.android.sm.iafd.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import errordialog.AppErrorDialogActivity;
import errordialog.DialogFactory;

public class AppErrorDialogActivityCN extends AppErrorDialogActivity {

    @Override
    public Dialog createDialog(Intent intent){
        // Registering here ties listening to dialog creation, so a close broadcast sent afterwards
        // dismisses the dialog.
        registerCloseReceiver(this);
        return DialogFactory.createDialog(this, intent);
    }

    public final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("Dc.AppErrorDialogActivityCN","receive " + action);
            // The action is checked again inside the receiver, so only the close action leads to
            // dismissDialog.
            if("com.samsung.android.sm.action_close_third_error_dialog".equals(action)){
               dismissDialog();
            }
        }
    };

    public void registerCloseReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.sm.action_close_third_error_dialog");
        context.registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // The catch covers the case where createDialog never ran and the receiver was never
            // registered, which makes unregisterReceiver throw.
            unregisterReceiver(closeReceiver);
        }catch(Exception e){
            Log.e("Dc.AppErrorDialogActivityCN","e ", e);
        }
    }

}
