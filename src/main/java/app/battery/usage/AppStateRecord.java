/*
 * Mutable record of a level, two strings, an enabled flag and three counters, each reachable both
 * as a public field and through a plain getter and setter. Nothing validates or links the values,
 * so callers may write the fields directly and bypass the setters.
 */
package app.battery.usage;

public class AppStateRecord
{

    public String label;
    public int level;
    public String name;
    public int retryCount;
    public int scanCount;
    public boolean enabled;
    public int errorCount;

    /**
     * Only level comes from the argument. The counters start at zero, both strings start empty
     * rather than null, and enabled starts false, so no getter returns null until a caller stores
     * one.
     */
    public AppStateRecord(int i)
    {
        scanCount = 0;
        retryCount = 0;
        errorCount = 0;
        label = "";
        name = "";
        enabled = false;
        level = i;
    }

    public int getScanCount()
    {
        return scanCount;
    }

    public int getErrorCount()
    {
        return errorCount;
    }

    public String getLabel()
    {
        return label;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getLevel()
    {
        return level;
    }

    public String getName()
    {
        return name;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setScanCount(int i)
    {
        scanCount = i;
    }

    public void setErrorCount(int i)
    {
        errorCount = i;
    }

    public void setLabel(String s)
    {
        label = s;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setLevel(int i)
    {
        level = i;
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setRetryCount(int i)
    {
        retryCount = i;
    }
}
