/*
 * Abstract Comparator base whose compareByUid orders entities by the user id derived from their
 * uid, ascending. Subclasses supply compare and can use this as a tie-breaker.
 */
package app.autorun.data;

import com.samsung.android.sm.autorun.data.entity.AutoRunEntity;

import java.util.Comparator;

import app.util6.SepGlobalCompat;

public abstract class AutoRunEntityComparator implements Comparator {

    public int compareByUid(AutoRunEntity lhs, AutoRunEntity rhs) {
        int firstUserId = SepGlobalCompat.getUserIdOf(lhs.getUid());
        int secondUserId = SepGlobalCompat.getUserIdOf(rhs.getUid());
        return firstUserId < secondUserId ? -1 : firstUserId == secondUserId ? 0 : 1;
    }
}
