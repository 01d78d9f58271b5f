/*
 * Holds a text label with a count and an enabled flag; new items start disabled.
 */
package app.melvotia.test;

public class DisplayItem {
    public String text;
    public int count;
    public boolean enabled;

    public DisplayItem(String text, int count) {
        setText(text);
        setCount(count);
        setEnabled(false);
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setText(String text) {
        if (text != null) {
            // Line breaks become spaces so the text stays on one line, for example a, line break,
            // b becomes a b. A null text is stored as is.
            text = text.replace("\n", " ");
        }
        this.text = text;
    }
}
