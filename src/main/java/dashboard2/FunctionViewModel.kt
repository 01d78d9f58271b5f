/*
 * Exposes dashboard function tiles to the UI through a merged LiveData and forwards user actions
 * to them. Tiles are created in init and keyed by type, the only entry being a PowerSavingTile
 * under type 1; each tile's liveData is stored under the same key and, on first access to
 * mergedData, added as a source whose changes republish the whole array. Tile calls run in
 * viewModelScope, and onCleared stops each tile before detaching the sources.
 */
package dashboard2

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.care.report.DashBoardExtraFunctionInfo
import app.dashboard.BaseTile
import app.dashboard.PowerSavingTile
import com.samsung.android.util.SemLog
import kotlinx.coroutines.launch

class FunctionViewModel(application: Application) : AndroidViewModel(application) {
    private val liveDataByType = SparseArray<LiveData<DashBoardExtraFunctionInfo>>()
    private val itemsByType = SparseArray<BaseTile>()

    val mergedData: MediatorLiveData<SparseArray<LiveData<DashBoardExtraFunctionInfo>>> by lazy {
        MediatorLiveData<SparseArray<LiveData<DashBoardExtraFunctionInfo>>>().apply {
            for (i in 0 until liveDataByType.size()) {
                addSource(liveDataByType.valueAt(i), itemObserver)
            }
        }
    }

    private val itemObserver = Observer<DashBoardExtraFunctionInfo> {
        SemLog.d(TAG, "ItemObserver changed")
        mergedData.setValue(liveDataByType)
    }

    val isScanRunning: Boolean
        get() {
            // True only when tile 1 is a PowerSavingTile reporting a negative remaining time.
            val powerSavingTile: BaseTile? = itemsByType[1]
            return (powerSavingTile is PowerSavingTile) && powerSavingTile.getRemainingTime() < 0
        }

    init {
        SemLog.d(TAG, "init")
        PowerSavingTile(application.applicationContext).let {
            itemsByType.put(1, it)
        }

        itemIds.forEach {
            liveDataByType.put(it, itemsByType[it]?.liveData)
        }
    }

    fun removeSources() {
        for (i in 0 until liveDataByType.size()) {
            mergedData.removeSource(liveDataByType.valueAt(i))
        }
    }

    fun stopAll() {
        itemIds.forEach {
            // Each tile's onUpdate runs in its own coroutine in viewModelScope, which is cancelled
            // when the model is cleared.
            viewModelScope.launch {
                itemsByType[it]?.onUpdate()
            }
        }
    }

    override fun onCleared() {
        itemIds.forEach {
            itemsByType[it]?.onStop()
        }
        removeSources()
        super.onCleared()
    }

    fun executeFunction(type: Int) {
        SemLog.d(TAG, "doExecuteFunction type: $type")
        viewModelScope.launch {
            // Types without a tile do nothing.
            itemsByType[type]?.onClick()
        }
    }

    companion object {
        val TAG = FunctionViewModel::class.simpleName
        private val itemIds = arrayOf(1)
    }
}
