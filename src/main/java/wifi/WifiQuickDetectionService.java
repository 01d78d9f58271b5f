/*
 * Client side of a second binder service, under its own descriptor, that only registers and
 * unregisters WifiDetectionCallback listeners. asInterface hands back a same-process
 * implementation directly or wraps a remote binder in a proxy. The proxy marshals the token and
 * callback, transacts synchronously and rethrows remote exceptions.
 */
package wifi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WifiQuickDetectionService extends IInterface {
    void registerQuickCallback(WifiDetectionCallback callback) throws RemoteException;

    void unregisterQuickCallback(WifiDetectionCallback callback) throws RemoteException;

    abstract class WifiQuickDetectionServiceStub extends Binder implements WifiQuickDetectionService {
        public static WifiQuickDetectionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.tencentwifisecurity.IWifiQuickDetectionService");
            // Null binders give null; a local object that is not this interface type is wrapped in
            // a proxy like a remote one.
            if (iin == null || !(iin instanceof WifiQuickDetectionService)) {
                return new WifiQuickDetectionServiceProxy(obj);
            }
            return (WifiQuickDetectionService) iin;
        }

        public static class WifiQuickDetectionServiceProxy implements WifiQuickDetectionService {
            public IBinder remote;

            public WifiQuickDetectionServiceProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void registerQuickCallback(WifiDetectionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.tencentwifisecurity.IWifiQuickDetectionService");
                    _data.writeStrongInterface(callback);
                    // Registration uses code 2 and unregistration code 1, numbered separately from
                    // WifiDetectionService even though both take the same callback type.
                    this.remote.transact(2, _data, _reply, 0);
                    // readException rethrows any exception the service wrote into the reply; the
                    // finally block recycles both pooled parcels either way.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterQuickCallback(WifiDetectionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.samsung.android.tencentwifisecurity.IWifiQuickDetectionService");
                    _data.writeStrongInterface(callback);
                    // Code 1 must match this service's dispatch for unregistration.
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
