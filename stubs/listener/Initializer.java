/*
 * Stand-in for the context SDK's listener Initializer (not served by any registry; package name as
 * the callers name it): the type the tree's module interfaces take in registerListener; nothing
 * calls a member of it.
 */
package listener;

public interface Initializer {
}
