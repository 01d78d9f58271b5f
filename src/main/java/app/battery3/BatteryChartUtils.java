/*
 * Rebuilds chart entry lists for a seven-slot bar chart and supplies day-of-month labels for the
 * last seven days. Each list helper returns a new list in reverse order of its input and builds
 * fresh entries rather than changing the given ones. getLast7Days changes the label order
 * depending on whether animation is enabled.
 */
package app.battery3;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import theme.AnimationSettings;

public abstract class BatteryChartUtils {

    public static List reverseBarEntries(List list) {
        ArrayList arrayList = new ArrayList<>();
        int size = list.size();
        while (size > 0) {
            BarEntry barEntry = (BarEntry) list.get(size - 1);
            // Positions are reassigned as 7 - size, so the last input entry gets the lowest x. For
            // three entries, the former last gets x 4, the middle gets x 5 and the former first
            // gets x 6.
            arrayList.add(new BarEntry(7 - size, barEntry.o()));
            size--;
        }
        return arrayList;
    }

    public static List reverseIntegers(List list) {
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        while (size > 0) {
            arrayList.add((Integer) list.get(size - 1));
            size--;
        }
        return arrayList;
    }

    public static List negateBarEntries(List list) {
        ArrayList arrayList = new ArrayList<>();
        int size = list.size();
        while (size > 0) {
            BarEntry barEntry = (BarEntry) list.get(size - 1);
            // Negates r() and keeps o(). Walking from the end also reverses the list order, as in
            // negateEntries.
            arrayList.add(new BarEntry(-barEntry.r(), barEntry.o()));
            size--;
        }
        return arrayList;
    }

    public static List negateEntries(List list) {
        ArrayList arrayList = new ArrayList<>();
        for (int size = list.size() - 1; size >= 0; size--) {
            Entry entry = (Entry) list.get(size);
            arrayList.add(new Entry(-entry.r(), entry.o()));
        }
        return arrayList;
    }

    public static ArrayList getLast7Days() {
        ArrayList days = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        if (AnimationSettings.isAnimationEnabled()) {
            // Newest first: if today is the 10th, this yields 10, 9, ..., 4.
            for (int i = 6; i >= 0; i--) {
                days.add(Integer.valueOf(calendar.get(Calendar.DATE)));
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
        } else {
            // Oldest first, ending today: stepping back seven days and advancing before each read
            // gives 4, 5, ..., 10 for the 10th.
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            for (int i = 0; i < 7; i++) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
                days.add(Integer.valueOf(calendar.get(Calendar.DATE)));
            }
        }
        return days;
    }
}
