package app.clean.api;

/**
 * A caller-side view of the messaging apps' sandboxes, handed to setSandboxInterface.
 */
public interface SandboxInterface {
}
