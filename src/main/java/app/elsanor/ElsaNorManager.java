/*
 * Fetches a country code once from a bound account service, caches it and hands it to waiting
 * callbacks through a lazily created singleton. getCountryCode answers from the cache, or queues
 * the caller and starts a single bind. onServiceConnected keeps the binder interface and runs
 * requestCountryCode, which registers ElsaNorCallback and asks for the "cc" field. The answer, or
 * "FAIL" or "NONE" on a failure path, reaches onCountryCodeReceived, which caches it, drains the
 * queue and unbinds. getCountryCode and onCountryCodeReceived work on the cache and the queue
 * under the class lock.
 */
package app.elsanor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import app.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;

import sa.talvetix.SaService;
import sa.talvetix.ElsaNorCallbacks;

public class ElsaNorManager {
    /**
     * Handle returned by service.query at registration; it is passed to execute and to the service
     * call in releaseService.
     */
    public String registerCode;
    /**
     * Set to 100 on each bind and sent with the execute request.
     */
    public int requestId;
    public SaService service;
    public ElsaNorCallback callback;
    public ServiceConnection serviceConnection;
    public String countryCode;
    public String authCode;
    /**
     * Holds AuthCodeCallback entries queued while no code is cached; they are drained and cleared
     * in onCountryCodeReceived.
     */
    public ArrayList pendingCallbacks = new ArrayList();
    public static ElsaNorManager instance = null;
    /**
     * Cleared on the first bind and never set back in this class, so getCountryCode starts the
     * service at most once for the singleton.
     */
    public boolean needsBind = true;

    public static ElsaNorManager getInstance() {
        synchronized (ElsaNorManager.class) {
            if (instance == null) {
                instance = new ElsaNorManager();
            }
            return instance;
        }
    }

    /**
     * Returns the package's enabled flag, or false when the package is not installed.
     */
    public final boolean isPackageEnabled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean isSamsungExperienceLite(Context context) {
        // A null context counts as not having the feature.
        return context == null ? false : context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite");
    }

    /**
     * Caches the code, including "FAIL" and "NONE", so every later getCountryCode call is answered
     * at once with that value. Queued callbacks get the code in queue order, then the queue is
     * cleared and the service released.
     */
    public void onCountryCodeReceived(String code) {
        synchronized (ElsaNorManager.class) {
            this.authCode = code;
            Iterator iterator = this.pendingCallbacks.iterator();

            while(iterator.hasNext()) {
                ElsaNorManager.AuthCodeCallback pending = (ElsaNorManager.AuthCodeCallback)iterator.next();
                pending.onResult(this.authCode);
            }

            this.pendingCallbacks.clear();
            this.releaseService();
        }
    }

    /**
     * Each step has its own try, so a failing service call does not skip the unbind, and both
     * fields are nulled whatever happens. A connection already cleared by onServiceDisconnected is
     * skipped.
     */
    public final void releaseService() {
        Log.i("DC/ElsaNorManager", "releaseService()");
        if (this.service != null) {
            try {
                Log.i("DC/ElsaNorManager", "unregisterCallback start");
                this.service.isAvailable(registerCode);
            } catch (Exception e) {
                Log.i("DC/ElsaNorManager", "mISaService.unregisterCallback error : " + e);
            }
        }

        if (this.serviceConnection != null) {
            try {
                Log.i("DC/ElsaNorManager", "unbindService start");
                // Unbinds through the application context, the same context getCountryCode passes
                // when binding.
                AppContextHolder.getAppContext().unbindService(this.serviceConnection);
            } catch (Exception e) {
                Log.i("DC/ElsaNorManager", "context.unbindService error : " + e);
            }
        }
        this.service = null;
        this.serviceConnection = null;
    }

    public final synchronized void requestCountryCode(Context context) {
        Log.i("DC/ElsaNorManager", "requestCountryCode()");
        // Without a connected service the queue is answered with "FAIL" at once.
        if (this.service == null) {
            Log.i("DC/ElsaNorManager", "mISaService is null");
            this.onCountryCodeReceived("FAIL");
            return;
        }

        try {
            String countryCode;
            // The client ID string is picked by a system feature of the device and kept in the
            // countryCode field before registering.
            if (this.isSamsungExperienceLite(AppContextHolder.getAppContext())) {
                countryCode = "YOUR_SA_LITE_CLIENT_ID";
            } else {
                countryCode = "YOUR_SA_CLIENT_ID";
            }
            this.countryCode = countryCode;
            this.registerCode = this.service.query(this.countryCode, "", AppContextHolder.getAppContext().getPackageName(), this.callback);
            // A null handle from the first registration gets exactly one retry; a second null is
            // kept and used as it is.
            if (this.registerCode == null) {
                this.registerCode = this.service.query(this.countryCode, "", AppContextHolder.getAppContext().getPackageName(), this.callback);
                Log.i("DC/ElsaNorManager", "mISaService.registerCallback again. new mRegisterCode = " + this.registerCode);
            }

            Account[] accountArr = AccountManager.get(context).getAccountsByType("com.osp.app.signin");
            boolean isAvailable = false;
            // If there is no account of the sign-in type, isAvailable stays false and execute is
            // never called, which ends in "NONE" below.
            if (accountArr != null && accountArr.length > 0) {
                Bundle bundle = new Bundle();
                // Requests the "cc" field, which ElsaNorCallback reads from resultData.
                bundle.putStringArray("additional", new String[]{"cc"});
                isAvailable = this.service.execute(this.requestId, this.registerCode, bundle);
                Log.i("DC/ElsaNorManager", "accountArr > 0, result = " + isAvailable);
            } else {
                Log.i("DC/ElsaNorManager", "accountArr = 0, result = " + isAvailable);
            }
            Log.i("DC/ElsaNorManager", "mISaService.requestAuthCode : mRegisterCode = " + this.registerCode + ", result = " + isAvailable);

            // If execute returns false, or there is no account, waiting callers get "NONE"; a true
            // result leaves them waiting for ElsaNorCallback.
            if (!isAvailable) {
                this.onCountryCodeReceived("NONE");
            }
        } catch (Exception e) {
            this.onCountryCodeReceived("FAIL");
            Log.i("DC/ElsaNorManager", "mISaService.requestAuthCode : Exception = " + e);
        }
    }

    /**
     * Order: answer from the cache if possible, otherwise queue the callback, then bind once.
     */
    public void getCountryCode(ElsaNorManager.AuthCodeCallback callback) {
        synchronized (ElsaNorManager.class) {
            if (this.authCode != null) {
                callback.onResult(this.authCode);
            } else {
                // Queued first: a bind that fails at once answers the queue before returning.
                this.pendingCallbacks.add(callback);
                if (this.needsBind) {
                    this.needsBind = false;
                    this.startElsaNorService(AppContextHolder.getAppContext());
                }
            }
        }
    }

    public final void startElsaNorService(final Context context) {
        Log.i("DC/ElsaNorManager", "startSAService()");
        // If the account package is missing or disabled, the queue is answered with "FAIL" and no
        // bind happens.
        boolean accountEnabled = this.isPackageEnabled(context, "com.osp.app.signin");
        if (!accountEnabled) {
            Log.i("DC/ElsaNorManager", "ElsaNorManager is not installed.");
            this.onCountryCodeReceived("FAIL");
            return;
        }
        Log.i("DC/ElsaNorManager", "mServiceConnection = " + (this.serviceConnection == null ? " is null" : "is Not null"));

        // An existing connection is reused; a new one captures the given context for
        // requestCountryCode.
        if (this.serviceConnection == null) {
            this.serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    Log.i("DC/ElsaNorManager", "onServiceConnected()");
                    ElsaNorManager.this.service = SaService.Stub.asInterface(iBinder);
                    ElsaNorManager.this.requestCountryCode(context);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    // Clearing both fields makes a later releaseService skip the service call and
                    // the unbind.
                    ElsaNorManager.this.service = null;
                    ElsaNorManager.this.serviceConnection = null;
                }

            };
        }

        try {
            // The callback object is created here, before binding, because requestCountryCode
            // passes it to service.query once onServiceConnected runs.
            this.requestId = 100;
            this.callback = new ElsaNorCallback();
            Intent it = new Intent("com.msc.action.elsanor.REQUEST_SERVICE");
            it.setPackage("com.osp.app.signin");
            // The result arrives in onServiceConnected, which then calls requestCountryCode.
            context.bindService(it, this.serviceConnection, Context.BIND_AUTO_CREATE);
            Log.i("DC/ElsaNorManager", "bindService mRequestID = " + this.requestId);
        } catch (Exception e) {
            Log.e("DC/ElsaNorManager", "Failed to bind to ElsaNorManager service. : " + e);
            // Any exception while binding answers the queue with "FAIL".
            this.onCountryCodeReceived("FAIL");
        }
    }

    public interface AuthCodeCallback {
        void onResult(String authCode);
    }

    /**
     * Receives results from the service; only onReceiveAccessToken passes a value on, through the
     * singleton, and the other overrides just log.
     */
    public static class ElsaNorCallback extends ElsaNorCallbacks.Callback {
        @Override
        public void onReceiveAccessToken(int reqId, boolean isSuccess, Bundle resultData) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveAccessToken reqID = " + reqId + ", isSuccess = " + isSuccess);
            StringBuilder message = new StringBuilder();
            String cc = "FAIL";
            if (isSuccess) {
                // On success the "cc" value is forwarded as is; "FAIL" is used when the key is absent.
                cc = resultData.getString("cc", "FAIL");
                message.append("cc = ");
                message.append(cc);
            } else {
                // On failure the error code and message are only logged, and waiting callers
                // receive "FAIL".
                String errorCode = resultData.getString("error_code");
                message.append("errorCode = ");
                message.append(errorCode);
                String errorMessage = resultData.getString("error_message");
                message.append(", errorMessage = ");
                message.append(errorMessage);
            }

            Log.i("DC/ElsaNorManager", "onReceiveAuthCode : " + message.toString());
            ElsaNorManager.getInstance().onCountryCodeReceived(cc);

        }

        @Override
        public void onReceiveAuthCode(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveAuthCode reqID = " + i + ", isSuccess = " + b);
        }

        @Override
        public void onReceiveRLControlFMM(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveRLControlFMM i = " + i + ", b = " + b);
        }

        @Override
        public void onReceivePasswordConfirmation(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceivePasswordConfirmation i = " + i + ", b = " + b);
        }

        @Override
        public void onReceiveRubinRequest(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveRubinRequest i = " + i + ", b = " + b);
        }

        @Override
        public void onReceiveChecklistValidation(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveChecklistValidation i = " + i + ", b = " + b);
        }

        @Override
        public void onReceiveSCloudAccessToken(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveSCloudAccessToken i = " + i + ", b = " + b);
        }

        @Override
        public void onReceiveDisclaimerAgreement(int i, boolean b, Bundle bundle) {
            Log.i("DC/ElsaNorManager", "SACallback.onReceiveDisclaimerAgreement i = " + i + ", b = " + b);
        }
    }
}
