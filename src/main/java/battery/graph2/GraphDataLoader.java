/*
 * Base for the graph loaders; each subclass reads and writes the one static snapshot declared
 * here.
 */
package battery.graph2;

import app.battery.usage.BatteryUsageSnapshot;

public abstract class GraphDataLoader {

    public static final BatteryUsageSnapshot sharedData = new BatteryUsageSnapshot();

    public abstract void load();

    public abstract void setListener(LoadListener listener);


}
