/*
 * View model for the apps excluded from cleaning, backed by ExceptedAppsRepo, whose excepted and
 * installed LiveData become the two lists. It registers the base observer during construction and
 * unregisters it in onCleared, so provider changes trigger refreshExcludedApps for its whole life.
 * Reads and the notification run in viewModelScope. Inserts and deletes run in GlobalScope, so a
 * write started just before the screen closes still completes.
 */
package exclusion

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.exclusion.ExcludedAppData as AppData
import app.excepted.ExceptedAppsRepo
import app.highcpu.contract.SmProvider
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RamExceptedAppsViewModel(
    application: Application
) : ExcludedAppsBaseViewModel(application) {

    private val repository = ExceptedAppsRepo(application)

    override val title: String
    override val description: String

    init {
        SemLog.i(TAG, "Ram ExceptedApps ViewModel init")
        title = context.getString(R.string.apps_to_exclude_from_cleaning)
        description = context.getString(R.string.excepted_apps_list_description)
    }

    private val emptyText: String = context.getString(R.string.no_apps)

    override val excludedApps: LiveData<List<AppData>> = repository.getExceptedApps()
    override val nonExcludedApps: LiveData<List<AppData>> = repository.getInstalledApps()

    companion object {
        private val TAG = RamExceptedAppsViewModel::class.simpleName
        private val contentUri: Uri = SmProvider.ExceptedAppsColumns.exceptedAppsUri
    }

    /**
     * Runs after repository is initialized, because a change callback calls refreshExcludedApps,
     * which uses it.
     */
    init {
        registerObserver()
    }

    override val listType: Int get() = 1

    override val contentUri: Uri get() = Companion.contentUri

    override fun loadExcludedApps() {
        viewModelScope.launch {
            repository.refreshInstalledApps()
        }
    }

    override fun refreshExcludedApps() {
        viewModelScope.launch {
            repository.refreshExceptedApps()
        }
    }

    /**
     * Excluding an app deletes it from the repository's excepted set, and removeExcludedApps
     * inserts it; neither write is cancelled when this view model is cleared.
     */
    override fun addExcludedApps(appList: List<AppData>) {
        GlobalScope.launch {
            repository.deleteExceptedApps(appList)
        }
    }

    /**
     * Passes the optional title and body, together with the list, to the repository's notification
     * step.
     */
    override fun saveExceptedApps(msgTitle: String?, msgBody: String?, exceptedAppsList: List<AppData>) {
        viewModelScope.launch{
            repository.sendExceptedAppsNotification(
                msgTitle,
                msgBody,
                exceptedAppsList
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        unregisterObserver()
    }

    override fun removeExcludedApps(appList: List<AppData>) {
        GlobalScope.launch {
            repository.insertExceptedApps(appList)
        }
    }
}
