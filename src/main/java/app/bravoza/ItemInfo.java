/*
 * Mutable holder for a row's title, summary, rank and checked state; fields are public, so setters
 * are not the only writers, and defaults are null, 0 and false.
 */
package app.bravoza;

public class ItemInfo {
    public String summary;
    public String title;
    public int rank;
    public boolean checked;

    public String getSummary() { return summary;}
    public String getTitle() { return title;}
    public int getRank() { return rank;}
    public boolean isChecked() {return checked;}

    public void setSummary(String summary) { this.summary = summary;}
    public void setTitle(String title) { this.title = title;}
    public void setChecked(boolean checked) { this.checked = checked;}
    public void setRank(int rank) { this.rank = rank;}
}
