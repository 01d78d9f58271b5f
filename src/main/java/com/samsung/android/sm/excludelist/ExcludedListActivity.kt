/*
 * Hosts an ExcludedListFragment in R.id.content_frame by reusing one found by tag or adding a new
 * one, passes it fragmentArgs, and lets it decide whether a back press reaches the default
 * handling.
 */
package com.samsung.android.sm.excludelist

import android.os.Bundle
import android.util.Log
import com.samsung.android.sm.common.theme.BaseThemeActivity
import com.samsung.android.sm_cn.R

class ExcludedListActivity : BaseThemeActivity() {

    companion object {
        private val TAG = ExcludedListActivity::class.java.simpleName
    }

    private var fragment: ExcludedListFragment? = null

    /**
     * Only a true result from handleBackPress passes the press on to super; with no fragment,
     * super handles it directly.
     */
    override fun onBackPressed() {
        fragment?.let { current ->
            if (current.handleBackPress()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tag matches the one used in the add below, so a recreated activity finds and reuses
        // its fragment instead of adding a second one.
        fragment = supportFragmentManager
            .findFragmentByTag(ExcludedListFragment::class.java.simpleName) as ExcludedListFragment?

        val fm = supportFragmentManager
        if (fragment == null) {
            val transaction = fm.beginTransaction()
            fragment = ExcludedListFragment()
            fragment?.apply {
                Log.i(TAG, "ExcludedListFragment add")
                transaction.add(R.id.content_frame, this,
                    ExcludedListFragment::class.java.simpleName)
                transaction.commit()
            }
        }
        // This runs on every onCreate, whether the fragment was just added or reused.
        fragment?.restoreState(fragmentArgs)
    }
}
