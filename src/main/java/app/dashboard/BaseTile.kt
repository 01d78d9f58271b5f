package app.dashboard

import android.content.Context
import androidx.lifecycle.u_2
import app.care.report.DashBoardExtraFunctionInfo

/**
 * Each tile owns one state of the given type, changes it in place and hands it to liveData itself.
 */
abstract class BaseTile(val context: Context,type: Int) {
    val state: DashBoardExtraFunctionInfo = DashBoardExtraFunctionInfo(type)
    val liveData: u_2<DashBoardExtraFunctionInfo> = u_2()
    abstract fun onUpdate()
    abstract fun onClick()
    abstract fun onStop()

    fun getStateLiveData(): u_2<DashBoardExtraFunctionInfo> = liveData
}
