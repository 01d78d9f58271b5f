/*
 * Defines a binder callback that receives a DetectionResult, plus the receiving-side stub that
 * unpacks incoming transactions into onDetectionResult. ParcelHelper reads a nullable Parcelable
 * written as an int presence flag followed by the object's data.
 */
package wifi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.android.tencentwifisecurity.DetectionResult;

public interface WifiDetectionCallback extends IInterface {
    abstract class ParcelHelper {
        public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
            return readNullableParcelable(in, creator);
        }

        public static Object readNullableParcelable(Parcel in, Parcelable.Creator creator) {
            // A zero flag means null was written, so no object data follows.
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            }
            return null;
        }
    }

    abstract class WifiDetectionCallbackStub extends Binder implements WifiDetectionCallback {
        public WifiDetectionCallbackStub() {
            // Registering under the descriptor lets a same-process queryLocalInterface return this
            // object directly instead of a proxy.
            attachInterface(this, "com.samsung.android.tencentwifisecurity.IWifiDetectionCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call codes 1 through 16777215 must begin with the matching interface token, or
            // enforceInterface throws before any argument is read.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("com.samsung.android.tencentwifisecurity.IWifiDetectionCallback");
            }
            if (code == 1) {
                onDetectionResult(((DetectionResult) ParcelHelper.readParcelable(data, DetectionResult.CREATOR)));
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString("com.samsung.android.tencentwifisecurity.IWifiDetectionCallback");
                return true;
            }
        }
    }

    void onDetectionResult(DetectionResult detectionResult);
}
