// Stand-in for the device-care service connection callback of the vendor framework (not served
// by any registry): told when the connection to the service is up or gone.
package connection;

public interface ConnectionCallback {
    void onConnected();

    void onDisconnected();
}
