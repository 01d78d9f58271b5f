/*
 * Shared base for the exclusion-list view models: each subclass supplies the list type, content
 * URI, title, description and two LiveData lists, and implements load, refresh, add and remove.
 * One ContentObserver calls refreshExcludedApps whenever data at contentUri or a URI under it
 * changes. Subclasses choose when to call registerObserver and must pair it with
 * unregisterObserver, because the content resolver keeps the observer until then.
 */
package exclusion

import android.app.Application
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.exclusion.ExcludedAppData as AppData
import com.samsung.android.util.SemLog

abstract class ExcludedAppsBaseViewModel(application: Application) :
    AndroidViewModel(application) {

    /**
     * Numeric id of the list, used here only in the change log; the subclasses return 1, 2 or 3.
     */
    abstract val listType: Int
    abstract val contentUri: Uri

    val context: Context = application.applicationContext
    abstract val excludedApps: LiveData<List<AppData>>
    abstract val nonExcludedApps: LiveData<List<AppData>>
    abstract fun loadExcludedApps()
    /**
     * Does nothing by default; among these view models only the RAM list overrides it.
     */
    open fun saveExceptedApps(msgTitle: String?, msgBody: String?, appList: List<AppData>) {}
    abstract fun addExcludedApps(appList: List<AppData>)
    abstract fun removeExcludedApps(appList: List<AppData>)
    abstract fun refreshExcludedApps()


    abstract val title: String
    abstract val description: String


    // Reloads the excluded list whenever the data behind contentUri changes
    private val observer: ContentObserver = object : ContentObserver(Handler()) {
        // The Handler takes no looper argument, so this runs on the looper of the thread that
        // built the view model.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            SemLog.d(TAG, "Type: $listType onChange loadExcludedList")
            refreshExcludedApps()

        }
    }

    /**
     * Passing true also reports changes to URIs nested under contentUri.
     */
    fun registerObserver(){
        getApplication<Application>().contentResolver.registerContentObserver(
            contentUri,
            true,
            observer
        )
    }
    fun unregisterObserver(){
        getApplication<Application>().contentResolver.unregisterContentObserver(observer)
    }

    companion object {
        private const val TAG = "ExcludedListBaseViewModel"
    }
}
