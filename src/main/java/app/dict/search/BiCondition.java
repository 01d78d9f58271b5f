/*
 * Declares a boolean test that takes a pair of objects.
 */
package app.dict.search;

public interface BiCondition
{
    boolean test(Object first, Object second);
}
