/*
 * Plain data holder for one setting row, with every field given a default.
 */
package sim;

public class SettingItem {
    public String label = "";
    public int count = 0;
    public String text = "";
    public String summary = "";
    public int flag = 0;
    public int limit = 1073741824;
}
