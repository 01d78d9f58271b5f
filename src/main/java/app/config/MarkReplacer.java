/*
 * Replaces each @name@ token in a string with the value stored under that name in the shared
 * MarkConfig, and loads that config the first time it is needed.
 */
package app.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkReplacer {
    public final Pattern markPattern = Pattern.compile("(?:@)(.*?)(?:@)");
    public volatile MarkConfig markConfig;

    public MarkReplacer() {
    }

    public String replaceMarks(String source) {
        if (source == null) {
            return null;
        } else if (source.indexOf('@') < 0) {
            return source;
        } else {
            Matcher matcher = this.markPattern.matcher(source);

            while (matcher.find()) {
                for (int index = 1; index <= matcher.groupCount(); ++index) {
                    String s = matcher.group(index);
                    String markTarget = "@" + s + "@";
                    // Double-checked creation of MarkConfig.instance; strings without an @ return
                    // earlier and never load it.
                    if (this.markConfig == null) {
                        if (MarkConfig.instance == null) {
                            synchronized (MarkConfig.class) {
                                if (MarkConfig.instance == null) {
                                    MarkConfig.instance = new MarkConfig();
                                }
                            }
                        }
                        this.markConfig = MarkConfig.instance;
                    }
                    String markValue = (String) this.markConfig.marks.get(s);
                    if (markValue == null) {
                        markValue = "*NotFindMark*";
                    }
                    // Replaces every copy of the token at once while the matcher keeps scanning
                    // the original text; an unknown name becomes *NotFindMark*.
                    source = source.replace(markTarget, markValue);
                }
            }
            return source;
        }
    }
}
