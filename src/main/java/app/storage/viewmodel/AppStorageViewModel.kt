/*
 * Groups media rows from a cursor-backed LiveData by owning package and publishes a count and
 * total size for each package. Each cursor emission starts an IO coroutine. The coroutine clears
 * the shared map and seeds entries for the tracked packages, the two hardcoded packages and an
 * "other" bucket. It then walks the cursor, adding each row's size to its package's entry or to
 * "other". Only entries with at least one row are kept; they are labelled through AppCategories
 * and posted to appSizes.
 */
package app.storage.viewmodel

import android.app.Application
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.clean2.AppCategories
import app.files2.VideoRecorderData
import app.mediacursor.MusicCursorLiveData
import com.samsung.android.util.SemLog
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppStorageViewModel(application: Application) : BaseViewModel(application) {
    private val context by lazy { application.applicationContext }

    /**
     * Emits the filtered, labelled list for each package; assigned once in init from the mediator.
     */
    val appSizes: LiveData<List<VideoRecorderData>>

    /**
     * Keyed by package name or other_key; cleared and reseeded on every emission, so counts never
     * carry over from an earlier cursor.
     */
    private val appMap = ConcurrentHashMap<String, VideoRecorderData>()

    init {

        val videoSizeCursor = MusicCursorLiveData(application)

        val sizes = MediatorLiveData<List<VideoRecorderData>>()
        // Every new cursor triggers a full recount off the main thread, which is why the result is
        // delivered with postValue rather than setValue.
        sizes.addSource(videoSizeCursor) { videos ->
            viewModelScope.launch(Dispatchers.IO) {
                appMap.clear()

                // Let's keep specific app packages in the UI list
                trackedPackages.forEach { pkgName -> appMap[pkgName] = VideoRecorderData(pkgName) }
                // Voice recorder and call packages keep their own entries
                appMap["com.sec.android.app.voicenote"] = VideoRecorderData("com.sec.android.app.voicenote")
                appMap["com.samsung.android.incallui"] = VideoRecorderData("com.samsung.android.incallui")

                // Otherwise, place it in the "other" section
                appMap[other_key] = VideoRecorderData(other_key)

                // A null or closed cursor skips counting, so every seeded entry keeps appCount 0
                // and an empty list is posted.
                if (videos != null && !videos.isClosed) {
                    while (!videos.isClosed && videos.moveToNext()) {
                        var pkgName = videos.getString(videos.getColumnIndex(MediaStore.Video.Media.OWNER_PACKAGE_NAME))
                        val size = videos.getLong(videos.getColumnIndex(MediaStore.Video.Media.SIZE))

                        SemLog.d(TAG, "get package name : $pkgName")

                        // Untracked owners, including a null package name, fall into the other
                        // bucket; two such rows of 5 and 7 bytes give other appCount 2 and appSize
                        // 12.
                        if (pkgName in trackedPackages) {
                            // No need to reassign pkgName
                        } else if (pkgName == "com.sec.android.app.voicenote"|| pkgName == "com.samsung.android.incallui") {
                            // keep the original package name

                        } else {
                            pkgName = other_key
                        }

                        // Every branch above leaves pkgName on a key that was seeded before the
                        // loop.
                        appMap[pkgName]?.apply {
                            appCount++
                            appSize += size
                        }
                    }
                    videos.close()
                }


                // Drops seeded entries that matched no rows.
                val allApps = appMap.values.filter { it.appCount > 0 }

                allApps.forEach { app ->
                    app.label = AppCategories.getAppTitle(context, app.pkgName)
                }

                sizes.postValue(allApps)
            }
        }
        appSizes = sizes
    }

    companion object {
        private val trackedPackages = AppCategories.packages
        private const val other_key = "other"
        private val TAG = AppStorageViewModel::class.simpleName
    }
}
