/*
 * Holds descriptive strings for one package. The package name is set only by the constructor and
 * has no setter. Every other field starts null because the constructor assigns nothing else, so
 * getters return null until the matching setter runs.
 */
package app.model;

public class AppInfoRecord
{

    public String category;
    public String description;
    public String iconUrl;
    public String packageName;
    public String source;
    public String summary;
    public String title;

    /**
     * There is no null check, so a null name is stored and later returned by getPackageName.
     */
    public AppInfoRecord(String pkgName)
    {
        packageName = pkgName;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getCategory()
    {
        return category;
    }

    public String getSource()
    {
        return source;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSummary()
    {
        return summary;
    }

    public String getDescription()
    {
        return description;
    }

    public void setIconUrl(String value)
    {
        iconUrl = value;
    }

    public void setCategory(String value)
    {
        category = value;
    }

    public void setSource(String value)
    {
        source = value;
    }

    public void setTitle(String value)
    {
        title = value;
    }

    public void setSummary(String value)
    {
        summary = value;
    }

    public void setDescription(String value)
    {
        description = value;
    }
}
