/*
 * Supplies a single TrashItem on demand through provide().
 */
package app.gallery;

public interface Provider {
    TrashItem provide();
}
