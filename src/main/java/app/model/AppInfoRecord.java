package app.model;

/**
 * Only the package name is set at construction. Every other field stays null until its setter is
 * called.
 */
public class AppInfoRecord
{

    public String category;
    public String description;
    public String iconUrl;
    public String packageName;
    public String source;
    public String summary;
    public String title;

    public AppInfoRecord(String s)
    {
        packageName = s;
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

    public void setIconUrl(String s)
    {
        iconUrl = s;
    }

    public void setCategory(String s)
    {
        category = s;
    }

    public void setSource(String s)
    {
        source = s;
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public void setSummary(String s)
    {
        summary = s;
    }

    public void setDescription(String s)
    {
        description = s;
    }
}
