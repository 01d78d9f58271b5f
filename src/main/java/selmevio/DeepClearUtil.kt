/*
 * Helpers for a deep-clear screen. deleteSelected removes the selected children of a
 * ClearDataModel on the IO dispatcher, tries to delete each one's file under external storage, and
 * reports a count plus the paths that failed. The other helpers log a TrashInfo with its children,
 * match two fixed package names and start the detail activity for a chosen index.
 */
package selmevio

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import androidx.fragment.app.Fragment
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import com.samsung.android.sm.storage.junkclean.data.JunkFileCleaner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.util5.SafUtils
import java.io.File

object DeepClearUtil {

    /**
     * Compile-time false; read only through getDebug.
     */
    private val DEBUG = false

    /**
     * Deletes the selected children of [parentDataModel]. The first entry of the
     * returned list is the number of removed children, the rest are paths that
     * could not be deleted.
     */
    @JvmStatic
    suspend fun deleteSelected(context: Context?, parentDataModel: ClearDataModel): ArrayList<String> {
        val pathList = ArrayList<String>()
        withContext(Dispatchers.IO) {
            try {
                // Waits one second before any deletion begins.
                delay(1000)
            } catch (e: InterruptedException) {
                Log.i("ClearUtil", "InterruptedException() -- sleep")
                e.printStackTrace()
            }
            Log.i("ClearUtil", "deleteSelectedModel() ParentModel: $parentDataModel")
            val junkFileCleaner = JunkFileCleaner(context)
            // Child paths are resolved relative to the external storage root.
            val externalStorage = Environment.getExternalStorageDirectory()
            var count = 0
            var subIndex = 0
            // The index advances only past unselected children, because removeAt shifts later
            // items down. For example, with [A selected, B, C selected], A is removed at 0, B
            // moves to 0 and is passed, then C is removed at 1, so the count is 2.
            while (subIndex < parentDataModel.subDatas.size) {
                val childDataModel = parentDataModel.subDatas[subIndex]
                Log.i("ClearUtil", "ChildModel: $childDataModel")
                if (childDataModel.isSelect) {
                    // A null path becomes empty, which skips deletion, but the child is still
                    // removed below.
                    val path = childDataModel.path ?: ""
                    val file = File(externalStorage, path)
                    Log.i("ClearUtil", "del path: " + file.absolutePath)
                    // Paths recognised as Android data files are deleted even when exists() is
                    // false.
                    if (path.isNotEmpty() && (SafUtils.isAndroidDataFile(file.absolutePath) || file.exists())) {
                        if (!junkFileCleaner.deleteFileOrDir(file)) {
                            Log.i("ClearUtil", "Delete above path fail!!")
                            // Only failed deletions are recorded, as the relative path.
                            pathList.add(path)
                        }
                    } else {
                        Log.e("ClearUtil", "file is not exists " + file.absolutePath)
                    }
                    // Removal and size subtraction happen whether the delete succeeded, failed or
                    // was skipped; a child of size 300 under a parent of 1000 leaves 700.
                    parentDataModel.subDatas.removeAt(subIndex)
                    parentDataModel.size -= childDataModel.size
                    count++
                } else {
                    subIndex++
                }
            }
            // The count is prepended as a string, so with nothing selected the result is ["0"].
            pathList.add(0, count.toString())
        }
        return pathList
    }

    @JvmStatic
    fun logTrashInfo(trashInfo: TrashInfo) {
        Log.i("ClearUtil", "[Parent] desc: " + trashInfo.desc + ", packageName: " + trashInfo.packageName + ", path: " + trashInfo.path + ", isSelected: " + trashInfo.isSelected + ", type: " + trashInfo.type + ", dataType: " + trashInfo.dataType + ", clearType: " + trashInfo.clearType + ", clearAdvice: " + trashInfo.clearAdvice)
        // Children are read from the "subList" bundle entry, and only one level is logged.
        val list = trashInfo.bundle.getParcelableArrayList<TrashInfo>("subList")
        if (list != null) {
            for (childInfo in list) {
                Log.i("ClearUtil", "[Child] desc: " + childInfo.desc + ", packageName: " + childInfo.packageName + ", path: " + childInfo.path + ", isSelected: " + childInfo.isSelected + ", type: " + childInfo.type + ", dataType: " + childInfo.dataType + ", clearType: " + childInfo.clearType + ", clearAdvice: " + childInfo.clearAdvice)
            }
        }
    }

    fun getDebug(): Boolean {
        return DEBUG
    }

    @JvmStatic
    fun isWeChatOrQQ(packageName: String): Boolean {
        // Exact match against two fixed package names.
        return "com.tencent.mm" == packageName || "com.tencent.mobileqq" == packageName
    }

    @JvmStatic
    fun startDeepClearDetail(fragment: Fragment, index: Int) {
        val intent = Intent("com.samsung.android.sm.ACTION_DEEP_CLEAR_DETAIL")
        intent.putExtra("key_trash_info_index", index)
        try {
            // The chosen index travels as an extra, and any result comes back to the fragment with
            // request code 1000.
            fragment.startActivityForResult(intent, 1000)
        } catch (e: ActivityNotFoundException) {
            // When no activity handles the action, only the stack trace is printed.
            e.printStackTrace()
        }
    }

}
