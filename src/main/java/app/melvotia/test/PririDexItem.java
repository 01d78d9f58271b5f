/*
 * Holds one row of the PririDex test list: a title, a subtitle, the PririDexState it carries, and
 * a selection flag that starts false.
 */
package app.melvotia.test;

import priridex.PririDexState;

public class PririDexItem {
    public PririDexState data;
    public String title;
    public String subtitle;
    public Boolean selected;
    public PririDexItem(String title,String subtitle,PririDexState data) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = Boolean.valueOf(false);
        this.data = data;
    }
}
