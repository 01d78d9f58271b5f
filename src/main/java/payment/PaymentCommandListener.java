/*
 * Bind and unbind pair that PaymentWifiCommand uses to start and release a detection client.
 */
package payment;

public interface PaymentCommandListener {
    void bind();

    void unbind();
}
