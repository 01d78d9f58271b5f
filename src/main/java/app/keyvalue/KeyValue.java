/*
 * Holds a string key and an arbitrary value. Equality and hashing use only the key, so pairs with
 * equal keys but different values are equal and share a hash bucket, and two null keys count as
 * equal.
 */
package app.keyvalue;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String asString() {
        // Gives null for a null value rather than the text "null".
        return value == null ? null : value.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        KeyValue keyValue = (KeyValue) obj;
        return key == null ? keyValue.key == null : key.equals(keyValue.key);
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "KeyValue{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
