/*
 * View model for the payment-protection list, backed by PaymentProtectRepo, whose protected and
 * installed LiveData become the excluded and non-excluded lists. Loads and refreshes run on the
 * TaskRunner executor inside viewModelScope, so they stop when the view model is cleared. Add and
 * remove map to the opposite repository calls: excluding an app removes it from the protected set,
 * and removing adds it back. As a SelectionState it also drives an on/off switch, keeping the flag
 * in PaymentSafetyConfig and copying it to PaymentAppManager.
 */
package exclusion

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.exclusion.ExcludedAppData as AppData
import app.excepted.PaymentAppManager
import app.excepted.PaymentProtectRepo
import app.highcpu.contract.SmProvider
import app.sort.SelectionState
import app.threat2.PaymentSafetyConfig
import app.util5.TaskRunner
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class PaymentProtectedAppsViewModel(application: Application) :
    ExcludedAppsBaseViewModel(application), SelectionState {

    private val repository = PaymentProtectRepo(application)

    override val title: String

    init {
        SemLog.i(TAG, "Payment ProtectedApps ViewModel init")
        title = context.getString(R.string.pay_safety_title)
    }

    private val emptyText: String = context.getString(R.string.no_apps)

    /**
     * String resource ids for the switch's on and off labels, returned as-is by getConfig.
     */
    private val switchOptions = Pair(R.string.switch_on, R.string.switch_off)

    override val excludedApps: LiveData<List<AppData>> = repository.protectedAppsData
    override val nonExcludedApps: LiveData<List<AppData>> = repository.installedAppsData

    companion object {
        val TAG = SecurityExceptedAppsViewModel::class.simpleName
        val contentUri: Uri = SmProvider.ProtectedAppsColumns.protectedAppsUri
    }


    override val listType: Int
        get() = 3

    override val contentUri: Uri
        get() = Companion.contentUri

    override val description: String
        get() = ""

    /**
     * Fills only the installed-app list; the protected list is filled by refreshExcludedApps.
     */
    override fun loadExcludedApps() {
        val scope: CoroutineScope = viewModelScope
        val context = TaskRunner.getInstance().executor.asCoroutineDispatcher()
        scope.launch(context) {
            repository.loadInstalledApps()
        }
    }

    override fun refreshExcludedApps() {
        viewModelScope.launch(TaskRunner.getInstance().executor.asCoroutineDispatcher()) {
            repository.reloadProtectedApps()
        }
    }

    /**
     * Runs on the caller's thread, unlike the loads above, which use the executor.
     */
    override fun addExcludedApps(appList: List<AppData>) {
        repository.removeProtectedApps(appList)
    }

    override fun removeExcludedApps(appList: List<AppData>) {
        repository.addProtectedApps(appList)

    }

    override fun getConfig(): Pair<Int, Int>
        = switchOptions

    /**
     * Reads a new PaymentSafetyConfig each time, so the switch reflects the stored flag, not a
     * cached value.
     */
    override fun isSelected(): Boolean {
        return PaymentSafetyConfig(context).isSafetyEnabled

    }

    /**
     * Stores the flag first, then the mode as 1 for on or 0 for off; for example,
     * setSelected(false) stores 0.
     */
    override fun setSelected(selected: Boolean) {
        val pref = PaymentSafetyConfig(context)
        pref.isSafetyEnabled = selected
        val pm = PaymentAppManager(context)
        pm.updateModeInDb(if (selected) 1 else 0)
    }


}
