/*
 * Shares one reference-counted helper that scans for junk files and reports the non-empty trash
 * categories, each labelled with a localized string. acquire creates the instance on first use and
 * counts each caller, while destroy uncounts it and tears the instance down only once the count
 * reaches zero. Both lock on the class object.
 */
package app.fenlarel

import android.content.Context
import com.qihoo.cleandroid.sdk.BaseClearHelper
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.samsung.android.sm_cn.R

class JunkClearHelper private constructor(context: Context, tag: String) : BaseClearHelper(context, tag) {
    /**
     * The same array sets the scan in init and drives the loop in getCategoryList, so both use one
     * set and order.
     */
    private val categoryTypes = intArrayOf(36, 32, 323, 33)

    override fun init() {
        setScanParams(12, categoryTypes)
    }

    override fun isContainProcess(): Boolean {
        return false
    }

    override fun getCategoryList(): List<TrashCategory?> {
        val list: ArrayList<TrashCategory?> = ArrayList<TrashCategory?>(8)
        for (category in categoryTypes) {
            var desc: String = ""
            when (category) {
                31 -> desc = mContext.getString(R.string.clear_sdk_trash_memory)
                323 -> desc = mContext.getString(R.string.clear_sdk_trash_adplugin)
                34 -> desc = mContext.getString(R.string.clear_sdk_trash_apk)
                35 -> desc = mContext.getString(R.string.clear_sdk_trash_bigfile)
                32 -> desc = mContext.getString(R.string.clear_sdk_trash_data)
                36 -> desc = mContext.getString(R.string.clear_sdk_trash_system)
                33 -> desc = mContext.getString(R.string.clear_sdk_trash_uninstalled)
            }
            addCategory(list, category, desc)
        }
        return list
    }

    // Adds the category from the shared helper only when it holds at least one item.
    fun addCategory(list: ArrayList<TrashCategory?>, key: Int, desc: String?) {
        val category: TrashCategory? =
            instance!!.getTrashCategory(12, key)
        if (category != null) {
            if (category.count > 0L) {
                category.desc = desc
                list.add(category)
            }
        }
    }

    override fun destroy(tag: String?): Boolean {
        synchronized(JunkClearHelper::class.java) {
            // The count drops before the check: after two acquire calls, the first destroy goes
            // 2→1 and returns false, the second goes 1→0 and runs the base teardown.
            setRefCount(refCount - 1)
            if (refCount == 0) {
                val result: Boolean = super.destroy(tag)
                if (result) {
                    // If the base teardown fails, the instance is kept with a count of zero, so
                    // the next acquire reuses it at count one.
                    clearInstance()
                }
                return result
            }
            return false
        }
    }

    companion object {
        private var instance: JunkClearHelper? = null
        private var refCount = 0

        /**
         * Returns the shared helper, creating it on first use, and counts one more user.
         */
        fun acquire(context: Context, tag: String): JunkClearHelper {
            synchronized(JunkClearHelper::class.java) {
                if (instance == null) {
                    // The tag passed to acquire is ignored, and later callers get the instance
                    // built with the first caller's context.
                    instance = JunkClearHelper(
                        context,
                        JunkClearHelper::class.java.simpleName
                    )
                }
                setRefCount(refCount + 1)
                return instance!!
            }
        }

        private fun setRefCount(count: Int) {
            refCount = count
        }

        private fun clearInstance() {
            instance = null
        }
    }
}
