package filter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.rule.json.RuleJsonParser;

/**
 * Text filter read from a rule file: either the JSON judging-rule list ("allRoughtJudgeData") or,
 * failing that, one regular expression per line.
 */
public class RegexList extends TextFilter {

    public RegexList(File file) {
        List rules = null;
        try {
            rules = RuleJsonParser.readJudgeDataFile(file);
        } catch (RuntimeException e) {
            // Not JSON: read as plain lines below.
        }
        if (rules != null) {
            for (Object rule : rules) {
                add((JudgeData) rule);
            }
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                add(new JudgeData("", line.trim()));
            }
        } catch (IOException e) {
            // An unreadable file leaves the filter empty.
        }
    }
}
