/*
 * Declares a boolean test over a single arbitrary value.
 */
package app.dict.search;

public interface Condition
{
    boolean holds(Object value);
}
