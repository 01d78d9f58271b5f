/*
 * Stand-in for the vendor framework's android.os.IIntelligentBatterySaverService (a binder
 * interface of a vendor system service, absent from AOSP). Devices without that service have no
 * binder for it, so Stub.asInterface gives null unless a local implementation is published.
 */
package android.os;

public interface IIntelligentBatterySaverService extends IInterface {
    /** Whether the battery saver's sleep mode is on (the name is spelt as the callers spell it). */
    boolean isEnableSerive() throws RemoteException;

    abstract class Stub extends Binder implements IIntelligentBatterySaverService {
        private static final String DESCRIPTOR = "android.os.IIntelligentBatterySaverService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IIntelligentBatterySaverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IIntelligentBatterySaverService ? (IIntelligentBatterySaverService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
