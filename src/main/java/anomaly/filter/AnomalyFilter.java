/*
 * Contract for one pipeline stage: given a list of anomalies, return the entries to keep.
 */
package anomaly.filter;

import android.content.Context;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;

import java.util.ArrayList;

public interface AnomalyFilter
{
	ArrayList<AnomalyAppData> filter(Context context, ArrayList<AnomalyAppData> entities);
}
