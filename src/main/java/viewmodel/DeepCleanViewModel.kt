package viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.samsung.android.sm.storage.selmevio.SelmeVioModel
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import scan.ScanEvent
import selmevio.DeepClearUtil

/**
 * Screen-side access to the process-wide deep-clean model: its scan events, progress and the
 * per-app results, and deletion of the selected paths of one result.
 */
class DeepCleanViewModel(application: Application) : AndroidViewModel(application) {
    private val model = SelmeVioModel.getInstance(application)

    fun getScanEvents(): LiveData<ScanEvent> = model.scanEvents

    fun getProgress(): LiveData<Int> = model.progress

    fun getCount(): Int = model.count

    fun getClearDataList(): ArrayList<ClearDataModel> = model.clearDataList

    fun getTrashList(): List<ClearDataModel> = model.clearDataList

    fun scan2() {
        model.scan()
    }

    /** Returns the removed count followed by the paths that could not be deleted. */
    suspend fun deleteData(context: Context, dataModel: ClearDataModel): ArrayList<String> =
        DeepClearUtil.deleteSelected(context, dataModel)
}
