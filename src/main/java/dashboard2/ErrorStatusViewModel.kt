/*
 * Tracks optimization results per scan item and turns them into a status stream, error levels and
 * a score. On creation it builds one LiveData per item type, seeds zero error counts per bit key
 * and registers itself with the ScoreManager singleton, whose callbacks feed updateData and
 * statusData. Error counts are summed through bit masks by countErrors, which getErrorLevel and
 * computeScore read. startScan records whether errors already existed so later levels can tell
 * them apart.
 */
package dashboard2

import android.app.Application
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.samsung.android.sm.score.data.OptData
import score.ScoreManager
import app.score.listener.IndexListener
import app.score.listener.OptDataListener
import scanconfig.ScanItemIds

/**
 * optimization score 와 연관된 정보
 */
class ErrorStatusViewModel(application: Application) : AndroidViewModel(application), OptDataListener, IndexListener {
    private lateinit var mOptManager: ScoreManager
    private var isErrorAtStart = false
    /**
     * Maps a bit key to an error count; countErrors sums the entries whose key shares any bit with
     * a mask.
     */
    private val errorCounts = HashMap<Int, Int>()

    private val itemsByType = SparseArray<MutableLiveData<OptData>>()

    /**
     * Sources are added on first access, so itemsByType must already be filled by initItems; any
     * item change pushes the same SparseArray instance again.
     */
    val mergedData: MediatorLiveData<SparseArray<MutableLiveData<OptData>>> by lazy {
        MediatorLiveData<SparseArray<MutableLiveData<OptData>>>().apply {
            for (i in 0 until itemsByType.size()) {
                addSource(itemsByType.valueAt(i), optObserver)
            }
        }
    }

    /**
     * optimization status
     */
    private val statusData = MutableLiveData<ScoreResult>()
    private val optObserver = Observer<OptData> { mergedData.setValue(itemsByType) }

    init {
        initItems()
    }

    fun putErrorCount(type: Int, count: Int) {
        errorCounts[type] = count
    }

    /**
     * OptData 정보가 update 되어 들어왔을때
     */
    fun updateErrorStatus(optData: OptData?) {
        if (optData == null) return
        val ignoredCount = optData.ignoredCount
        // A zero ignoredCount is skipped; otherwise the app list size is stored with ignoredCount
        // as the key. Once nothing under allFlags is positive, the start mark is cleared, so a
        // later error gives 0 instead of 10 in getErrorLevel.
        if (ignoredCount != 0) {
            putErrorCount(ignoredCount, optData.appList.size)
            if (countErrors(allFlags) == 0) isErrorAtStart = false
        }
        Log.i(TAG, "- updateErrorStatus by $ignoredCount")
    }

    fun updateData(optData: OptData) {
        // Only types created in initItems are updated; data for any other type is dropped without
        // touching error counts.
        itemsByType[optData.type]?.let {
            it.setValue(optData)
            updateErrorStatus(optData)
        }
    }

    /**
     * Callbacks use setValue, so they must arrive on the main thread; added and changed data also
     * set the item-fixed status, removed data does not.
     */
    override fun onOptAdded(data: OptData?) {
        if (data != null) {
            Log.i(TAG, "OptManager - onAutoFix : " + data.type + ", " + data.appList.size)
            updateData(data)
            statusData.setValue(ScoreResult.ofItemFixed())
        }
    }

    override fun onOptRemoved(data: OptData?) {
        if (data != null) {
            Log.i(TAG, "OptManager - onScan : " + data.type + ", " + data.appList.size)
            updateData(data)
        }
    }

    override fun onOptChanged(data: OptData?) {
        if (data != null) {
            Log.i(TAG, "OptManager - onManualFix : " + data.type + ", " + data.appList.size)
            updateData(data)
            statusData.setValue(ScoreResult.ofItemFixed())
        }
    }

    override fun onItemStart(type: Int) {
        statusData.setValue(ScoreResult.ofFixed(type))
    }

    override fun onItemEnd(score: Int) {
        statusData.setValue(ScoreResult.ofScanned(score))
    }

    override fun onCleared() {
        mOptManager.unregisterListener(this, this)
        removeSources()
        super.onCleared()
    }

    fun removeSources() {
        for (i in 0 until itemsByType.size()) {
            mergedData.removeSource(itemsByType.valueAt(i))
        }
    }

    val junkFlags: Int
        get() = 12

    val memoryFlags: Int
        get() = 16

    val appFlags: Int
        get() = 386

    /**
     * The masks combine to bits 2, 4, 8, 16, 128 and 256 (12 | 386 | 16 = 414); keys 32 and 64
     * seeded in initItems fall outside it.
     */
    val allFlags: Int
        get() = junkFlags or appFlags or memoryFlags

    val errorType: String
        get() = if (hasErrors(junkFlags + appFlags)) "2" else if (hasErrors(junkFlags)) "3" else if (hasErrors(
                appFlags
            )
        ) "4" else if (hasErrors(32)) "1" else "-1"

    fun hasErrors(opt: Int): Boolean {
        return countErrors(opt) > 0
    }

    fun countErrors(opt: Int): Int {
        var count = 0
        val optSet = errorCounts.keys
        // Iterates a copy of the key set. Example: with {8: 3, 2: 1, 32: 5}, countErrors(12)
        // matches only key 8 (8 and 12 = 8) and returns 3; non-positive counts are skipped.
        for (optKey in HashSet(optSet)) {
            if (optKey and opt != 0) {
                val error = errorCounts[optKey]
                if (error != null && error > 0) {
                    count += error
                }
            }
        }
        return count
    }

    val optCount: Int
        get() = mOptManager.optCount

    val status: LiveData<ScoreResult>
        get() = statusData

    val isAutoFixing: Boolean
        get() = mOptManager.isAutoFixing

    fun getItemData(optType: Int): LiveData<OptData>? {
        return itemsByType[optType]
    }

    fun startOptAction(action: Int) {
        if (action == 2001) statusData.postValue(ScoreResult.ofScanning())
        mOptManager.startAction(action)
    }

    fun startOpt(itemType: Int, pkgList: ArrayList<*>) {
        mOptManager.requestManualFix(itemType, pkgList)
    }

    /**
     * The seeded zero entries give countErrors every known bit key; the none status is posted only
     * after registering with ScoreManager.
     */
    fun initItems() {
        for (itemType in ScanItemIds.fullScanIds) {
            itemsByType.put(itemType, MutableLiveData(OptData(itemType)))
        }

        errorCounts[8] = 0
        errorCounts[2] = 0
        errorCounts[4] = 0
        errorCounts[16] = 0
        errorCounts[32] = 0
        errorCounts[256] = 0
        errorCounts[128] = 0
        errorCounts[64] = 0

        mOptManager = ScoreManager.getInstance(getApplication())
        mOptManager.registerListener(this, this)
        statusData.postValue(ScoreResult.none())
    }

    fun refreshStatus() {
        if (!this.isScanning) statusData.postValue(ScoreResult.none())
    }

    fun startScan() {
        statusData.postValue(ScoreResult.ofFixing())
        // Records whether errors existed before the fix request, which getErrorLevel uses to
        // return 10 rather than 0.
        isErrorAtStart = hasErrors(allFlags)
        mOptManager.requestFix(3000)
    }

    val isScanning: Boolean
        get() {
            // A status sent with postValue that has not been delivered yet is not seen here.
            val result = statusData.value
            return (result != null && (result.type == ScoreResult.ResultType.SCANNING))
        }

    /**
     * Returns -1 while scanning; with errors under allFlags, 10 if startScan saw errors and 0
     * otherwise; with errors only in bits 32 or 64 (96), 90; otherwise 100.
     */
    fun getErrorLevel(): Int {
        return if (this.isScanning) {
            -1
        } else if (hasErrors(allFlags)) {
            if (isErrorAtStart) {
                10
            } else {
                0
            }
        } else if (hasErrors(96)) 90 else 100
    }

    fun computeScore(): Int {
        if (this.isScanning) {
            Log.i(TAG, "score under scanning")
            return -1
        } else {
            Log.i(TAG, "score = " + calcScore())
            // Example: selected counts 3 and 5 give 92, which maps to 50 if any allFlags bit has
            // errors and to 90 otherwise; 100 stays 100 and anything under 50 becomes 0.
            val score = calcScore()
            return if (score == 100) {
                100
            } else if ((50 <= score && score < 100) ) {
                if (hasErrors(memoryFlags or junkFlags or appFlags)) 50 else 90
            } else {
                0
            }
        }
    }

    fun calcScore(): Int {
        var score = 100
        for (type in ScanItemIds.fullScanIds) {
            // Missing items or values count as zero; the total is clamped at 0.
            score -= (itemsByType[type]?.value?.selectedCount ?: 0)
        }
        return if (score < 0) 0 else score
    }

    companion object {
        private const val TAG = "DashBoard.ErrorStatusViewModel"
    }
}
