/*
 * Abstract base for dashboard tiles: one DashBoardExtraFunctionInfo built from the type, an
 * initially empty LiveData for subclasses to publish it through, and update, click and stop hooks.
 */
package app.dashboard

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.care.report.DashBoardExtraFunctionInfo

abstract class BaseTile(val context: Context,type: Int) {
    val state: DashBoardExtraFunctionInfo = DashBoardExtraFunctionInfo(type)
    val liveData: MutableLiveData<DashBoardExtraFunctionInfo> = MutableLiveData()
    abstract fun onUpdate()
    abstract fun onClick()
    abstract fun onStop()

    fun getStateLiveData(): MutableLiveData<DashBoardExtraFunctionInfo> = liveData
}
