package app.clean

import android.app.Application
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import app.files2.MediaItem
import app.files2.VideoRecorderData
import app.mediacursor.ImageCursorLiveData
import app.storage.viewmodel.BaseViewModel
import com.samsung.android.sm_cn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * All images on the primary storage: a summary row (count and total size) and the newest images
 * for the preview, rebuilt on every cursor emission.
 */
class AllImageCategoryViewModel(application: Application) : BaseViewModel(application) {
    private val context = application.applicationContext

    val pages: LiveData<Pair<VideoRecorderData, List<MediaItem>>>

    init {
        val images = ImageCursorLiveData(application, false)
        val result = MediatorLiveData<Pair<VideoRecorderData, List<MediaItem>>>()
        result.addSource(images) { cursor ->
            viewModelScope.launch(Dispatchers.IO) {
                result.postValue(mapCursor(cursor))
            }
        }
        pages = result
    }

    private fun mapCursor(cursor: Cursor?): Pair<VideoRecorderData, List<MediaItem>> {
        val list = ArrayList<MediaItem>()
        var count = 0
        var totalSize = 0L
        if (cursor != null && !cursor.isClosed) {
            val idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            val pathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
            if (cursor.moveToFirst()) {
                do {
                    val size = cursor.getLong(sizeIndex)
                    // Only the first rows are kept for the preview; every row adds to the totals.
                    if (count < PREVIEW_COUNT) {
                        list.add(MediaItem(cursor.getLong(idIndex), false, cursor.getString(pathIndex), size))
                    }
                    totalSize += size
                    count++
                } while (!cursor.isClosed && cursor.moveToNext())
            }
        }
        val info = VideoRecorderData("image", context.getString(R.string.all_images), appCount = count, appSize = totalSize)
        return info to list
    }

    companion object {
        private const val PREVIEW_COUNT = 9
    }
}
