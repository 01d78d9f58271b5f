package app.battery.usage;

/**
 * Counts shown on the background usage limits screen: apps never put to sleep (level 1), apps in
 * deep sleep (level 4) and restricted apps that are deep-sleep candidates.
 */
public class StatsCounts {
    public int autoRunCount;
    public int deepSleepCount;
    public int deepSleepCandidateCount;

    public StatsCounts(int autoRunCount, int deepSleepCount, int deepSleepCandidateCount) {
        this.autoRunCount = autoRunCount;
        this.deepSleepCount = deepSleepCount;
        this.deepSleepCandidateCount = deepSleepCandidateCount;
    }
}
