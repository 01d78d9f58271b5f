/*
 * Pairs an integer request type with the Runnable to run for it. Equality and hashing depend on
 * the type alone, so a queue can detect a pending request of the same type.
 */
package util.request;

import java.util.Objects;

public class Request {
    public int type;
    public Runnable runnable;

    public Request(int type, Runnable runnable) {
        this.type = type;
        this.runnable = runnable;
    }

    public int getType() {
        return this.type;
    }

    public Runnable getRunnable() {
        return this.runnable;
    }

    // Requests are equal when their types match; the runnable is ignored.
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (this.type == ((Request) obj).type) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the type, matching equals, so two requests that are equal also share a hash
        // code.
        return Objects.hash(this.type);
    }

    @Override
    public String toString() {
        return "request type : " + this.type + " runnable : " + this.runnable;
    }
}
