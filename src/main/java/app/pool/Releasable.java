/*
 * A type that can be told to release itself.
 */
package app.pool;

public interface Releasable {
    void release();
}
