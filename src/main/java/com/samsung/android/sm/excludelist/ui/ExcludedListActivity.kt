/*
 * Hosts ExcludedListFragment and sends up-button and back decisions to it. When the activity is
 * recreated, it reuses the fragment that FragmentManager restored instead of adding a second copy.
 */
package com.samsung.android.sm.excludelist.ui

import android.os.Bundle
import android.util.Log
import app.base.DcAppCompatActivity
import com.samsung.android.sm_cn.R

class ExcludedListActivity : DcAppCompatActivity() {
    private var fragment: ExcludedListFragment? = null

    override fun shouldShowUp(): Boolean {
        // The up button shows only when a fragment exists and reports normal mode.
        return fragment?.isNormalMode() ?: false
    }

    override fun onBackPressed() {
        // Back goes ahead when there is no fragment or handleBack returns true; only a false
        // return stops it.
        if (fragment?.handleBack() != false) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fm = supportFragmentManager
        // The tag lookup finds a fragment restored after a configuration change, which prevents a
        // duplicate in content_frame.
        fragment = fm.findFragmentByTag(ExcludedListFragment::class.simpleName) as ExcludedListFragment?
        if (fragment == null) {
            val transaction = fm.beginTransaction()
            fragment = ExcludedListFragment()
            Log.i(TAG, "ExcludedListFragment add")
            transaction.add(R.id.content_frame, fragment!!, ExcludedListFragment::class.simpleName)
            transaction.commit()
        }

        // Runs on every creation, so a restored fragment also receives the current bottom button
        // view.
        fragment?.setBottomBarView(getBottomButtonView())
    }

    companion object {
        val TAG = ExcludedListActivity::class.simpleName
    }
}
