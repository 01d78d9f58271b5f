/*
 * Holds fixed lookup data: twelve punctuation marks in ASCII and full-width forms, and two regexes
 * for testing word endings.
 */
package text.util;

import java.util.HashSet;
import java.util.regex.Pattern;

public class TextRules {

    public HashSet punctuation = new HashSet<String>(15);
    public Pattern roomPattern;
    public Pattern meetingPattern;

    public TextRules() {
        punctuation.add(",");
        punctuation.add(".");
        punctuation.add("，");
        punctuation.add("。");
        punctuation.add(":");
        punctuation.add(";");
        punctuation.add("：");
        punctuation.add("；");
        punctuation.add("!");
        punctuation.add("！");
        punctuation.add("?");
        punctuation.add("？");
        // Only 室 is anchored to the end, so 楼 and 厅 match anywhere, while every alternative in
        // meetingPattern is anchored.
        roomPattern = Pattern.compile("室$|楼|厅");
        meetingPattern = Pattern.compile("会$|会议$|培训$|考试$");
    }
}
