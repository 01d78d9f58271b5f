package app.model;

public class StringPair
{

    public String first;
    public String second;

    /**
     * Holds two strings as given; either may be null.
     */
    public StringPair(String s, String s1)
    {
        first = s;
        second = s1;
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
