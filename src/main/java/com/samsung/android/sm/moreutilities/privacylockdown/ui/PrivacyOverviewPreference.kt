/*
 * Displays one permission type's privacy card in a preference list. The constructor reads the
 * type, icon and name from xml attributes. onBindViewHolder fills the static views and keeps
 * references to the dynamic ones, and bindUsageInfo fills those dynamic views from a
 * PrivacyOverviewInfo. The last supported info is cached so that a rebind redraws it, which means
 * bindUsageInfo may be called before or after the views exist. When clicks are enabled, a click
 * starts a usage-detail activity whose time window comes from the last duration seen.
 */
package com.samsung.android.sm.moreutilities.privacylockdown.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.common.view.CMultiIconView
import com.samsung.android.sm.common.visualeffect.CAnimationView
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import java.util.concurrent.TimeUnit
import app.util5.FeatureSupport
import app.privacy.PrivacyOverviewInfo
import styleable.StyleableAttrs

/**
 * Show the privacy overview card of one permission type.
 *
 * The permission type, icon and name are read from the xml attributes.
 */
class PrivacyOverviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Preference(context, attrs, defStyleAttr) {
    private val permissionType: Int
    private val permissionIcon: Drawable?
    private val permissionName: String?
    private var usageCountView: TextView? = null
    private var appIconsContainer: CMultiIconView? = null
    private var lockIconView: CAnimationView? = null
    /**
     * Look-back window for the detail page. It starts at one day (86,400,000 ms) and is replaced
     * by the duration of each info whose state is on.
     */
    private var usageWindowMillis: Long = TimeUnit.DAYS.toMillis(1)
    /**
     * Cached so that onBindViewHolder can re-apply it to newly bound views.
     */
    private var lastUsageInfo: PrivacyOverviewInfo? = null

    init {
        layoutResource = R.layout.privacy_overview_pre_layout
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.PrivacyOverviewItem)
        // Indices 2, 1 and 0 of the styled array supply the type, icon and name. The type defaults
        // to 0, which getPermissionGroup maps to the camera group.
        permissionType = a.getInt(2, 0)
        permissionIcon = a.getDrawable(1)
        permissionName = a.getString(0)
        a.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The click listener is attached only when FeatureSupport reports availability; otherwise
        // the card is made non-clickable.
        if (FeatureSupport.isAvailable(context)) {
            holder.itemView.isClickable = true
            holder.itemView.setOnClickListener(::openPermissionUsageDetail)
        } else {
            holder.itemView.isClickable = false
        }
        (holder.findViewById(R.id.permission_icon) as ImageView?)?.apply {
            setImageDrawable(permissionIcon)
        }
        (holder.findViewById(R.id.permission_name) as TextView?)?.apply {
            text = permissionName
        }
        // Kept as fields because bindUsageInfo writes to them later. Before the first bind they
        // are null, and the safe calls skip those updates.
        usageCountView = holder.findViewById(R.id.usage_count) as TextView?
        appIconsContainer = holder.findViewById(R.id.app_icons_container) as CMultiIconView?
        lockIconView = holder.findViewById(R.id.lock_icon) as CAnimationView?
        lastUsageInfo?.let { bindUsageInfo(it) }
    }

    /**
     * Bind the usage info with ui.
     *
     * @param overviewInfo the usage information of the permission
     */
    fun bindUsageInfo(overviewInfo: PrivacyOverviewInfo) {
        // Unsupported info is logged and dropped without replacing the cached info, so a rebind
        // still shows the previous one.
        if (!overviewInfo.isSupported) {
            SemLog.d(TAG, "type = " + permissionType + " not support")
            return
        }
        lastUsageInfo = overviewInfo

        if (overviewInfo.state) {
            val usageCount = overviewInfo.usageCount
            val duration = overviewInfo.duration
            usageWindowMillis = duration
            SemLog.d(TAG, "type = $permissionType, usageCount = $usageCount, duration = $duration")

            // usageCount both selects the plural form and fills in the number, so a count of 3
            // gives the plural string formatted with 3.
            usageCountView?.text = if (FeatureSupport.isAvailable(context)) {
                context.resources.getQuantityString(
                    R.plurals.c_scoreboard_app_status,
                    usageCount,
                    usageCount
                )
            } else {
                context.getString(R.string.switch_on)
            }

            lockIconView?.visibility = View.GONE
            // App icons are shown only when at least one app used the permission; a count of 0
            // hides the container.
            appIconsContainer?.let { container ->
                if (usageCount > 0) {
                    container.visibility = View.VISIBLE
                    container.setPkgUidList(overviewInfo.privacyAppList.map { PkgUid(it.packageName) })
                } else {
                    container.visibility = View.GONE
                }
            }
        } else {
            SemLog.d(TAG, "type = " + permissionType + ", state is off")
            usageCountView?.text = context.getString(R.string.privacy_lock_down_state)
            // When the state is off, the lock animation is shown and the app icons are hidden.
            lockIconView?.visibility = View.VISIBLE
            lockIconView?.playAnimation("shield.json", -1)
            appIconsContainer?.visibility = View.GONE
        }
    }

    /**
     * Any type outside 0 to 2 gives null, which is then sent as a null PERMISSION_GROUP_ID extra.
     */
    private fun getPermissionGroup(type: Int): String?  = when (type) {
        0 -> Manifest.permission_group.CAMERA
        1 -> Manifest.permission_group.MICROPHONE
        2 -> Manifest.permission_group.LOCATION
        else -> null
    }

    /*
    * When user clicks the privacy overview info card, start the activity which jumps to the detail page
    * */
    private fun openPermissionUsageDetail(view: View) {
        try {
            SemLog.d(TAG, "mPermissionType = " + permissionType + ", send intent")
            val intent = Intent(ACTION_REVIEW_PERMISSION_USAGE_DETAIL).apply {
                putExtra("PERMISSION_GROUP_ID", getPermissionGroup(permissionType))
                // With the default window, START_TIME is 24 hours before now. After an info whose
                // state is on has been bound, it is now minus that info's duration.
                putExtra("START_TIME", System.currentTimeMillis() - usageWindowMillis)
                putExtra("END_TIME", System.currentTimeMillis())
                putExtra("INCLUDE_SYSTEM_APP", false)
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "PrivacyOverviewPreference"
        private const val ACTION_REVIEW_PERMISSION_USAGE_DETAIL =
            "com.samsung.android.intent.action.REVIEW_PERMISSION_USAGE_DETAIL"
    }
}
