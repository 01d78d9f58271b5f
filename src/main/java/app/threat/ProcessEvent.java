package app.threat;

/**
 * Both fields are final, so each state change needs a new event. There is one factory per
 * ProcessState constant.
 */
public class ProcessEvent {

    public final Object payload;
    public final ProcessState state;


    public ProcessEvent(ProcessState state, Object payload) {
        this.state = state;
        this.payload = payload;
    }

    public static ProcessEvent completed(Object o) {
        return new ProcessEvent(ProcessState.COMPLETED, o);
    }

    public static ProcessEvent idle(Object o) {
        return new ProcessEvent(ProcessState.IDLE, o);
    }

    public static ProcessEvent interrupted(Object o) {
        return new ProcessEvent(ProcessState.INTERRUPTED, o);
    }

    public static ProcessEvent ongoing(Object o) {
        return new ProcessEvent(ProcessState.ONGOING, o);
    }

    public static ProcessEvent started(Object o) {
        return new ProcessEvent(ProcessState.STARTED, o);
    }
}
