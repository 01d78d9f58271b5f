/*
 * Handles a REGISTER_SERVICE intent by setting the routine SDK handlers and, on devices with the
 * welneTix system property, registering with Welnetix. Any other action, a null action or a null
 * intent does nothing.
 */
package com.samsung.android.sm.external.service.init;

import android.content.Intent;
import android.util.Log;

import app.common.WorkerService;
import app.routine.action.ActionHandler;
import app.routines.conditions.DcRoutineConditionHandler;
import app.welnetix.WelnetixBatteryHandler;
import welnetix.WelnetixAction;

import com.samsung.android.sdk.routines.v3.RoutineSdkProvider;
import com.samsung.android.util.SemLog;

import bixbyregistry.WelnetixRegistrar;

import app.util6.DeviceFeatures;

public class RegistryService extends WorkerService {

    public RegistryService() {
        super("RegistryService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        com.samsung.android.util.SemLog.d("RegistryService", "Received");

        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action != null) {
            Log.i("RegistryService", "Received action " + action);
            if ("com.samsung.android.sm.external.service.action.REGISTER_SERVICE".equals(action)) {
                // Welnetix registration is skipped when the welneTix feature is disabled. The routine
                // handler is set either way.
                registerWelnetix();
                setRoutineHandler();
            }
        }
    }

    public final void registerWelnetix() {
        // All three Welnetix registrations happen together or not at all, depending on this one
        // property.
        if(DeviceFeatures.isSystemPropertySet("welneTix")) {
            WelnetixRegistrar.register(getApplicationContext());
            WelnetixBatteryHandler.registerHandlers(getApplicationContext());
            WelnetixAction.registerActions();
        }
    }

    public final void setRoutineHandler() {
        // Installs new condition and action handler instances on the SDK singleton on every
        // REGISTER_SERVICE request.
        RoutineSdkProvider.getInstance().setHandler(
                new DcRoutineConditionHandler(),
                new ActionHandler());
    }


}
