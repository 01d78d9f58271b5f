/*
 * Runs a deep-clear scan through the shared DeepClearHelper and turns the results into
 * ClearDataModel entries, which are published with totals and LiveData events. Construction
 * acquires the helper and registers the scan callback with a handler on a private HandlerThread.
 * scan starts the SDK scan. When it ends uncanceled, onAllTaskEnd rebuilds clearDataList,
 * totalSize and count from the helper's categories and then posts SCAN_END. During conversion each
 * child path is checked under external storage, and bytes in directories that can't be written or
 * entered are subtracted from that child's size. The model is kept as a process-wide singleton;
 * releaseSdk drops it, and release gives back the thread and the helper reference.
 */
package com.samsung.android.sm.storage.selmevio

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.qihoo.cleandroid.sdk.i.IClear
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo
import com.samsung.android.sm.storage.selmevio.data.ClearDataModel
import com.samsung.android.util.SemLog
import selmevio.DeepClearUtil
import scan.ScanEvent
import java.io.File

class SelmeVioModel private constructor(context: Context) {
    var totalSize: Long = 0
    var count = 0
    /**
     * Scratch total filled by isDeletable. createDataModel zeroes it before each child and
     * subtracts it from that child's size.
     */
    private var undeletableSize: Long = 0
    /**
     * Receives SCAN_START when the SDK starts. Receives SCAN_END with totalSize after an
     * uncanceled scan, or when scan finds the previous scan already finished.
     */
    val scanEvents: MutableLiveData<ScanEvent> = MutableLiveData<ScanEvent>()
    val progress: MutableLiveData<Int> = MutableLiveData<Int>()

    private val helper: DeepClearHelper = DeepClearHelper.acquire(context, TAG)
    val clearDataList = ArrayList<ClearDataModel>()

    private val scanCallback: IClear.ICallbackScan = object : IClear.ICallbackScan {
        // The overload without an index does nothing; only the indexed one logs.
        override fun onFoundJunk(mainType: Long, subType: Long, junkInfo: TrashInfo) {}

        override fun onFoundJunk(index: Int, mainType: Long, subType: Long, junkInfo: TrashInfo) {
            Log.i(
                TAG,
                "Scan onFoundJunk() -- " + index + "-" + junkInfo.desc + " : " + junkInfo.size + " / " + junkInfo.packageName + " / " + junkInfo.type + " / " + junkInfo.path
            )
            if (DeepClearUtil.getDebug()) {
                DeepClearUtil.logTrashInfo(junkInfo)
            }
        }

        override fun onAllTaskEnd(isCanceled: Boolean) {
            Log.d(TAG, "Scan onAllTaskEnd() isCanceled: " + isCanceled)
            // A canceled scan leaves the previous results and LiveData values as they were.
            if (isCanceled) {
                return
            }
            // Results are rebuilt from scratch, so repeated scans do not add to the old totalSize
            // and count.
            resetData()
            // This goes through getCategoryList, so only categories with a positive count arrive
            // here.
            convertSdkData(helper.categoryList)
            progress.postValue(100)
            scanEvents.postValue(ScanEvent(ScanEvent.ScanPhase.SCAN_END, totalSize))
        }

        override fun onProgressUpdate(index: Int, total: Int, scanningItem: String) {
            // Integer division: index 57 posts 5 and index 9 posts 0. The total argument is not
            // used.
            progress.postValue(index / 10)
        }

        override fun onSingleTaskEnd(mainType: Int, subType: Long, trashSize: Long) {
            Log.d(TAG, "Scan onSingleTaskEnd() - " + mainType + " : " + trashSize + " / " + subType)
        }

        override fun onStart() {
            Log.i(TAG, "Scan onStart()")
            scanEvents.postValue(ScanEvent(ScanEvent.ScanPhase.SCAN_START, 0))
        }
    }

    /**
     * Passed to registerCallback alongside the scan callback. Every method of this callback is
     * empty.
     */
    private val clearCallback: IClear.ICallbackClear = EmptyClearCallback()
    class EmptyClearCallback: IClear.ICallbackClear {
        override fun onStart() {
        }

        override fun onProgressUpdate(index: Int, total: Int, junkInfo: TrashInfo) {
        }

        override fun onFinish(isCanceled: Boolean) {
        }
    }

    private val cleanThread = HandlerThread(TAG)
    private var handler: Handler? = null

    init {
        Log.i(TAG, "SelmeVioModel init")
        // The thread must be started before its looper is read, since HandlerThread returns no
        // looper until it is running.
        cleanThread.start()
        handler = Handler(cleanThread.looper)

        helper.registerCallback(scanCallback, clearCallback, handler)
    }

    // A directory counts as deletable only if it can be written and entered and holds something deletable;
    // the size of directories that can't be written or entered is added to undeletableSize.
    fun isDeletable(file: File): Boolean {
        // A plain file, or a directory whose listing returns null, counts as deletable. An empty
        // writable directory does not, because no child sets the flag back to true.
        var deletable = true
        if (file.isDirectory) {
            val subFiles = file.listFiles()
            if (subFiles != null) {
                // The whole size of a directory that can't be written or entered goes into
                // undeletableSize, and its children are not visited.
                if (!file.canWrite() || !file.canExecute()) {
                    undeletableSize += getFileSize(file)
                    deletable = false
                } else {
                    deletable = false
                    // Every child is visited even after a deletable one is found, so
                    // undeletableSize also collects blocked subdirectories deeper down.
                    for (subFile in subFiles) {
                        if (isDeletable(subFile)) {
                            deletable = true
                        }
                    }
                }
            }
        }
        return deletable
    }

    fun convertSdkData(trashCategories: List<*>) {
        Log.i(TAG, "convertSDKData2SM()")
        if (trashCategories.isEmpty()) {
            return
        }
        // Only the first category of type 32 that has a non-empty info list is converted; the
        // method returns right after it.
        for (trashCategory in trashCategories as java.util.List<TrashCategory>) {
            if (trashCategory.type == 32) {
                if (trashCategory.trashInfoList != null) {
                    if (trashCategory.trashInfoList.size > 0) {
                        val iterator = trashCategory.trashInfoList.iterator()
                        while (iterator.hasNext()) {
                            val info = iterator.next()
                            // Skips entries of type 322. Also skips entries with no package name
                            // and packages matched by DeepClearUtil.isWeChatOrQQ.
                            if (info.type != 322) {
                                if (TextUtils.isEmpty(info.packageName)) {
                                    Log.e(TAG, "convertSDKData2SM ", Exception("pkg name is null"))
                                } else {
                                    val pkg = info.packageName
                                    if (!DeepClearUtil.isWeChatOrQQ(pkg)) {
                                        createDataModel(info)
                                    }
                                }
                            }
                        }
                        // count is the number of packages kept, not the number of child paths.
                        count = clearDataList.size
                        Log.i(TAG, "Find trash data! Count: $count, Size: $totalSize")
                        return
                    }
                }
            }
        }
    }

    private fun createDataModel(trashInfo: TrashInfo) {
        val pkg = trashInfo.packageName
        Log.i(TAG, "createDataModel() package: $pkg")
        // Child entries come from the bundle's "subList". If it is missing or empty, the error
        // below is logged and no model is added.
        val childList = trashInfo.bundle.getParcelableArrayList<TrashInfo>("subList")
        if (childList != null) {
            if (childList.size > 0) {
                Log.i(TAG, "createDataModel() child size: " + childList.size)
                val desc = trashInfo.desc
                val data = ClearDataModel(pkg, desc)
                val iterator: Iterator<TrashInfo> = childList.iterator()
                while (iterator.hasNext()) {
                    val child = iterator.next()
                    // Reset for each child, so the subtraction below uses only the blocked bytes
                    // found under this child's path.
                    undeletableSize = 0
                    val isDeletable = isDeletable(
                        File(
                            Environment.getExternalStorageDirectory(),
                            child.path
                        )
                    )
                    val childModel: ClearDataModel
                    // Example: a child reporting 1000 bytes with a 300-byte blocked subdirectory
                    // is kept with 700 bytes. If the blocked part is 1000 bytes or more, the child
                    // is dropped.
                    val childSize = child.size - undeletableSize
                    if (isDeletable == true && childSize > 0) {
                        childModel = ClearDataModel(pkg, child.desc, child.type, child.clearAdvice, child.path, childSize, child.isSelected)
                        data.subDatas.add(childModel)
                        // data.size accumulates the sizes of the kept children.
                        data.size = data.size + childModel.size
                    } else
                        Log.i(
                            TAG,
                            "createDataModel() child undeletable, path:" + child.path + ", size : " + child.size + ", undeletable size: " + undeletableSize
                        )
                }
                // Packages with no kept children are left out of clearDataList.
                if (!data.subDatas.isEmpty() == true) {
                    clearDataList.add(data)
                }
                totalSize += data.size
                return
            }
        }
        SemLog.e(TAG, "createDataModel() Sub list is null!")
    }

    /**
     * Recursively sums file lengths; a directory whose listing returns null adds 0.
     */
    fun getFileSize(file: File): Long {
        var size: Long = 0
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files != null) {
                for (f in files) {
                    size += getFileSize(f)
                }
            }
        } else {
            size += file.length()
        }
        return size
    }

    fun resetData() {
        // Each model's child list is emptied before the outer list is cleared.
        val iterator: Iterator<ClearDataModel> = clearDataList.iterator()
        while (iterator.hasNext()) {
            iterator.next().subDatas.clear()
        }
        totalSize = 0
        count = 0
        clearDataList.clear()
    }

    fun isScanning(): Boolean {
        // Helper status 4 is what this model treats as a scan in progress.
        return helper.status == 4
    }

    fun release() {
        if (handler != null) {
            // Pending messages are removed before quitSafely, so the thread has nothing queued
            // left to deliver.
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        cleanThread.quitSafely()

        helper.unregisterCallback(scanCallback, clearCallback)
        // Gives back this model's helper reference. The SDK helper itself is destroyed only when
        // no other acquire is still outstanding.
        helper.destroy(TAG)
    }

    fun releaseSdk() {
        Log.d(TAG, "releaseSDK")
        // Clearing the singleton first makes the next getInstance build a new model, and that
        // model acquires the helper again.
        setInstance(null)
        release()
    }

    fun scan() {
        if (isScanning()) {
            Log.i(TAG, "scan() isScanning, do not start another scan process")
            return
        }
        Log.i(TAG, "scan() isScanFinished: " + helper.isScanFinished + " status:" + helper.status)
        // A finished scan is not run again; SCAN_END is posted again with the current totalSize.
        if (helper.isScanFinished) {
            scanEvents.postValue(ScanEvent(ScanEvent.ScanPhase.SCAN_END, totalSize))
        } else {
            helper.scan() // Start scan.
        }
    }

    // Singleton
    companion object {
        private const val TAG = "SelmeVioModel"

        private var sInstance: SelmeVioModel? = null

        /**
         * Double-checked: the lock is taken only when no instance exists. The second check inside
         * it keeps two threads from each building a model and each acquiring the helper.
         */
        fun getInstance(context: Context): SelmeVioModel {
            var instance = peekInstance()
            if (instance == null) {
                synchronized(this) {
                    instance = peekInstance()
                    if (instance == null) {
                        instance = SelmeVioModel(context)
                        setInstance(instance)
                    }
                }
            }
            return instance!!
        }

        protected fun peekInstance(): SelmeVioModel? {
            return sInstance
        }

        protected fun setInstance(instance: SelmeVioModel?) {
            sInstance = instance
        }
    }
}
