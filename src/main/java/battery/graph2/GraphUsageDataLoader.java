/*
 * Adds usage series (last charge, weekly, daily, hourly and half-hourly) to the shared snapshot,
 * querying from the timestamp the event loader stored, then notifies the listener.
 */
package battery.graph2;

import android.content.Context;

import com.samsung.android.util.SemLog;

import app.deepsleep.BatteryUsageDaoImpl;
import app.deepsleep.StatsStore;
import app.battery.usage.BatteryUsageSnapshot;

public class GraphUsageDataLoader extends GraphDataLoader {

    public Context context;
    public LoadListener listener;

    public GraphUsageDataLoader(Context context){
        this.context = context;
    }

    @Override
    public void load(){

        try{
            SemLog.i("DC.GraphUsageDataLoader", "GraphUsageDataLoader : Load START!!");
            StatsStore usageDAO = new BatteryUsageDaoImpl(context);
            BatteryUsageSnapshot data = sharedData;
            // Relies on the event loader having run earlier in the same pass; otherwise the
            // snapshot's earlier or initial timestamp is used.
            usageDAO.setTimestamp(data.getTimestamp());
            usageDAO.setLevel(0);
            data.batteryUsageLastChargeList = usageDAO.getStatus();
            data.batteryUsageWeeklyList = usageDAO.getEntry();
            data.batteryUsageDailyList = usageDAO.getCountMap();
            data.batteryUsageHourlyList = usageDAO.getFlagMap();
            data.batteryUsageHalfHourlyList = usageDAO.getRecordMap();

            if(listener != null){
                // Both loaders pass the same snapshot object, so a listener on each sees one
                // object, with the usage fields filled only after this step.
                listener.onLoaded(data);
            }

            SemLog.i("DC.GraphUsageDataLoader", "GraphUsageDataLoader : Load COMPLETED!!");

        }catch (Exception e){
            SemLog.e("DC.GraphUsageDataLoader", "ERROR on GraphUsageDataLoader",e);
        }

    }

    @Override
    public void setListener(LoadListener listener){
        this.listener = listener;
    }

}
