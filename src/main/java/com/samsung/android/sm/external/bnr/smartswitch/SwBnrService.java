/*
 * Performs Smart Switch backup and restore of the settings on worker threads and broadcasts each
 * result. onStartCommand dispatches by action to doBackup, stopBackup or doRestore. The two work
 * methods read session values from the extras, derive two XML paths under SAVE_PATH/backup, and
 * run a chain of BackupHelper steps. The result from buildResult then goes to
 * sendResponseToSmartSwitch, which turns it into a broadcast. onCreate must run first, because the
 * threads and the broadcast use the context it sets.
 */
package com.samsung.android.sm.external.bnr.smartswitch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.util.SemLog;

import sim.SettingItem;

import bnr.BackupHelper;

public class SwBnrService extends Service
{
    /**
     * Application context set in onCreate; the worker threads and the result broadcast read it.
     */
    public Context context = null;
    /**
     * Only the most recent backup thread is kept here, so stopBackup can reach only that one.
     */
    public Thread backupThread = null;

    /**
     * Static accessors let the anonymous Runnables reach the service's context and response
     * method.
     */
    public static Context getContext(SwBnrService self)
    {
        return self.context;
    }

    public static void notifyResponse(SwBnrService service, SettingItem settingItem)
    {
        service.sendResponseToSmartSwitch(settingItem);
    }

    public final void stopBackup()
    {
        Thread thread = this.backupThread;
        // A thread that is finished or was never started is left alone, and clearing the field
        // makes a second stop call do nothing.
        if (thread != null && thread.isAlive())
        {
            SemLog.d("SwBnrService", "stop backup working thread");
            // interrupt only sets the thread's interrupt flag. If the helper steps ignore it, run
            // still finishes and broadcasts its result.
            this.backupThread.interrupt();
            this.backupThread = null;
        }
    }

    public final void doBackup(Bundle bundle)
    {
        if (bundle == null)
        {
            Log.w("SwBnrService", "empty bundle in doBackup");
            return;
        }
        final String savePath         = bundle.getString("SAVE_PATH");
        final String sessionKey       = bundle.getString("SESSION_KEY");
        final String source           = bundle.getString("SOURCE");
        final String timeStamp        = bundle.getString("EXPORT_SESSION_TIME");
        final int    security         = bundle.getInt("SECURITY_LEVEL", 0);
        // With SAVE_PATH "/sdcard/x", this gives "/sdcard/x/backup/mars_readable.xml" and
        // "/sdcard/x/backup/mars.xml".
        final String readableXmlFile  = savePath + "/backup/mars_readable.xml";
        final String encryptedXmlFile = savePath + "/backup/mars.xml";

        this.backupThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BackupHelper backupHelper = new BackupHelper();
                // The && chain stops at the first step that returns false and skips the rest. For
                // example, if exportSettings fails, nothing is encrypted and success is false.
                boolean success = backupHelper.isReady()
                        && backupHelper.createBackupFile(savePath, readableXmlFile)
                        && backupHelper.exportSettings(getContext(SwBnrService.this), readableXmlFile)
                        && backupHelper.encryptBackup(sessionKey, security, readableXmlFile, encryptedXmlFile);

                // 0 marks a backup response
                SettingItem settingItem = backupHelper.buildResult(success, 0, source, timeStamp);
                // A response is sent whether the backup succeeded or failed.
                notifyResponse(SwBnrService.this, settingItem);
            }
        });
        this.backupThread.start();
    }

    public final void doRestore(Bundle bundle)
    {
        if (bundle == null)
        {
            Log.w("SwBnrService", "empty bundle in doRestore");
            return;
        }
        final String savePath         = bundle.getString("SAVE_PATH");
        final String sessionKey       = bundle.getString("SESSION_KEY");
        final String source           = bundle.getString("SOURCE");
        final String timeStamp        = bundle.getString("EXPORT_SESSION_TIME");
        final int    security         = bundle.getInt("SECURITY_LEVEL", 0);
        final String readableXmlFile  = savePath + "/backup/mars_readable.xml";
        final String encryptedXmlFile = savePath + "/backup/mars.xml";

        // This thread is not stored, so stopBackup cannot interrupt a running restore.
        Thread tr = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BackupHelper backupHelper = new BackupHelper();

                // Runs the backup steps in reverse: it decrypts mars.xml into the readable file
                // and then imports settings from it, stopping at the first failure.
                boolean success = backupHelper.isReady()
                        && backupHelper.decryptBackup(sessionKey, security, savePath, readableXmlFile, encryptedXmlFile)
                        && backupHelper.importSettings(getContext(SwBnrService.this), readableXmlFile);
                // 2 marks a restore response
                SettingItem settingItem = backupHelper.buildResult(success, 2, source, timeStamp);
                notifyResponse(SwBnrService.this, settingItem);
            }
        });
        tr.start();
    }

    public final void sendResponseToSmartSwitch(SettingItem settingItem)
    {
        SemLog.d("SwBnrService", "responseToSmartSwitch( action=" + settingItem.label +
                ", result=" + settingItem.count + ", errorCode=" + settingItem.flag +
                ", requiredSize=" + settingItem.limit + ", source=" + settingItem.text +
                ", time=" + settingItem.summary + ")");

        // The SettingItem fields map to the broadcast: label is the action, count goes to RESULT,
        // flag to ERR_CODE, limit to REQ_SIZE, text to SOURCE, and summary to EXPORT_SESSION_TIME.
        Intent resultIntent = new Intent();
        resultIntent.setAction(settingItem.label);
        resultIntent.putExtra("RESULT", settingItem.count);
        resultIntent.putExtra("ERR_CODE", settingItem.flag);
        resultIntent.putExtra("REQ_SIZE", settingItem.limit);
        resultIntent.putExtra("SOURCE", settingItem.text);
        resultIntent.putExtra("EXPORT_SESSION_TIME", settingItem.summary);
        // The intent names no package or component, so any receiver that matches the action gets
        // it.
        this.context.sendBroadcast(resultIntent);
        SemLog.d("SwBnrService", "sendBroadcast");
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is refused, so the service can only be used through startService.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // With no extras the type is -1, and with extras but no ACTION key it is 0.
        int actionType = (bundle == null) ? -1 : bundle.getInt("ACTION");
        if ("com.samsung.android.sm.ACTION_START_SW_BACKUP_SRV".equals(action))
        {
            // action type 2 requests stopping a running backup
            if (actionType == 2)
            {
                stopBackup();
            }
            else
            {
                doBackup(bundle);
            }
        }
        else if ("com.samsung.android.sm.ACTION_START_SW_RESTORE_SRV".equals(action))
        {
            doRestore(bundle);
        }
        else
        {
            // The log shows the action type, not the unrecognised action string.
            Log.w("SwBnrService", "Wrong action : " + actionType);
        }
        // If the process is killed, the service is not restarted and unfinished work is not
        // redelivered.
        return START_NOT_STICKY;
    }
}
