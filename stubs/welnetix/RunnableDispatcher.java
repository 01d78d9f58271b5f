/*
 * Stand-in for the voice-assistant SDK's dispatcher interface (not served by any registry): the
 * host (an activity) runs the posted work on its UI thread.
 */
package welnetix;

public interface RunnableDispatcher {
    void post(Runnable runnable);
}
