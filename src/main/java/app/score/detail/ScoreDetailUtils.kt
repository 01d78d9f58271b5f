/*
 * Converts the integer adapter item types of the score detail list between related forms: an item
 * to its header, its action button, its fix action or its score type. It also classifies them
 * against fixed lists and the DashBoardConstants lists. The mappers cover thirteen categories and
 * answer -1, mostly with a debug log, for anything else. The remaining helpers are context-based
 * UI lookups for a popup menu, payment error dialog texts, an incompatible-apps description and
 * card show-time keys. The object keeps no state, so its methods can be called in any order.
 */
package app.score.detail

import android.content.Context
import android.view.View
import android.widget.PopupMenu

import com.samsung.android.sm_cn.R
import com.samsung.android.util.SemLog

import app.threat2.PaymentUtils
import app.care.report.DashBoardConstants
import app.context.AppContextHolder
import app.util5.DeviceInfoUtils
import scanconfig.ScanItemIds

// Adapter item types: each category uses x0 and x1, its header is x0 - 1 and its action button x0 + 5.
object ScoreDetailUtils {
    /**
     * Both items of a category map to its x0 + 5 button; for example, 240 and 241 give 245.
     */
    @JvmStatic
    fun getActionButtonType(itemType: Int): Int {
        return when (itemType) {
            220, 221 -> 225
            330, 331 -> 335
            340, 341 -> 345
            350, 351 -> 355
            230, 231 -> 235
            240, 241 -> 245
            250, 251 -> 255
            260, 261 -> 265
            270, 271 -> 275
            280, 281 -> 285
            290, 291 -> 295
            310, 311 -> 315
            320, 321 -> 325

            else -> {
                SemLog.d("CScoreDetailUtils", "getActionButtonType : $itemType - ADAPTER_NONE")
                -1
            }
        }
    }

    /**
     * Maps an action button type to its fix action. 245, 255 and 265 all share 255, while 285 and
     * 295 explicitly give -1 without logging, the same value an unknown input gets.
     */
    @JvmStatic
    fun getFixActionType(itemType: Int): Int {
        return when (itemType) {
            225 -> 225
            235 -> 235
            245, 255, 265 -> 255
            275 -> 275
            285, 295 -> -1
            315 -> 315
            325 -> 325
            335 -> 335
            345 -> 345
            355 -> 355

            else -> {
                SemLog.d("CScoreDetailUtils", "getFixActionType : $itemType - ADAPTER_NONE")
                -1
            }
        }
    }

    /**
     * Both items map to x0 - 1; for example, 310 or 311 give 309.
     */
    @JvmStatic
    fun getHeaderType(itemType: Int): Int {
        return when (itemType) {
            220, 221 -> 219
            330, 331 -> 329
            340, 341 -> 339
            350, 351 -> 349
            230, 231 -> 229
            240, 241 -> 239
            250, 251 -> 249
            260, 261 -> 259
            270, 271 -> 269
            280, 281 -> 279
            290, 291 -> 289
            310, 311 -> 309
            320, 321 -> 319

            else -> {
                SemLog.d("CScoreDetailUtils", "getHeaderType : $itemType - ADAPTER_NONE")
                -1
            }
        }
    }

    /**
     * Goes from a button back to its x1 item, so 245 gives 241. 285 and 295 are not listed, so
     * they give -1.
     */
    @JvmStatic
    fun getManualItemTypesByActionButton(actionButtonType: Int): Int {
        return when (actionButtonType) {
            225 -> 221
            235 -> 231
            245 -> 241
            255 -> 251
            265 -> 261
            275 -> 271
            315 -> 311
            325 -> 321
            335 -> 331
            345 -> 341
            355 -> 351
            else -> {
                SemLog.d("CScoreDetailUtils", "getManualItemTypesByActionButton : $actionButtonType - ADAPTER_NONE")
                -1
            }
        }
    }

    @JvmStatic
    fun showPopupMenu(context: Context?, view: View?, listener: PopupMenu.OnMenuItemClickListener) {
        SemLog.d("CScoreDetailUtils", "show Pop up Menu ")
        // Builds a new menu on every call. The already_in_used entry gets the already_in_using_ps
        // string filled with the baidu_samsung_net_disk string, or a null title when context is
        // null.
        val popup = PopupMenu(context, view)
        popup.menuInflater.inflate(R.menu.low_storage_tip_menu, popup.menu)
        val item = popup.menu.findItem(R.id.already_in_used)
        item.title = context?.getString(
            R.string.already_in_using_ps,
            context.getString(R.string.baidu_samsung_net_disk)
        )
        popup.setOnMenuItemClickListener(listener)
        popup.show()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getPaymentErrorDialog(context: Context?, errorType: String?): Pair<String?, String?> {
        // Returns a pair of dialog texts, each null when context is null. The wifi_detection_off
        // case takes its first text from the application context held by AppContextHolder, not
        // from the passed context. An unrecognised type, including null, comes back as its own
        // first element with a null second.
        return when (errorType) {
            "payment_error_type_usb_threat" -> {
                Pair(
                    context?.getString(R.string.c_tip_usb_debug_title),
                    context?.getString(R.string.power_share_turn_off)
                )
            }

            "payment_error_type_wifi_detection_threat" -> {
                Pair(
                    context?.getString(R.string.pay_safety_wifi_network_threat),
                    context?.getString(R.string.pay_safety_wifi_disconnect)
                )
            }

            "payment_error_type_wifi_detection_off" -> {
                Pair(
                    PaymentUtils.getWifiSecuritySummary(AppContextHolder.getAppContext()),
                    context?.getString(R.string.policy_in_china_on_dialog_apply)
                )
            }

            else -> return Pair(errorType, null)
        }
    }

    @JvmStatic
    fun getIncompatibleAppsDesc(context: Context?, diffCount: Int): String? {
        // A null context gives null. A diffCount of exactly 1 picks the singular text; any other
        // value, including 0 or a negative count, picks the plural text. Each variant is then
        // chosen by tablet versus phone resolution.
        context ?: return null

        return if (diffCount == 1) {
            context.getString(
                if (DeviceInfoUtils.isTabletResolution()) {
                    R.string.incompatible_app_desc_tablet
                } else {
                    R.string.incompatible_app_desc_phone
                }
            )
        } else {
            context.getString(
                if (DeviceInfoUtils.isTabletResolution()) {
                    R.string.incompatible_apps_desc_tablet
                } else {
                    R.string.incompatible_apps_desc_phone
                }
            )
        }
    }

    @JvmStatic
    fun getCardShowTimeKey(context: Context?, title: String?): String? {
        val FMM_LOCATE_TITLE = context?.getString(R.string.find_my_phone_content)
        val FMM_CONTROL_TITLE = context?.getString(R.string.find_my_tablet_content)

        // Compares the title for exact equality with the current context's strings, in this order.
        // Both find-my titles share key_fmm_card_show_time, and a title that matches none gives
        // null.
        return when {
            title == context?.getString(R.string.set_data_usage_plan_content) -> "key_set_data_usage_plan_card_show_time"
            title == context?.getString(R.string.block_calls_msg_content) -> "key_block_calls_msgs_card_show_time"
            title == FMM_LOCATE_TITLE || title == FMM_CONTROL_TITLE -> "key_fmm_card_show_time"
            title == context?.getString(R.string.software_update_content) -> "key_update_card_show_time"
            else -> null
        }
    }

    @JvmStatic
    fun getScoreType(adapterItemType: Int): Int {
        // Integer division drops the last digit, so 241 gives 24. That value is returned only if
        // 24 is in DashBoardConstants.categoryList; otherwise the result is -1.
        val scoreType = adapterItemType / 10
        return if (!isKnownScoreType(scoreType))
            -1 else {
            scoreType
        }
    }

    @JvmStatic
    fun isKnownScoreType(scoreType: Int): Boolean {
        return DashBoardConstants.categoryList.contains(scoreType)
    }

    @JvmStatic
    fun isScanItemId(itemId: Int): Boolean {
        return ScanItemIds.fullScanIds.contains(itemId)
    }

    /**
     * Checks itemType itself against categoryList, the same list getScoreType checks itemType / 10
     * against, and returns itemType - 1 on a hit.
     */
    @JvmStatic
    fun getPreviousAdapterItemType(itemType: Int): Int =
        if (DashBoardConstants.categoryList.contains(itemType)) itemType - 1 else -1

    @JvmStatic
    fun getScoreTypeByAdapterItemType(adapterItemType: Int): Int {
        // Values already in typeList pass through unchanged. Otherwise both items of a category
        // map to x1 * 10; for example, 240 or 241 give 2410.
        if (DashBoardConstants.typeList.contains(adapterItemType)) {
            return adapterItemType
        }
        return when (adapterItemType) {
            220, 221 -> 2210
            330, 331 -> 3310
            340, 341 -> 3410
            350, 351 -> 3510
            230, 231 -> 2310
            240, 241 -> 2410
            250, 251 -> 2510
            260, 261 -> 2610
            270, 271 -> 2710
            280, 281 -> 2810
            290, 291 -> 2910
            310, 311 -> 3110
            320, 321 -> 3210
            else -> {
                SemLog.d("CScoreDetailUtils", "getScoreTypeByAdapterItemType : $adapterItemType - ADAPTER_NONE")
                -1
            }
        }
    }

    @JvmStatic
    fun isSpecialItemType(itemType: Int): Boolean {
        // Only the x1 items of categories 230 and 270.
        return listOf(231, 271).contains(itemType)
    }

    @JvmStatic
    fun isHeaderType(itemType: Int): Boolean {
        // The thirteen x0 - 1 headers that getHeaderType produces.
        return listOf(219, 229, 239, 249, 259, 279, 289, 309, 319, 329, 339, 349, 269).contains(itemType)
    }

    @JvmStatic
    fun isLargeHeaderType(itemType: Int): Boolean {
        // Of those headers, only 309, 319, 329, 339 and 349 exceed 300.
        return isHeaderType(itemType) && itemType > 300
    }

    @JvmStatic
    fun isSecondaryActionType(actionButtonType: Int): Boolean {
        // Despite the parameter name, these are x1 item types (281, 291, and 311 through 351), not
        // x0 + 5 buttons.
        return listOf(281, 291, 311, 321, 331, 341, 351).contains(actionButtonType)
    }

    @JvmStatic
    fun isFixActionType(actionButtonType: Int): Boolean {
        // Covers all thirteen x0 + 5 buttons, including 285 and 295, for which getFixActionType
        // still returns -1.
        return listOf(225, 235, 245, 255, 265, 285, 295, 315, 325, 335, 345, 355, 275).contains(actionButtonType)
    }

    @JvmStatic
    fun isManualItemType(itemType: Int): Boolean {
        // The x0 item of all thirteen categories; their x1 partners are not included.
        return listOf(220, 230, 240, 250, 260, 280, 290, 310, 320, 330, 340, 350, 270).contains(itemType)
    }
}
