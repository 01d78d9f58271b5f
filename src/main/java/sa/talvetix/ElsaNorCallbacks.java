package sa.talvetix;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Callback interface the account service answers through (passed as a binder with SaService.query).
 * Each result carries the request id, whether it succeeded and the result data.
 */
public interface ElsaNorCallbacks extends IInterface {
    void onReceiveAccessToken(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveAuthCode(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveRLControlFMM(int reqId, boolean isSuccess, Bundle resultData);

    void onReceivePasswordConfirmation(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveRubinRequest(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveChecklistValidation(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveSCloudAccessToken(int reqId, boolean isSuccess, Bundle resultData);

    void onReceiveDisclaimerAgreement(int reqId, boolean isSuccess, Bundle resultData);

    /** Local binder side of the callback: the object itself is the binder handed to the service. */
    abstract class Callback extends Binder implements ElsaNorCallbacks {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
