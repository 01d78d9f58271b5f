/*
 * Receives the update's start signal and then its integer result.
 */
package app.junk;

public interface UpdateCallback {

    void onStart();


    void onResultCode(int resultCode);
}
