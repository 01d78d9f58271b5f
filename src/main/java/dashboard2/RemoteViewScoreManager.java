/*
 * Bridges ScoreManager to LiveData for a remote view. One MutableLiveData per full-scan id carries
 * the latest OptData of that type, and resultLiveData carries the overall state as a ScoreResult.
 * It does not register itself, so callers pair register with unregister. startScanning and
 * startFixing publish a busy state and then issue the request. The IndexListener callbacks then
 * replace that state with a scanned or fixed result.
 */
package dashboard2;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.score.data.OptData;

import java.util.Iterator;
import java.util.Optional;

import app.score.listener.IndexListener;
import app.score.listener.OptDataListener;
import scanconfig.ScanItemIds;
import score.ScoreManager;

public class RemoteViewScoreManager implements OptDataListener, IndexListener {

    public final MutableLiveData resultLiveData;
    public final SparseArray itemLiveData;
    public ScoreManager scoreManager;

    public RemoteViewScoreManager(Context context) {
        Context tempContext = context.getApplicationContext();
        // Starts at NONE, so isBusy is false and observers get a value before any callback.
        resultLiveData = new MutableLiveData(ScoreResult.none());
        itemLiveData = new SparseArray();
        scoreManager = ScoreManager.getInstance(tempContext);
        Iterator iterator = ScanItemIds.fullScanIds.iterator();
        while (iterator.hasNext()) {
            int type = (Integer) iterator.next();
            // Each item begins with an OptData built from its type alone, so getItemLiveData has a
            // value for every full-scan id.
            itemLiveData.put(type, new MutableLiveData(new OptData(type)));
        }
    }

    public static void postData(OptData data, MutableLiveData liveData) {
        // setValue delivers at once and must run on the main thread, so callbacks reaching
        // dispatch are expected on that thread.
        liveData.setValue(data);
    }

    public LiveData getItemLiveData(int type) {
        return (LiveData) itemLiveData.get(type);
    }

    public LiveData getResultLiveData() {
        return resultLiveData;
    }

    @Override
    public void onOptAdded(OptData data) {
        Log.d("RemoteViewScoreMgr", "onAutoFix : " + data.getType());
        dispatch(data);
    }

    public void register() {
        scoreManager.registerListener(this, this);
    }

    @Override
    public void onItemStart(int itemId) {
        Log.i("RemoteViewScoreMgr", "onAutoFixCompleted.");
        // Reports FIXED with the item id as the extra.
        resultLiveData.setValue(ScoreResult.ofFixed(itemId));
    }

    @Override
    public void onItemEnd(int itemId) {
        Log.i("RemoteViewScoreMgr", "scan complete received : " + itemId);
        resultLiveData.setValue(ScoreResult.ofScanned(itemId));
    }

    public void startScanning() {
        // Publishing the busy state first lets isBusy return true while the request is
        // outstanding.
        resultLiveData.setValue(ScoreResult.ofScanning());
        scoreManager.requestScan(2001);
    }

    public void startFixing() {
        resultLiveData.setValue(ScoreResult.ofFixing());
        scoreManager.requestFix(3000);
    }

    public boolean isBusy() {
        ScoreResult r = (ScoreResult) resultLiveData.getValue();
        return r != null && (r.getType() == ScoreResult.ResultType.SCANNING || r.getType() == ScoreResult.ResultType.FIXING);
    }

    public void unregister() {
        scoreManager.unregisterListener(this, this);
    }

    @Override
    public void onOptRemoved(OptData data) {
        Log.d("RemoteViewScoreMgr", "onScan : " + data.getType() + " : -" + data.getSelectedCount());
        dispatch(data);
    }

    public final void dispatch(OptData data) {
        // Types without an entry are ignored.
        Optional.ofNullable((MutableLiveData) itemLiveData.get(data.getType()))
                    .ifPresent(liveData -> postData(data, liveData));
    }

    @Override
    public void onOptChanged(OptData data) {
        Log.i("RemoteViewScoreMgr", "onManualFix : " + data.getType());
        dispatch(data);
    }
}
