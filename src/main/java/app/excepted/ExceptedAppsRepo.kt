/*
 * Keeps the user's excepted apps in a content provider and exposes two sorted LiveData lists:
 * excepted apps that are still installed, and installed non-system apps that are not yet excepted.
 * The refresh methods run on a dispatcher built from the shared task runner's executor. They read
 * the provider and the package manager, sort by label and post the result. Reading the excepted
 * list also deletes rows whose package is no longer installed. Insert and delete write to the
 * provider without posting, so the LiveData changes only on the next refresh.
 */
package app.excepted

import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.exclusion.ExcludedAppData
import app.highcpu.contract.SmProvider.ExceptedAppsColumns
import app.logging4.SaLogger
import app.sort.AppLabelComparator
import com.samsung.android.util.SemLog
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import app.util5.AppManagerUtils
import app.util5.TaskRunner
import app.util6.PlatformCompat
import app.util6.SepGlobalCompat
import java.util.Collections

class ExceptedAppsRepo(private val context: Context) {

    /**
     * Written only by refreshExceptedApps through postValue, which works from the background
     * dispatcher.
     */
    private val exceptedApps = MediatorLiveData<List<ExcludedAppData>>()
    private val installedApps = MediatorLiveData<List<ExcludedAppData>>()
    /**
     * Dispatcher over the task runner's executor; every withContext block in this class runs on
     * it.
     */
    private val scope = TaskRunner.getInstance().executor.asCoroutineDispatcher()

    // Deletes all given apps in one statement: (package_name,uid,pre_excepted) IN (VALUES ...)
    suspend fun deleteExceptedApps(list: List<ExcludedAppData>) = withContext(scope) {
        val inParams = StringBuilder()
        // An empty list leaves the builder empty, so no delete is issued.
        if (!list.isNullOrEmpty()) {
            inParams.append("(")
                .append("package_name")
                .append(",")
                .append("uid")
                .append(",")
                .append("pre_excepted")
                .append(") IN (VALUES ")
            for (excludedAppData in list) {
                // Each app adds a tuple with a trailing comma, e.g. apps a/0 and b/10 give
                // (package_name,uid,pre_excepted) IN (VALUES ("a",0,T),("b",10,T)) once closed.
                // The package name is written into the SQL text and no selection args are passed.
                inParams.append("(\"")
                    .append(excludedAppData.pkgName)
                    .append("\",")
                    .append(excludedAppData.uid)
                    .append(",")
                    .append(ExceptedAppsColumns.typeExcluded)
                    .append("),")
            }
            if (inParams.isNotEmpty()) {
                // Removes the last tuple's trailing comma before closing the VALUES list.
                inParams.deleteCharAt(inParams.length - 1)
                inParams.append(")")

                val contentResolver = context.contentResolver
                contentResolver.delete(
                    ExceptedAppsColumns.exceptedAppsUri,
                    inParams.toString(),
                    null
                )
            }
        }
    }

    fun getExceptedApps(): LiveData<List<ExcludedAppData>> {
        return exceptedApps
    }

    // Entries whose package is no longer installed are removed from the provider.
    suspend fun loadExceptedApps(): MutableList<ExcludedAppData> {
        val exceptedAppList = mutableListOf<ExcludedAppData>()
        val invalidList = mutableListOf<ExcludedAppData>()
        val cr = context.contentResolver
        // Binds pre_excepted to typeExcluded, so only rows of that type are read.
        val selection = String.format("%s=?", "pre_excepted")
        cr.query(
            ExceptedAppsColumns.exceptedAppsUri,
            arrayOf("uid", "package_name"),
            selection,
            arrayOf(ExceptedAppsColumns.typeExcluded.toString()),
            null
        )?.use {
            val uidIndex = it.getColumnIndex("uid")
            val packageNameIndex = it.getColumnIndex("package_name")
            while (it.moveToNext()) {
                val packageName = it.getString(packageNameIndex)
                val uid = it.getInt(uidIndex)
                val excludedApp = ExcludedAppData(packageName, uid)
                // The stored uid value is passed as the user argument to the installed check.
                if (isPackageInstalled(context, excludedApp.pkgName, excludedApp.uid))
                    exceptedAppList.add(excludedApp)
                else
                    invalidList.add(excludedApp)
            }
            // Runs after the cursor has been read. An empty invalid list issues no delete.
            deleteExceptedApps(invalidList)
        }
        return exceptedAppList
    }

    /**
     * Reads every row without a pre_excepted filter and joins name and uid with no separator, e.g.
     * "com.a" and "10" give "com.a10".
     */
    fun queryExceptedPackageNames(): ArrayList<String> {
        val cr = context.contentResolver
        val packageNameList = ArrayList<String>()
        cr.query(
            ExceptedAppsColumns.exceptedAppsUri,
            arrayOf("uid", "package_name"),
            null,
            null,
            null
        )?.use {
            val uidIndex = it.getColumnIndex("uid")
            val packageNameIndex = it.getColumnIndex("package_name")
            while (it.moveToNext()) {
                val pkgName = it.getString(packageNameIndex)
                val pkgUid = it.getString(uidIndex)
                packageNameList.add(pkgName + pkgUid)
            }
        }
        return packageNameList
    }

    fun getInstalledApps(): LiveData<List<ExcludedAppData>> {
        return installedApps
    }

    suspend fun loadInstalledPackages(): ArrayList<ExcludedAppData> {
        val pm = context.packageManager
        val appInfoForAllUsers =
            AppManagerUtils.getInstalledPackagesForAllUsers(context) as List<android.content.pm.PackageInfo>
        val installedPackages = ArrayList<ExcludedAppData>()
        // Loaded first so that excepted apps can be skipped; this also prunes stale rows.
        val exceptedAppList = loadExceptedApps()
        if (appInfoForAllUsers.isNotEmpty()) {
            for (packageInfo in appInfoForAllUsers) {
                val flag = packageInfo.applicationInfo!!.flags
                // Skips system apps and updated system apps.
                if ((flag and ApplicationInfo.FLAG_SYSTEM) != 0 || (flag and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    continue
                }
                val packageName = packageInfo.packageName
                // Converts the app uid to a user id, the same kind of value used to build the
                // excepted entries.
                val userId = SepGlobalCompat.getUserIdOf(packageInfo.applicationInfo!!.uid)
                val excludedAppData = ExcludedAppData(packageName, userId)
                // Matching relies on ExcludedAppData equality through List.contains.
                if (containsApp(exceptedAppList, excludedAppData)) continue
                val label = packageInfo.applicationInfo!!.loadLabel(pm)
                // Falls back to the package name when the label is empty.
                if (label.isNotEmpty()) {
                    excludedAppData.title = label.toString()
                } else {
                    excludedAppData.title = packageInfo.packageName
                }
                installedPackages.add(excludedAppData)
            }
        }
        return installedPackages
    }

    suspend fun insertExceptedApps(list: List<ExcludedAppData>) {
        withContext(scope) {
            val cv = ArrayList<ContentValues>()
            for (excludedAppData in list) {
                // Apps that are not installed are dropped without notice. bulkInsert still runs,
                // even with an empty array.
                if (isPackageInstalled(context, excludedAppData.pkgName, excludedAppData.uid)) {
                    val excepted = ContentValues()
                    excepted.put("package_name", excludedAppData.pkgName)
                    // The uid is stored as text.
                    excepted.put("uid", excludedAppData.uid.toString())
                    excepted.put("pre_excepted", ExceptedAppsColumns.typeExcluded)
                    cv.add(excepted)
                }
            }
            context.contentResolver
                .bulkInsert(ExceptedAppsColumns.exceptedAppsUri, cv.toTypedArray())
        }
    }

    private fun containsApp(
        exceptedAppList: MutableList<ExcludedAppData>,
        excludedAppData: ExcludedAppData
    ): Boolean {
        // The empty check only short-circuits; contains on an empty list would also return false.
        return if (exceptedAppList.isNotEmpty()) {
            exceptedAppList.contains(excludedAppData)
        } else false
    }

    /**
     * Any exception, such as an unknown package, counts as not installed and is logged as a
     * warning.
     */
    private fun isPackageInstalled(context: Context, packageName: String, uId: Int): Boolean {
        var installed: Boolean
        try {
            installed = PlatformCompat.getApplicationInfoAsUser(
                context.packageManager,
                packageName,
                uId
            ) != null
        } catch (e: Exception) {
            SemLog.w(TAG, "Application Info cannot Found", e)
            installed = false
        }
        return installed
    }

    suspend fun refreshExceptedApps() = withContext(scope) {
        SemLog.d(TAG, "loadExceptedAppsInfo")
        val exceptedApps = loadExceptedApps()
        // Sorts in place and posts the same list. The qualified this targets the field, which the
        // local variable shadows.
        exceptedApps.run { sort() }.run { this@ExceptedAppsRepo.exceptedApps.postValue(this) }
    }

    suspend fun refreshInstalledApps() = withContext(scope) {
        SemLog.d(TAG, "loadInstalledPackageList")
        val installedApps = loadInstalledPackages()
        // Same flow as refreshExceptedApps, for apps that can still be excepted.
        installedApps.run { sort() }.run { this@ExceptedAppsRepo.installedApps.postValue(this) }
    }

    /**
     * Returns its receiver so it can be chained with run.
     */
    private fun MutableList<ExcludedAppData>.sort(): MutableList<ExcludedAppData> {
        sortApps(this)
        return this
    }

    private fun sortApps(list: MutableList<ExcludedAppData>) {
        val appLabelComparator = AppLabelComparator()
        // The order comes from AppLabelComparator's comparator.
        Collections.sort(list, appLabelComparator.comparator)
    }

    suspend fun sendExceptedAppsNotification(
        screenID: String?,
        eventID: String?,
        list: List<ExcludedAppData>
    ) =
        withContext(scope) {
            // Joins package names with a trailing space, e.g. "a b ". An empty list gives an empty
            // string, so no event is logged.
            val packageName = StringBuilder()
            for (excludedAppData in list) {
                packageName.append(excludedAppData.pkgName).append(" ")
            }
            val appList = packageName.toString()
            if (!TextUtils.isEmpty(appList)) {
                SaLogger.insertEventLog(screenID, eventID, appList)
            }
        }

    companion object {
        private const val TAG = "ExceptedAppsRepo"
    }
}
