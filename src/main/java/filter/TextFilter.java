package filter;

import java.util.ArrayList;
import java.util.List;

import util.regex.RegexEngine;

/**
 * A recognizer node's text filter: a named list of judging rules. accepts(text, whole) is true
 * when one rule's expression is found in the text (whole: matches the whole text).
 */
public class TextFilter {
    public String name;
    public final List<JudgeData> rules = new ArrayList<>();

    public void add(JudgeData rule) {
        if (rule != null && rule.judgeRule != null && !rule.judgeRule.isEmpty()) {
            rules.add(rule);
        }
    }

    public boolean accepts(String text, boolean whole) {
        if (text == null) {
            return false;
        }
        for (JudgeData rule : rules) {
            if (whole ? RegexEngine.matches2(text, rule.judgeRule) : RegexEngine.find2(text, rule.judgeRule)) {
                return true;
            }
        }
        return false;
    }
}
