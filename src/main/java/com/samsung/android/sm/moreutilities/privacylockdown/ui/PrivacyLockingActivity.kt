/*
 * Hosts PrivacyLockingFragment under the privacy lock mode title. After recreation it reuses the
 * fragment the fragment manager restored instead of adding a second copy. The home/up button
 * closes the activity.
 */
package com.samsung.android.sm.moreutilities.privacylockdown.ui

import android.os.Bundle
import android.view.MenuItem

import app.base.DcAppCompatActivity

import com.samsung.android.sm_cn.R

class PrivacyLockingActivity : DcAppCompatActivity() {

    private var fragment: PrivacyLockingFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.privacy_lock_mode)

        // The fragment is looked up by its class's simple name, the same tag used when adding it.
        // A restored instance is found this way, and a fresh one is added only when none exists.
        fragment = supportFragmentManager.findFragmentByTag(
            PrivacyLockingFragment::class.java.simpleName
        ) as PrivacyLockingFragment?

        if (fragment == null) {
            fragment = PrivacyLockingFragment()
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.content_frame,
                    fragment!!,
                    PrivacyLockingFragment::class.java.simpleName
                )
                .commit()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation simply finishes this activity.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
