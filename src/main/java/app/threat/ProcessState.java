package app.threat;

public enum ProcessState {
    IDLE,
    STARTED,
    ONGOING,
    COMPLETED,
    INTERRUPTED;

    /**
     * Returns a new five-element array in declaration order, matching values(), so index equals
     * ordinal.
     */
    public static ProcessState[] copyValues() {
        ProcessState arrayOfProcessState[] = new ProcessState[5];
        arrayOfProcessState[0] = IDLE;
        arrayOfProcessState[1] = STARTED;
        arrayOfProcessState[2] = ONGOING;
        arrayOfProcessState[3] = COMPLETED;
        arrayOfProcessState[4] = INTERRUPTED;
        return arrayOfProcessState;
    }
}
