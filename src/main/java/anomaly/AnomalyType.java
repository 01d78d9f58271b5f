/*
 * Groups numeric anomaly codes into four kinds, each with a string key and a fixed code list, and
 * maps a code to its kind and to a coarse category number. fromCode checks every constant through
 * containsCode and falls back to UNKNOWN when no list holds the code; categoryOf builds on
 * fromCode.
 */
package anomaly;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum AnomalyType {
    BATTERY_DRAINING("battery_draining", Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 26, 27, 28, 29, 30, 1007, 1020, 1009, 1010, 1021})),
    CRASH_ANR("crash_anr", Arrays.asList(new Integer[]{20, 21, 22, 23, 25, 24, 31, 1008})),
    OVER_OCCUPATION("over_occupation", Collections.singletonList(5000)),
    UNKNOWN("unknown", Arrays.asList(new Integer[]{-1, 0}));

    public String key;
    public List codes;

    private AnomalyType(String key, List codes) {
        this.key = key;
        this.codes = codes;
    }

    public static AnomalyType[] allTypes() {
        return new AnomalyType[]{BATTERY_DRAINING, CRASH_ANR, OVER_OCCUPATION, UNKNOWN};
    }

    public static AnomalyType fromCode(int i) {
        return Arrays.stream(values()).filter(anomalyType -> matchesCode(i, anomalyType)).findAny().orElse(UNKNOWN);
    }

    public static boolean matchesCode(int i, AnomalyType anomalyType) {
        return anomalyType.containsCode(i);
    }

    /**
     * Returns 0 for BATTERY_DRAINING and CRASH_ANR, 1 for OVER_OCCUPATION and -1 otherwise.
     * Example: 5000 gives 1; 32 is in no list, so fromCode yields UNKNOWN and the result is -1.
     */
    public static int categoryOf(int i) {
        switch (fromCode(i)) {
            case BATTERY_DRAINING:
            case CRASH_ANR:
                return 0;
            case OVER_OCCUPATION:
                return 1;
            default:
                return -1;
        }
    }

    public static boolean codeEquals(int i, Integer num) {
        return num.intValue() == i;
    }

    public String getKey() {
        return key;
    }

    public boolean containsCode(int i) {
        return codes.stream().anyMatch(num -> codeEquals(i, (Integer) num));
    }
}
