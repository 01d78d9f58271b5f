/*
 * Client side of a binder service that toggles detection and manages callback registration.
 * asInterface returns the service object directly when it lives in the same process and otherwise
 * wraps the binder in a proxy. Each proxy method marshals the descriptor token and one argument
 * into a parcel, makes a blocking transact call and rethrows any exception the remote side
 * reported.
 */
package wifi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WifiDetectionService extends IInterface {
    void registerCallback(WifiDetectionCallback callback) throws RemoteException;

    void setDetectionEnabled(boolean enabled) throws RemoteException;

    void unregisterCallback(WifiDetectionCallback callback) throws RemoteException;

    abstract class WifiDetectionServiceStub extends Binder implements WifiDetectionService {
        public static WifiDetectionService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.tencentwifisecurity.IWifiDetectionService");
            // A local object under the descriptor that is not this interface type is treated like
            // a remote one and wrapped.
            if (iin == null || !(iin instanceof WifiDetectionService)) {
                return new WifiDetectionServiceProxy(obj);
            }
            return (WifiDetectionService) iin;
        }

        public static class WifiDetectionServiceProxy implements WifiDetectionService {
            public IBinder remote;

            public WifiDetectionServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerCallback(WifiDetectionCallback callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, so they are returned even
                // when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.tencentwifisecurity.IWifiDetectionService");
                    _data.writeStrongInterface(callback);
                    // Code 3 must match the service's dispatch for registration, with the token
                    // written first; flag 0 makes the call wait for the reply.
                    this.remote.transact(3, _data, _reply, 0);
                    // readException rethrows an exception the remote implementation wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(WifiDetectionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.tencentwifisecurity.IWifiDetectionService");
                    _data.writeStrongInterface(callback);
                    // Unregistration uses code 4 with the same token and argument layout as
                    // registration.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDetectionEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.tencentwifisecurity.IWifiDetectionService");
                    // The boolean travels as an int, 1 for true and 0 for false, under call code
                    // 1.
                    _data.writeInt(enabled ? 1 : 0);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
