/*
 * Asks the given SecurityNotifier to remove its notifications when handled. A null notifier makes
 * handle do nothing.
 */
package app.security;

public class CallbackHandler implements EventHandler {
    public final SecurityNotifier callback;

    public CallbackHandler(SecurityNotifier callback){
        this.callback = callback;
    }

    @Override
    public void handle(){
        if(this.callback != null) {
            this.callback.removeNotifications();
        }
    }
}
