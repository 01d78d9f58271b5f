/*
 * Stores LTC notification state, a hard-notification flag and a soft-notification count, in the
 * private shared preferences file LTC_PREF. Every accessor reopens that file, and reads default to
 * false and 0 when a key is absent. Writes use apply(), so they are committed asynchronously.
 */
package battery.ltc

import android.content.Context

class LtcPreferences(private val context: Context) {

    companion object {
        private const val SHARED_PREF_NAME = "LTC_PREF"
        private const val PREF_KEY_HARD_STATE = "PREF_KEY_HARD_STATE"
        private const val PREF_KEY_SOFT_COUNT = "PREF_KEY_SOFT_COUNT"
    }

    fun isHardNotificationShown(): Boolean {
        return getBooleanPref(PREF_KEY_HARD_STATE, false)
    }

    fun setHardNotificationShown(set: Boolean) {
        putBooleanPref(PREF_KEY_HARD_STATE, set)
    }

    fun getSoftCount(): Int {
        val pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        return pref.getInt(PREF_KEY_SOFT_COUNT, 0)
    }

    /**
     * Overwrites the stored count; to increment it, a caller must read it, change it and write it
     * back.
     */
    fun setSoftCount(count: Int) {
        val pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putInt(PREF_KEY_SOFT_COUNT, count).apply()
    }

    private fun getBooleanPref(key: String, defaultValue: Boolean): Boolean {
        val pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        return pref.getBoolean(key, defaultValue)
    }

    private fun putBooleanPref(key: String, value: Boolean) {
        val pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean(key, value).apply()
    }
}
