/*
 * Wraps the cleaning SDK's base helper as one shared, reference-counted object that scans only
 * trash type 32, using the parameter 13. acquire builds the shared instance on first use and
 * counts its callers. destroy counts them back down and calls the base destroy only when the count
 * reaches zero. getCategoryList asks the shared instance for each configured type. It keeps only
 * categories that the SDK returns with a positive count, each given a localized description.
 */
package com.samsung.android.sm.storage.selmevio

import android.content.Context
import android.util.Log
import com.qihoo.cleandroid.sdk.BaseClearHelper
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

class DeepClearHelper private constructor(context: Context, tag: String) : BaseClearHelper(context, tag) {
    override fun isContainProcess(): Boolean {
        return false
    }

    /**
     * This is the only scan type. init passes it to the SDK and getCategoryList walks the same
     * array, so the two stay in step.
     */
    private val scanTypes = intArrayOf(32)

    override fun init() {
        setScanParams(13, scanTypes)
    }

    override fun getCategoryList(): List<TrashCategory> {
        val cateList = ArrayList<TrashCategory>(1)
        for (type in scanTypes) {
            Log.i(Companion.TAG, "TrashCategory: $type")
            if (type == 32) {
                addCategory(cateList, type, mContext.getString(R.string.deep_clear_cate_cache_desc))
            }
        }
        return cateList
    }

    private fun addCategory(list: ArrayList<TrashCategory>, type: Int, desc: String) {
        // Looks the category up on the shared companion instance, using the same 13 that init
        // passes to setScanParams.
        val category = instance!!.getTrashCategory(13, type)
        if (category == null) {
            SemLog.w(Companion.TAG, "Nonsupport cate! Not find junk of cate:$type")
        } else {
            Log.i(Companion.TAG, "Cate count:" + category.count)
            // Empty categories are dropped, so a scan that found nothing yields an empty list.
            if (category.count > 0) {
                category.desc = desc
                list.add(category)
            }
        }
    }

    companion object {
        private const val TAG = "DeepClearHelper"

        private var instance: DeepClearHelper? = null
        /**
         * Number of acquire calls not yet matched by a destroy call.
         */
        private var callNum = 0

        // Shared instance; every acquire must be paired with a destroy call.
        fun acquire(context: Context, tag: String): DeepClearHelper {
            synchronized(DeepClearHelper::class.java) {
                // Only the first acquire builds the helper and later ones reuse it. The tag
                // argument is used only in the log line.
                if (instance == null) {
                    instance = DeepClearHelper(context, DeepClearHelper::class.java.simpleName)
                }
                callNum++
                SemLog.d(TAG, "call mCallNum:$callNum $tag")
                return instance!!
            }
        }
    }

    // The SDK helper is only destroyed once the last caller releases it.
    override fun destroy(tag: String): Boolean {
        synchronized(DeepClearHelper::class.java) {
            callNum--
            Log.i(Companion.TAG, "destroy mCallNum:$callNum $tag")
            // Example: after two acquires, the first destroy leaves callNum at 1 and returns false
            // without touching the SDK. The second destroy brings it to 0 and calls super.destroy.
            if (callNum == 0) {
                val destroyed = super.destroy(tag)
                // The instance is cleared only when the base destroy succeeds, so the next acquire
                // then builds a fresh helper.
                if (destroyed) instance = null
                Log.i(Companion.TAG, "destroy $destroyed")
                return destroyed
            }
            return false
        }
    }
}
