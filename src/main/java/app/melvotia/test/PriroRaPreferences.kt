/*
 * Builds a test-menu category with two entries for the long term charge feature. populateCategory
 * adds the fake-term switch first and the notification-reset entry second, each built fresh with
 * the given context. Each entry checks BatteryProtectUtils.isNewGarraTixSupported once, when it is
 * built. On unsupported models the entry shows a warning summary and a listener that only shows a
 * toast. Otherwise it wires the real action. Toggling the switch reschedules work through a new
 * LtcExecutor: scheduleFake when it is turned on and scheduleLongTerm when it is turned off.
 */
package app.melvotia.test

import android.content.Context
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import app.battery.BatteryProtectUtils
import battery.ltc.LtcExecutor
import battery.ltc.LtcPreferences

class PriroRaPreferences : TestMenuSection() {
    override fun createCategory(context: Context): Preference =
        PreferenceCategory(context).apply {
            title = "Long term charge"
            setKey(KEY)
        }

    override fun populateCategory(context: Context, prefCategory: PreferenceCategory) {
        prefCategory.addPreference(createFakeTermPref(context))
        prefCategory.addPreference(createClearNotificationPref(context))
    }

    /**
     * Returns the same KEY that createCategory sets on the category, so both refer to one
     * identifier.
     */
    override fun getKey(): CharSequence = KEY
    override fun isPersistent() = true
    override fun isVisibleByDefault() = true

    fun createClearNotificationPref(context: Context): Preference =
        Preference(context).apply {
            title = "Clear LTC notification preference"
            if (!BatteryProtectUtils.isNewGarraTixSupported()) {
                summary = "This model does not support protect battery"
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                    Toast.makeText(context, "No NEW protect battery!!!", Toast.LENGTH_LONG).show()
                    false
                }
            } else {
                summary = "Please tap once after test"
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // Writes false to the hard-notification-shown flag through a new
                    // LtcPreferences instance on each tap.
                    LtcPreferences(context).setHardNotificationShown(false)
                    Toast.makeText(context, "setHardNotificationShownState to true", Toast.LENGTH_SHORT).show()
                    true
                }
            }
        }

    fun createFakeTermPref(context: Context): Preference =
        SwitchPreference(context).apply {
            title = "Turn fake term on"
            if (!BatteryProtectUtils.isNewGarraTixSupported()) {
                summary = "This model does not support protect battery"
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
                    Toast.makeText(context, "No NEW protect battery!!!", Toast.LENGTH_LONG).show()
                    // Returning false rejects the toggle, so on unsupported models the switch
                    // keeps its current state.
                    false
                }
            } else {
                summary = "If you turn this on, long term charge feature runs in every 15 min"
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue as Boolean) enableFakeTerm(context) else disableFakeTerm(context)
                    true
                }
            }
        }

    fun enableFakeTerm(context: Context) {
        LtcExecutor(context).scheduleFake()
    }

    /**
     * Runs when the switch turns off and creates a new executor on each call, so this class keeps
     * no scheduling state.
     */
    fun disableFakeTerm(context: Context) {
        LtcExecutor(context).scheduleLongTerm()
    }

    companion object {
        private const val KEY = "TestPriroRa"
    }
}
