/*
 * Two strings fixed at construction and read through getters. The fields are public and non-final,
 * so direct writes can still change them.
 */
package app.model;

public class StringPair
{

    public String first;
    public String second;

    public StringPair(String firstValue, String secondValue)
    {
        first = firstValue;
        second = secondValue;
    }

    public String getSecond()
    {
        return second;
    }

    public String getFirst()
    {
        return first;
    }
}
