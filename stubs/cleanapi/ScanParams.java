/*
 * Stand-in for the clean SDK's scan options (com.qihoo.cleandroid.cleanwx.sdk.i.IClearModule; not served by
 * any registry). Its callers name it under several packages (app.clean.api, scan, imcallback,
 * cleaner, callbacks, api, listener); this is the one they join. Fields as the app's clean modules set them.
 */
package cleanapi;


import java.util.List;

public class ScanParams {
    /** Milliseconds; 0 means no time limit. */
    public int timeOut;
    /** 0 scan afresh, 1 a recent snapshot may be used, 2 no snapshot. */
    public int snapshotState;
    public String snapshotPath;
    public List<String> scanPathList;
}
