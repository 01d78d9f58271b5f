/*
 * Hosts one of the app-clean fragments, chosen by the "user_file_type" extra: 2 gives the video
 * fragment and 3 gives the music fragment. Any other value leaves the frame empty. The title
 * follows the same extra.
 */
package com.samsung.android.sm.storage.userfile.ui

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.DcAppCompatActivity
import com.samsung.android.sm_cn.R

class UserFileAppCleanActivity : DcAppCompatActivity() {
    private lateinit var context: Context
    private var fragment: Fragment? = null
    private var fileType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = applicationContext
        fileType = intent.getIntExtra("user_file_type", -1)
        // Runs after fileType is read, because titleResId depends on it.
        setTitle(titleResId)
        fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
        // A fragment that already exists after recreation is reused, so no second copy is added.
        if (fragment == null) {
            fragment = when (fileType) {
                2 -> VideoAppCleanFragment()
                3 -> MusicAppCleanFragment()
                else -> null
            }
            fragment?.let { supportFragmentManager.beginTransaction().add(R.id.content_frame, it).commit() }
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The toolbar up button behaves like back.
        return if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            return super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * Only 3 selects the audio title; every other value, including the -1 default, selects videos.
     */
    val titleResId: Int
        get() = if (fileType == 3) R.string.audio else R.string.videos
}
