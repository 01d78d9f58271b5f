/*
 * Dispatches a named request to the method the subclass finds, passing it the parsed and the raw
 * argument string along with the caller's context and bundle.
 */
package request.handler;

import android.content.Context;
import android.os.Bundle;

import app.logging.Logger2;

public abstract class RequestHandler {
    public static String TAG = "a";

    public abstract Object parseArgs(String args);

    public abstract RequestMethod findMethod(String name);

    /**
     * Returns null when no method matches, and parseArgs runs only after a match is found.
     */
    public Bundle handleRequest(Context context, String methodName, String args, Bundle bundle) {
        RequestMethod method = findMethod(methodName);
        if (method != null) {
            return method.invoke(context, parseArgs(args), args, bundle);
        }
        Logger2.info(TAG, "handleRequest can't find method:" + methodName);
        return null;
    }
}
