/*
 * Rewrites text by applying an ordered list of regex replacement rules, loaded from a JSON list of
 * KeyValue or added with addRule.
 */
package text;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dict.search.KeyValue;
import app.rule.json.RuleJsonParser;
import app.rule.json.StringUtil;

/**
 * RegexReplacer 正则替换
 */
public class RegexReplacer {

	public List rules;

	public RegexReplacer() {

	}

	public RegexReplacer(File jsonFile) {
		rules = (List) RuleJsonParser.fromFile(jsonFile, new com.google.gson.reflect.TypeToken<List<KeyValue>>() {
		}.getType());
	}

	public String apply(String text) {
		if (rules != null && !rules.isEmpty()) {
			Iterator i = rules.iterator();
			while (i.hasNext()) {
				KeyValue rule = (KeyValue) i.next();
				// Once the text is blank according to StringUtil.isBlank, the remaining rules are
				// skipped.
				if (!StringUtil.isBlank(text)) {
					// Each rule runs on the result of the previous one, so rule order matters; key
					// is a regex and value is a replacement string that may use group references
					// such as $1.
					text = text.replaceAll(rule.key, rule.value);
				}
			}
		}

		return text;
	}

	public void addRule(String key, String value) {
		if (rules == null) {
			// The list is created on the first addRule call, so a RegexReplacer built with the
			// empty constructor returns text unchanged until a rule is added.
			rules = new ArrayList<KeyValue>(25);
		}
		rules.add(new KeyValue(key, value));
	}
}
