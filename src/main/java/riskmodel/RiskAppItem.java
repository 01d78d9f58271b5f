/*
 * Holds per-app risk-control counters and flags, with equality keyed on packageName2 and timestamp
 * only.
 */
package riskmodel;

public class RiskAppItem extends RiskItem {
    public long updatedAt;

    @Override
    public boolean equals(Object obj) {
        // Two items are equal when packageName2 matches (two nulls count as a match) and the
        // timestamps are equal; packageName, updatedAt and the counters are ignored.
        return obj != null && obj instanceof RiskAppItem && (packageName2 == null ? ((RiskAppItem) obj).packageName2 == null : packageName2.equals(((RiskAppItem) obj).packageName2))
                && timestamp == ((RiskAppItem) obj).timestamp;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; the timestamp is cut to its low 32 bits.
        return (packageName2 != null ? packageName2.hashCode() : 0) + (int) timestamp;
    }

    public long timestamp;
    public int showCount;
    public boolean showFlag;
    public int openCount;
    public int restrictCount;
    public int restrictLevel;
    public String packageName2;
}
