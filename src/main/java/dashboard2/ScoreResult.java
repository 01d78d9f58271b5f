/*
 * Pairs a ResultType with an int extra, such as an id or a count, and offers a factory for each
 * state. Equality compares only the type, so two results of one type with different extras are
 * equal. hashCode adds the extra to the hash of the type's name.
 */
package dashboard2;

public class ScoreResult {
    public ResultType type;
    public int extra;

    public ScoreResult(ResultType resultType) {
        // The extra defaults to 0 for states that carry no number.
        this(resultType, 0);
    }

    public ScoreResult(ResultType resultType, int extra) {
        this.type = resultType;
        this.extra = extra;
    }

    public static ScoreResult ofFixed(int itemId) { return new ScoreResult(ResultType.FIXED, itemId); }
    public static ScoreResult ofFixing() {
        return new ScoreResult(ResultType.FIXING);
    }

    public static ScoreResult none() {
        return new ScoreResult(ResultType.NONE);
    }

    public static ScoreResult ofItemFixed() { return new ScoreResult(ResultType.ITEM_FIXED); }

    public static ScoreResult ofScanned(int scannedCount) { return new ScoreResult(ResultType.SCANNED, scannedCount); }

    public static ScoreResult ofScanning() { return new ScoreResult(ResultType.SCANNING); }

    public int getExtra() {
        return extra;
    }

    public ResultType getType() {
        return type;
    }

    public enum ResultType {
        NONE,
        SCANNED,
        FIXED,
        SCANNING,
        FIXING,
        ITEM_FIXED;

        public static ResultType[] getAll() {
            // Returns a new array on each call, in declaration order.
            return new ResultType[]{NONE, SCANNED, FIXED, SCANNING, FIXING, ITEM_FIXED};
        }
    }

    @Override
    public boolean equals(Object op) {
        if (this == op) {
            return true;
        }
        if (op == null || getClass() != op.getClass()) {
            return false;
        }
        return this.type == ((ScoreResult) op).type;
    }

    @Override
    public int hashCode() {
        return this.type.name().hashCode() + extra;
    }

    @Override
    public String toString() {
        return "ScoreResult{ResultType=" + this.type + ", Extra=" + this.extra + '}';
    }
}
