/*
 * Exposes two LiveData summaries of video storage. videoRecordings turns an aggregate cursor for
 * one fixed package into a single VideoRecorderData, reading the size from the first row's column
 * 0 and the count from column 1. allVideos recounts a package-filtered cursor in an IO coroutine
 * on each emission. The inner mapper walks every row, adding to the view model's size and count
 * fields, but keeps media items only for the first rows. The summary is then posted paired with
 * that list.
 */
package app.storage.viewmodel

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.files2.CursorMapper
import app.files2.MediaItem
import app.files2.VideoRecorderData
import app.mediacursor.PackageVideoCursorLiveData
import app.mediacursor.VideoStatsCursorLiveData
import com.samsung.android.sm_cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecordingStorageViewModel(application: Application) : BaseViewModel(application) {
    private val context by lazy { application.applicationContext }

    /**
     * Running totals that CursorSizeMapper adds to; they are read after mapCursor returns to build
     * the allVideos summary.
     */
    private var totalSize = 0L
    private var count = 0

    private val cursorMapper = CursorSizeMapper()

    val videoRecordings = VideoStatsCursorLiveData(application, "com.samsung.android.app.smartcapture").map {
        // These locals shadow the fields, so this mapping never touches the allVideos totals; a
        // null, closed or empty cursor yields count 0 and size 0.
        var count = 0
        var totalSize = 0L

        it?.let {
                if (!it.isClosed && it.moveToFirst()) {
                    // Columns are read by position: 0 as total size, 1 as count.
                    totalSize = it.getLong(0)
                    count = it.getInt(1)
                }
        }

        VideoRecorderData("com.samsung.android.app.smartcapture", context.getString(R.string.video_screen_recordings), appCount = count, appSize = totalSize)
    }

    val allVideos: LiveData<Pair<VideoRecorderData, List<MediaItem>>>

    init {
        val allVideosSource = PackageVideoCursorLiveData(application, "other")
        val videos = MediatorLiveData<Pair<VideoRecorderData, List<MediaItem>>>()
        videos.addSource(allVideosSource) { cursor ->
            viewModelScope.launch(Dispatchers.IO) {
                // Reset before mapping because mapCursor only adds; without it each emission would
                // add onto the previous totals.
                totalSize = 0L
                count = 0
                val list = cursorMapper.mapCursor(cursor)
                videos.postValue(VideoRecorderData("other", context.getString(R.string.video_all_videos), appCount = count, appSize = totalSize) to list)
            }
        }
        allVideos = videos
    }

    private inner class CursorSizeMapper : CursorMapper{

        override fun mapCursor(cursor: Cursor?): List<MediaItem> {
            val mediaList = ArrayList<MediaItem>()

            if (cursor != null && !cursor.isClosed) {
                while (!cursor.isClosed && cursor.moveToNext()) {
                    val size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))
                    // count is tested before it is incremented, so rows seen at counts 0 through 8
                    // are kept: at most nine items, while size and count still cover all rows.
                    if (count <= 8) {
                        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                        val duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                        // Every item gets id 0L and false; the duration is stored in position.
                        mediaList.add(MediaItem(0L, false, path, size).apply { position = duration})
                    }

                    totalSize += size
                    count++
                }
                // The mapper closes the cursor itself once every row has been read.
                cursor.close()
            }

            return mediaList
        }
    }
}
