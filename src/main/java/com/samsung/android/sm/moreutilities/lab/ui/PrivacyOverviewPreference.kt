/*
 * Shows one permission's icon, name and recent usage as a preference row. The constructor reads
 * the permission type, icon and name from XML attributes. onBindViewHolder fills the static views
 * and keeps the count, app-icon and lock views in fields. updateUsageInfo later writes usage state
 * into those kept views, so it changes the row only after a bind has happened. When the usage
 * feature is available, tapping the row sends a review intent covering the time window last
 * received from updateUsageInfo, which defaults to one day.
 */
package com.samsung.android.sm.moreutilities.lab.ui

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
import bb.ColumnCalculator
import com.samsung.android.sm.common.data.PkgUid
import com.samsung.android.sm.common.view.CMultiIconView
import com.samsung.android.sm.common.visualeffect.CAnimationView
import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog
import ik.x_2
import styleable.StyleableAttrs
import app.device.PermissionUsageFeature

class PrivacyOverviewPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Preference(context, attrs, defStyleAttr) {
    /**
     * Chooses the permission group sent on click: 0 camera, 1 microphone, 2 location; any other
     * value sends a null group id.
     */
    private val mPermissionType: Int
    private val mPermissionIcon: Drawable?
    private val mPermissionName: String?
    private var appIconsContainer: CMultiIconView? = null
    private var usageCountView: TextView? = null
    private var lockIconView: CAnimationView? = null
    /**
     * Look-back window in milliseconds; 86400000 is 24 hours. Each enabled-state update replaces
     * it with durationMillis, and the click handler subtracts it from the current time to get
     * START_TIME.
     */
    private var usageWindowMillis = 86400000L

    init {
        layoutResource = R.layout.privacy_overview_pre_layout

        val options =
            context.obtainStyledAttributes(attrs, StyleableAttrs.PrivacyOverviewItem)
        // Values are read by index from the PrivacyOverviewItem array; a missing type falls back
        // to 0, so the row then asks for the camera group.
        mPermissionType = options.getInt(2, 0)
        mPermissionIcon = options.getDrawable(1)
        mPermissionName = options.getString(0)
        // Recycle only after every read, because the typed array must not be used after it is
        // returned.
        options.recycle()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // Without the feature check passing, no listener is attached in this bind and the row is
        // marked not clickable.
        if (PermissionUsageFeature.isAvailable(context)) {
            holder.itemView.isClickable = true
            holder.itemView.setOnClickListener { view ->
                onUsageDetailClick(
                    this,
                    view
                )
            }
        } else {
            holder.itemView.isClickable = false
        }

        val permissionIcon = holder.findViewById(
            R.id.permission_icon
        ) as ImageView?
        permissionIcon?.setImageDrawable(mPermissionIcon)
        val permissionName = holder.findViewById(
            R.id.permission_name
        ) as TextView?
        permissionName?.text = mPermissionName
        // Kept in fields for updateUsageInfo; until the first bind they stay null, and updates
        // skip them.
        usageCountView = holder.findViewById(
            R.id.usage_count
        ) as TextView?
        appIconsContainer = holder.findViewById(
            R.id.app_icons_container
        ) as CMultiIconView?
        lockIconView = holder.findViewById(
            R.id.lock_icon
        ) as CAnimationView?
    }

    fun updateUsageInfo(info: ColumnCalculator) {
        // Unsupported types leave the row and the window exactly as they were.
        if (!info.isSupported) {
            SemLog.d(
                TAG,
                "type = " + mPermissionType + " not support"
            )
            return
        }

        // Enabled state: show the count, hide the lock, and show app icons only for a positive
        // count. For example, usageCount 3 gives the plural text for 3 with icons, while 0 hides
        // the icon strip.
        if (info.isOn) {
            val usageCount: Int = info.usageCount
            usageWindowMillis = info.durationMillis
            SemLog.d(
                TAG,
                "type = $mPermissionType, usageCount = $usageCount, duration = $usageWindowMillis"
            )
            if (usageCountView != null) {
                // Without the usage feature only the "on" label is shown instead of a count.
                usageCountView!!.text = if (PermissionUsageFeature.isAvailable(context)) {
                    context.resources.getQuantityString(
                        R.plurals.c_scoreboard_app_status,
                        usageCount, usageCount
                    )
                } else {
                    context.getString(R.string.switch_on)
                }
            }

            if (lockIconView != null) {
                lockIconView!!.visibility = View.GONE
            }

            if (appIconsContainer != null) {
                if (usageCount > 0) {
                    appIconsContainer!!.visibility = View.VISIBLE
                    appIconsContainer!!.setPkgUidList(
                        x_2.r(info.packageNames)
                            .map { packageName ->
                                PkgUid(packageName)
                            })
                } else {
                    appIconsContainer!!.visibility = View.GONE
                }
            }
        } else {
            // Off state: show the lockdown label, play the shield animation and hide the app
            // icons; the window is left unchanged.
            SemLog.d(TAG, "type = $mPermissionType, state is off")
            if (usageCountView != null) {
                usageCountView!!.text = context.getString(R.string.privacy_lock_down_state)
            }

            if (lockIconView != null) {
                lockIconView!!.visibility = View.VISIBLE
                lockIconView!!.playAnimation("shield.json", -1)
            }

            appIconsContainer?.visibility = View.GONE
        }
    }

    /**
     * Turns the configured type into the group name carried by the detail intent.
     */
    fun getPermissionGroupId(permissionType: Int): String? {
        when (permissionType) {
            0 -> return "android.permission-group.CAMERA"
            1 -> return "android.permission-group.MICROPHONE"
            2 -> return "android.permission-group.LOCATION"
            else -> return null
        }
    }

    companion object {
        private val TAG: String = "PrivacyOverviewPreference"

        private fun onUsageDetailClick(preference: PrivacyOverviewPreference, view: View) {
            try {
                SemLog.d(
                    TAG,
                    "mPermissionType = " + preference.mPermissionType + ", send intent"
                )
                val detailIntent = Intent("com.samsung.android.intent.action.REVIEW_PERMISSION_USAGE_DETAIL")
                detailIntent.putExtra(
                    "PERMISSION_GROUP_ID",
                    preference.getPermissionGroupId(preference.mPermissionType)
                )
                // With the default window, START_TIME is one day before now. END_TIME reads the
                // clock again, so it can be a few milliseconds later than START_TIME plus the
                // window.
                detailIntent.putExtra(
                    "START_TIME",
                    System.currentTimeMillis() - preference.usageWindowMillis
                )
                detailIntent.putExtra("END_TIME", System.currentTimeMillis())
                detailIntent.putExtra("INCLUDE_SYSTEM_APP", false)
                preference.context.startActivity(detailIntent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
