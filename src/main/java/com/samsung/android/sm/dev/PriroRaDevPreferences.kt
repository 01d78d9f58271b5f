/*
 * Builds a test-menu category holding one switch that reschedules long term charge work. Turning
 * the switch on schedules the fake run, and turning it off schedules the normal long term run.
 * getCategoryKey returns the same string that is set as the category key, and the menu always
 * reports itself as enabled and visible.
 */
package com.samsung.android.sm.dev

import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import battery.ltc.LtcExecutor

internal class PriroRaDevPreferences : BaseTestMenu() {
    override fun getCategoryKey(): CharSequence? {
        return "TestPriroRa"
    }

    override fun createCategory(context: Context): Preference {
        val prefCategory = PreferenceCategory(context)
        prefCategory.setTitle("Long term charge")
        // Same string as getCategoryKey returns.
        prefCategory.setKey("TestPriroRa")
        return prefCategory
    }

    override fun populateCategory(context: Context, prefCategory: PreferenceCategory) {
        prefCategory.addPreference(createFakeTermPreference(context))
    }

    private fun createFakeTermPreference(context: Context): Preference {
        val pref: Preference = SwitchPreference(context)
        pref.title = "Turn fake term on"
        pref.summary = "If you turn this on, long term charge feature runs in every 15 min"
        // Every toggle returns true after its schedule call, so the switch always accepts the new
        // state.
        pref.setOnPreferenceChangeListener { _, newValue: Any ->
            if (newValue as Boolean) {
                enableFakeTermWork(context)
            } else {
                disableFakeTermWork(context)
            }
            true
        }
        return pref

    }

    private fun enableFakeTermWork(context: Context) {
        LtcExecutor(context).scheduleFake()
    }

    private fun disableFakeTermWork(context: Context) {
        // Switching off goes back to the regular long term schedule through a new LtcExecutor.
        LtcExecutor(context).scheduleLongTerm()
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isVisible(): Boolean {
        return true
    }
}
