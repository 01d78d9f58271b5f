// Stand-in for the vendor framework's device-care service connector (not served by any registry):
// the app binds to it and declares which features it uses while a screen is open. There is no such
// service here, so bind() reports the connection at once and connect/disconnect only track the
// features in use.
package connection;

import android.content.Context;
import android.os.RemoteException;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class ServiceConnector {
    public enum Feature {
        USE_APP
    }

    private final ConnectionCallback callback;
    private final Set<Feature> features = Collections.synchronizedSet(EnumSet.noneOf(Feature.class));
    private boolean bound;

    public ServiceConnector(Context context, ConnectionCallback callback) {
        this.callback = callback;
    }

    public boolean bind() {
        bound = true;
        if (callback != null) {
            callback.onConnected();
        }
        return true;
    }

    public void connect(Feature[] required) throws RemoteException {
        Collections.addAll(features, required);
    }

    public void disconnect(Feature[] required) throws RemoteException {
        for (Feature feature : required) {
            features.remove(feature);
        }
    }

    public boolean isUsing(Feature feature) {
        return features.contains(feature);
    }

    public void release() {
        if (bound && callback != null) {
            callback.onDisconnected();
        }
        bound = false;
        features.clear();
    }
}
