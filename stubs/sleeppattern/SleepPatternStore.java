/*
 * Stand-in for the context engine's sleep-pattern store (a device service, not served by any
 * registry): patterns are built by createPattern; getSleepPatterns returns the patterns the engine
 * has learned, which is none where the engine is absent (callers then use the manual time).
 */
package sleeppattern;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SleepPatternStore {

    /** One day's sleep: start and end as milliseconds since midnight (UTC clock), and confidence. */
    public static class SleepPattern {
        public final String dayOfWeek;
        public final long startTime;
        public final long endTime;
        public final float confidence;
        public final boolean highConfidence;

        public SleepPattern(String dayOfWeek, long startTime, long endTime, float confidence, boolean highConfidence) {
            this.dayOfWeek = dayOfWeek;
            this.startTime = startTime;
            this.endTime = endTime;
            this.confidence = confidence;
            this.highConfidence = highConfidence;
        }
    }

    private final Context context;

    public SleepPatternStore(Context context) {
        this.context = context;
    }

    public SleepPattern createPattern(String dayOfWeek, long startTime, long endTime, float confidence, boolean highConfidence) {
        return new SleepPattern(dayOfWeek, startTime, endTime, confidence, highConfidence);
    }

    /** Learned patterns keyed by day name ("MONDAY"...); empty without the engine. */
    public Map<String, SleepPattern> getSleepPatterns() {
        return new HashMap<>();
    }
}
