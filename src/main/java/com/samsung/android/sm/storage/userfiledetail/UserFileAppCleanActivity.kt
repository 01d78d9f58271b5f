/*
 * Hosts the music or video app-clean screen chosen by the "user_file_type" intent extra. onCreate
 * reads the type, sets the title, and adds the matching fragment to content_frame unless one is
 * already there. The home button goes back.
 */
package com.samsung.android.sm.storage.userfiledetail

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.samsung.android.sm.common.theme.AppBarActivity
import com.samsung.android.sm_cn.R

class UserFileAppCleanActivity : AppBarActivity() {

    private var fileType = TYPE_NONE

    private lateinit var context: Context

    private var fragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.let {
            context = applicationContext
            fileType = it.getIntExtra("user_file_type", TYPE_NONE)
            setTitle(getTitleResId())
            // A fragment already in content_frame, such as one restored after recreation, is
            // reused so that a second copy is not added.
            fragment = supportFragmentManager.findFragmentById(R.id.content_frame)
            if (fragment == null) {
                // Any other type, including the -1 default when the extra is missing, creates no
                // fragment, so nothing is added.
                fragment = when (fileType) {
                    TYPE_MUSIC_FILE -> {
                        MusicAppCleanFragment()
                    }
                    TYPE_VIDEO_FILE -> {
                        VideoAppCleanFragment()
                    }
                    else -> null
                }
                fragment?.let { f ->
                    supportFragmentManager.m()
                        .b(R.id.content_frame, f)
                        .i()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun getTitleResId(): Int {
        // Every type except music, including a missing or unknown one, gets the videos title.
        return when (fileType) {
            TYPE_MUSIC_FILE -> R.string.audio
            else -> R.string.videos
        }
    }

    companion object {
        private const val TYPE_NONE = -1
        private const val TYPE_MUSIC_FILE = 3
        private const val TYPE_VIDEO_FILE = 2
    }
}
