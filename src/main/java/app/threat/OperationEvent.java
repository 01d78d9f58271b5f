/*
 * Immutable pairing of an OperationState with any payload. completed covers COMPLETED, and other
 * states need the constructor.
 */
package app.threat;

public class OperationEvent {

    public final Object payload;
    public final OperationState state;

    public OperationEvent(OperationState state, Object payload) {
        this.state = state;
        this.payload = payload;
    }

    public static OperationEvent completed(Object payload) {
        return new OperationEvent(OperationState.COMPLETED, payload);
    }
}
