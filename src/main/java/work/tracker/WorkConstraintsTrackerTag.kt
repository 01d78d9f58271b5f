package work.tracker

import s1.k_2

abstract class WorkConstraintsTrackerTag {
    companion object {
        /**
         * Computed once when the companion is initialized; getTag returns that cached value.
         */
        private val TAG: String = k_2.i("WorkConstraintsTracker")
        @JvmStatic
        fun getTag(): String {
            return WorkConstraintsTrackerTag.TAG
        }
    }
}
