/*
 * Serializable option entry that holds display text, a list of values and flags for selection and
 * visibility. Equality and hashing rest on the flags and text, not on the level or the list.
 */
package ui;

import java.io.Serializable;
import java.util.List;

public class Values implements Serializable {

    public boolean selectable = true;
    public boolean visible = true;
    /**
     * Starts at 1 and has no effect on equals, hashCode or toString.
     */
    public Integer level = 1;
    public String key;
    public String showText;
    public List values;

    public Values(String showText, List values) {
        // key starts out the same as showText, and the two can be changed apart afterwards.
        this.key = showText;
        this.showText = showText;
        this.values = values;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Values.class != o.getClass()) return false;

        Values values = (Values) o;

        // Neither level nor values is compared, so two entries with the same text and flags but
        // different lists are equal.
        if (selectable != values.selectable) return false;
        if (visible != values.visible) return false;
        if (key != null ? !key.equals(values.key) : values.key != null) return false;
        return showText != null ? showText.equals(values.showText) : values.showText == null;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike; changing them while
        // the object is in a hash set breaks lookup.
        int result = (selectable ? 1 : 0);
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (showText != null ? showText.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // key and the flags are left out of the printed form.
        return "Values{" +
                "showText='" + showText + '\'' +
                ", values=" + values +
                '}';
    }
}
