/*
 * View model for the security trusted-apps list, backed by ZalraBexListRepo: its excepted data is
 * the excluded list, and its allow-list data is the pool to pick from. Every repository call runs
 * on the TaskRunner executor. Loads and refreshes live in viewModelScope, while inserts and
 * removals use GlobalScope and outlive the view model. The base observer is registered at
 * construction and removed in onCleared, so any change under the secure-apps URI reloads the
 * excepted list.
 */
package exclusion

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.exclusion.ExcludedAppData as AppData
import app.excepted.ZalraBexListRepo
import app.highcpu.contract.SmProvider
import app.util5.TaskRunner
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class SecurityExceptedAppsViewModel(application: Application) :
    ExcludedAppsBaseViewModel(application) {

    private val repository = ZalraBexListRepo(application)

    override val title: String
    override val description: String

    init {
        SemLog.i(TAG, "Security ExceptedApps ViewModel init")
        title = context.getString(R.string.security_trusted_apps_title)
        description = context.getString(R.string.security_trusted_apps_description)
    }

    private val emptyText: String = context.getString(R.string.no_apps)

    override val excludedApps: LiveData<List<AppData>> = repository.exceptedAppsData
    override val nonExcludedApps: LiveData<List<AppData>> = repository.allowListData

    companion object {
        private val TAG = SecurityExceptedAppsViewModel::class.simpleName
        private val contentUri: Uri = SmProvider.SecureAppsColumns.secureAppsUri
    }

    /**
     * Placed after repository and the LiveData fields are set, so an early change callback already
     * finds the repository.
     */
    init {
        registerObserver()
    }

    override val listType: Int
        get() = 2

    override val contentUri: Uri
        get() = Companion.contentUri

    /**
     * Loads the allow list behind nonExcludedApps; the excepted list itself comes only from
     * refreshExcludedApps.
     */
    override fun loadExcludedApps() {
        val scope: CoroutineScope = viewModelScope
        val context = TaskRunner.getInstance().executor.asCoroutineDispatcher()
        scope.launch(context) {
            repository.loadAllowList()
        }
    }

    override fun refreshExcludedApps() {
        viewModelScope.launch(TaskRunner.getInstance().executor.asCoroutineDispatcher()){
            repository.loadExceptedApps()
        }
    }

    /**
     * As in the other lists, excluding maps to removal from the repository's excepted set, and
     * removeExcludedApps maps to insertion.
     */
    override fun addExcludedApps(appList: List<AppData>) {
        val scope: CoroutineScope = GlobalScope
        val context = TaskRunner.getInstance().executor.asCoroutineDispatcher()
        scope.launch(context) {
            repository.removeExceptedApps(appList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterObserver()
    }

    override fun removeExcludedApps(appList: List<AppData>) {
        val scope: CoroutineScope = GlobalScope
        val context = TaskRunner.getInstance().executor.asCoroutineDispatcher()
        scope.launch(context) {
            repository.insertExceptedApps(appList)
        }
    }
}
