/*
 * Client side of a Binder interface that checks availability, runs a query with a callback and
 * executes a command carrying an optional Bundle. asInterface returns the in-process
 * implementation when the binder holds one, and otherwise wraps the binder in Proxy2. Proxy2
 * marshals each call into a Parcel under the same interface token, with a transaction code for
 * each method. When a transaction reports it was not handled and a default implementation is set,
 * the call is forwarded to that default instead.
 */
package sa.talvetix;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SaService extends IInterface {
    boolean execute(int i, String str, Bundle bundle) throws RemoteException;

    String query(String first, String second, String third, ElsaNorCallbacks callback) throws RemoteException;

    boolean isAvailable(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements SaService {
        /**
         * A null binder yields null rather than a proxy.
         */
        public static SaService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.msc.sa.aidl.ISAService");
            // A non-null local result means the service lives in this process, so it is called
            // directly with no parceling.
            return (local == null || !(local instanceof SaService)) ? new Proxy2(binder) : (SaService) local;
        }

        public static class Proxy2 implements SaService {
            /**
             * Shared by every proxy instance, and getDefaultImpl reads it as the fallback target.
             */
            public static SaService sDefaultImpl;
            public IBinder mRemote;

            public Proxy2(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public boolean isAvailable(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.msc.sa.aidl.ISAService");
                    data.writeString(str);
                    // Falls back to the default implementation when the remote side did not handle the call
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isAvailable(str);
                    }
                    // readException rethrows any exception the remote side wrote ahead of the
                    // result, so the int is read only on success.
                    reply.readException();
                    // The remote side sends the boolean as an int, where any nonzero value means
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String query(String first, String second, String third, ElsaNorCallbacks callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.msc.sa.aidl.ISAService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    // A null callback is written as a null binder rather than skipped, so the
                    // parcel layout stays fixed.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().query(first, second, third, callback);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean execute(int i, String str, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.msc.sa.aidl.ISAService");
                    data.writeInt(i);
                    data.writeString(str);
                    boolean result = true;
                    // A leading flag tells the remote side whether a bundle follows
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Each method has its own transaction code: 1 for query, 2 for isAvailable and
                    // 3 for execute. The receiving side must use the same numbers.
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().execute(i, str, bundle);
                    }
                    reply.readException();
                    // Any nonzero reply keeps result true, and zero turns it false.
                    if (reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static SaService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
