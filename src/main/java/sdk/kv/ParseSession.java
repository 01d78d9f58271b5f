package sdk.kv;

/**
 * Told when the parser's resources were reloaded after an update; the state is the engine's init
 * state (1 ready, -1 failed).
 */
public interface ParseSession {
    void onDataChanged(int state);
}
