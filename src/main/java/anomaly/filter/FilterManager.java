/*
 * Runs a fixed chain of anomaly filters, feeding each filter's output list to the next and
 * returning the last filter's result.
 */
package anomaly.filter;

import android.content.Context;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterManager
{
	public FilterManager()
	{
		initFilters();
	}
	
	public List<AnomalyFilter> filters;
	public ArrayList<AnomalyAppData> applyFilters(Context context, ArrayList<AnomalyAppData> entities)
	{
		SemLog.d("FilterManager", "entities size:" + entities.size());
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) entities = ((AnomalyFilter)iterator.next()).filter(context, entities);
		return entities;
	}
	
	public final void initFilters()
	{
		// Order matters: only entries that survive the allow-list stage are recorded by the
		// one-day stage's store insert, and recorded entries can still be dropped by the later
		// stages.
		filters = new ArrayList();
		filters.add(new AllowListAnomalyFilter());
		filters.add(new NotifiedWithin1DayAnomalyFilter());
		filters.add(new RestrictionAnomalyFilter());
		filters.add(new DoNotRemindAnomalyFilter());
	}
}
