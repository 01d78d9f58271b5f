/*
 * Stand-in for the vendor framework's com.sec.android.sdhms.ISamsungDeviceHealthManager (binder
 * interface of the "sdhms" system service; not served by any registry). Devices without that
 * service have no binder for it, so Stub.asInterface gives null unless a local implementation is
 * published.
 */
package com.sec.android.sdhms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISamsungDeviceHealthManager extends IInterface {
    /** Remaining usage time estimate for a power mode, in minutes. */
    long getRUT(int mode, String extras) throws RemoteException;

    abstract class Stub extends Binder implements ISamsungDeviceHealthManager {
        private static final String DESCRIPTOR = "com.sec.android.sdhms.ISamsungDeviceHealthManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISamsungDeviceHealthManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISamsungDeviceHealthManager ? (ISamsungDeviceHealthManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
