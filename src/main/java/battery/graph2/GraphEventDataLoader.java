/*
 * On each load, fills the shared snapshot with charge event history from a new data source,
 * records the load time in preferences, and hands the snapshot to the listener.
 */
package battery.graph2;

import android.content.Context;

import com.samsung.android.util.SemLog;

import app.battery.BatteryPreferences;
import app.deepsleep.BatteryEventHistoryDaoImpl;
import app.deepsleep.AppStatsSource;
import app.battery.usage.BatteryUsageSnapshot;

public class GraphEventDataLoader extends GraphDataLoader {

    public Context context;
    public LoadListener listener;

    public GraphEventDataLoader(Context context){
        this.context = context.getApplicationContext();
    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(){

        try{
            SemLog.i("DC.GraphEventDataLoader", "GraphEventDataLoader : Load START !!");
            AppStatsSource eventDAO = new BatteryEventHistoryDaoImpl(context);
            eventDAO.reset();
            BatteryUsageSnapshot data = sharedData;
            data.setCharging(eventDAO.isEnabled());
            // This timestamp is what the usage loader later passes to its own source, so this
            // loader must run first.
            data.setTimestamp(eventDAO.getTotalTime());
            data.setStatus(eventDAO.getCount());
            data.batteryEventLastChargeEntityList = eventDAO.getEntries();
            data.batteryEventEntityList = eventDAO.getPackageMap();
            data.chargingEntityList = eventDAO.getExtraMap();

            BatteryPreferences.getInstance(context).setLastGraphDataLoadedTime(System.currentTimeMillis());

            if(listener != null){
                // Called on whichever thread runs load, and it receives the shared snapshot object
                // itself.
                listener.onLoaded(data);
            }

            SemLog.i("DC.GraphEventDataLoader", "GraphEventDataLoader : Load COMPLETED !!");

        }catch (Exception e){
            // Exceptions are logged and swallowed, so the listener is not called and the snapshot
            // may be only partly updated.
            SemLog.e("DC.GraphEventDataLoader", "ERROR on GraphEventDataLoader",e);
        }

    }


}
