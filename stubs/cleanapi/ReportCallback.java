/*
 * Stand-in for the clean SDK's ReportCallback (com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule; not served by
 * any registry). Its callers name it under several packages (app.clean.api, scan, imcallback,
 * cleaner, callbacks, api, listener); this is the one they join. No caller in the app calls a member of it.
 */
package cleanapi;


public interface ReportCallback {
}
