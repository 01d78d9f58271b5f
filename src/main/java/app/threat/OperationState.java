package app.threat;

public enum OperationState {
    STARTED,
    ONGOING,
    COMPLETED;

    /**
     * Builds a new array on each call, in declaration order, the same as values().
     */
    public static OperationState[] copyValues() {
        OperationState arrayOfOperationState[] = new OperationState[3];
        arrayOfOperationState[0] = STARTED;
        arrayOfOperationState[1] = ONGOING;
        arrayOfOperationState[2] = COMPLETED;
        return arrayOfOperationState;
    }
}
