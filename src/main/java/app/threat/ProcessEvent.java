/*
 * Immutable pairing of a ProcessState with any payload. There is one factory per state, each
 * passing the payload through unchecked, so it may be null.
 */
package app.threat;

public class ProcessEvent {

    public final Object payload;
    public final ProcessState state;


    public ProcessEvent(ProcessState state, Object payload) {
        this.state = state;
        this.payload = payload;
    }

    public static ProcessEvent completed(Object payload) {
        return new ProcessEvent(ProcessState.COMPLETED, payload);
    }

    public static ProcessEvent idle(Object payload) {
        return new ProcessEvent(ProcessState.IDLE, payload);
    }

    public static ProcessEvent interrupted(Object payload) {
        return new ProcessEvent(ProcessState.INTERRUPTED, payload);
    }

    public static ProcessEvent ongoing(Object payload) {
        return new ProcessEvent(ProcessState.ONGOING, payload);
    }

    /**
     * All five factories delegate to the constructor.
     */
    public static ProcessEvent started(Object payload) {
        return new ProcessEvent(ProcessState.STARTED, payload);
    }
}
