/*
 * Post-processes chains of extracted field candidates (ChainItem rows linked by nextRow, rows
 * linked by nextSibling) using per-field ExtractRule objects looked up in rulesByName. applyRules
 * cleans each candidate, discards it when it fails length, skip-list, exclude or dictionary
 * checks, and ranks survivors by their position in keywords. mergeLines joins the candidates of
 * several source fields into one new chain named by the display key. The expected order is
 * setLines, then reindex (which sets ready), then startMatchers and applyRules, with destroy
 * releasing the dictionaries in all three matcher maps.
 */
package app.dict.search;

import search.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import app.dict.search.ItemChain.ChainItem;
import app.rule.json.StringUtil;
import util.regex.RegexEngine;
import util.regex.RegexEngine.CompiledPattern;
import util.regex.RegexEngine.RegexResult;

public class ExtractEngine implements Extractor {

	public List lines;
	/**
	 * Field names in ranking order: a candidate's rank becomes its name's index here, and names
	 * not listed keep their existing rank.
	 */
	public List<String> keywords;

	public int minSegment = 2;
	public int maxSegment = 35;
	/** 辅助数据 */
	public List<String> conditions;
	public List extraItems;
	public List groups;
	/**
	 * Entries added last by collectMap, so they replace same-named entries taken from the parent
	 * match result.
	 */
	public Map customMap;
	/**
	 * Dictionaries loaded by startMatchers from dataDir when it is set, otherwise from
	 * baseDir/dict.
	 */
	public Map dictMatchers;
	/**
	 * secondaryMatchers are only attached to whole-word dictionary types and are not loaded here;
	 * pendingMatchers are loaded from nlpDir.
	 */
	public Map secondaryMatchers, pendingMatchers;

	/**
	 * Used as dictionaryRef: name selects the dictionary to search, and path becomes the field
	 * name of the item added for a hit.
	 */
	public static class StringPair {
		public StringPair(String path, String name) {
			this.name = name;
			this.path = path;
		}

		public String path;
		public String name;
	}

	/**
	 * Per-field rule; applyRules uses it in this order: trimSpaces, applyRegexReplacements, skip
	 * list, min/max length, excludeRegex, condition dictionary, applyReplacements, then dictionary
	 * lookup.
	 */
	public static class ExtractRule {
		public String altName;

		/**
		 * 需要合并的源字段名列表
		 */
		public List<String> sourceKeys;

		/**
		 * 合并结果之间的连接符, 默认为`、`
		 */
		public String mergeJoiner;

		public List<KeyValue> patterns;
		/**
		 * 正则, 去除值开头 / 末尾匹配的部分
		 */
		public String leadingStrip, trailingStrip;
		/**
		 * 正则, 值匹配时在前 / 后补充的内容
		 */
		public KeyValue prefixRule;
		public KeyValue suffixRule;

		/**
		 * Builds an alternation, e.g. null then "a" gives "a", then "b" gives "a|b"; a pattern
		 * already contained as a substring is not added again.
		 */
		public void addTrimStart(String pattern) {
			if (leadingStrip == null) {
				leadingStrip = pattern;
			} else if (!leadingStrip.contains(pattern)) {
				leadingStrip += ("|" + pattern);
			}
		}

		/**
		 * Same accumulation as addTrimStart, applied to trailingStrip.
		 */
		public void addTrimEnd(String pattern) {
			if (trailingStrip == null) {
				trailingStrip = pattern;
			} else if (!trailingStrip.contains(pattern)) {
				trailingStrip += ("|" + pattern);
			}
		}

		/**
		 * 正则, 符合下列正则的不认为是有效值
		 */
		public String excludeRegex;
		/**
		 * 字典类型名, 用于校验字段值
		 */
		public String conditionName;
		/**
		 * 正则替换列表
		 */
		public List<KeyValue> replacements;
		public String fieldName;
		/**
		 * 最小、最大长度
		 */
		public Integer minLength;
		public Integer maxLength;
		public Integer priority;
		/**
		 * 行内各字段之间的连接符, 默认为`、`
		 */
		public String joiner;
		/**
		 * 白名单：位于白名单中的值跳过排除及最小长度校验
		 */
		public List<String> allowedValues;
		/**
		 * 黑名单：匹配其中正则的值被舍弃
		 */
		public List<String> skipValues;
		/**
		 * 字典项: 若非空, 则根据当前字段值在该字典中查找并追加一项
		 */
		public StringPair dictionaryRef;

		/** Comma-separated field names; when none of them was extracted the fallback field applies. */
		public String exclusiveKeys;

		/**
		 * Returns true after discarding target with reason 3 when any skip regex is found in its
		 * value; the first hit stops the search.
		 */
		public boolean markSkipped(ItemChain chainHead, ChainItem target) {
			if (skipValues == null || skipValues.isEmpty()) {
				return false;
			}
			boolean discarded = false;
			for (String patternStr : skipValues) {
				boolean ok = RegexEngine.find2(target.value, patternStr);
				if (ok) {
					target.discard(3);
					discarded = true;
					break;
				}
			}
			// On a hit, every other live item in every row loses positive weight and its exact
			// flag; the walk follows nextRow and, at a row's end, moves to the next row via the
			// row head's nextSibling.
			if (discarded) {
				ChainItem node = chainHead.head;
				ChainItem rootChain = node;
				while (node != null) {
					if (!node.isDiscarded()) {
						if (node.weight > 0) {
							node.weight = 0;
						}
						node.exact = false;
					}
					node = node.nextRow;
					if (node == null) {
						rootChain = rootChain.nextSibling;
						node = rootChain;
					}
				}
			}
			return discarded;
		}

		/**
		 * Strips only matches that are contiguous from the start or that end at the string's end;
		 * matches in the middle are ignored. Example: "::abc;" with ":|;" strips two leading
		 * characters and one trailing one, leaving "abc".
		 */
		public final void stripByPattern(ChainItem item, String pattern) {
			if (item == null || pattern == null || pattern.isEmpty()) {
				return;
			}
			CompiledPattern pattern2 = RegexEngine.compile(pattern);
			if (pattern2 == null) {
				return;
			}
			String val = item.value;
			RegexResult result = pattern2.matcher(val);
			int l = val.length(), idx = 0;
			while (result.find3()) {
				int s = result.start(), e = result.end();
				// Empty matches would strip nothing and could not advance idx, so they are passed
				// over.
				if (s == e) {
					continue;
				}
				// groupId collects the leading stripped length and sortOrder the trailing one; a
				// trailing match ends the scan.
				if (s == idx) {
					item.groupId += e - s;
					idx = e;
				} else if (l == e) {
					item.sortOrder += e - s;
					l -= e - s;
					break;
				}
			}
			result.release();
			pattern2.release();
			// Value and indexes are rewritten only when something was stripped.
			if (l - idx != val.length()) {
				item.value = item.value.substring(idx, l);
				item.startIndex += item.groupId;
				item.endIndex -= item.sortOrder;
			}
		}

		/**
		 * Replacements run in list order, each on the previous result, using replaceAll on
		 * whichever matcher the engine produced; patterns that fail to compile are skipped.
		 */
		public void applyRegexReplacements(ChainItem item) {
			if (item == null) {
				return;
			}
			if (replacements == null || replacements.isEmpty()) {
				return;
			}
			String val = item.value;
			for (KeyValue kv : replacements) {
				String regex = kv.key, r = kv.value;
				CompiledPattern pattern = RegexEngine.compile(regex);
				if (pattern == null) {
					continue;
				}
				RegexResult m1 = pattern.matcher(val);
				try {
					if (m1.javaMatcher != null) {
						val = m1.javaMatcher.replaceAll(r);
					} else { // 是用native matcher
						val = m1.nativeMatcher.replaceAll(r);
					}
				} finally {
					m1.release();
					pattern.release();
				}
			}
			// fullText is cleared only when the value actually changed.
			if (!item.value.equals(val)) {
				item.value = val;
				item.fullText = null;
			}
		}

		/**
		 * After the strip patterns, removes ASCII spaces (not tabs) from both ends, moving
		 * startIndex/endIndex one per space; "  ab " becomes "ab" with startIndex+2 and
		 * endIndex-1.
		 */
		public void trimSpaces(ChainItem cur) {
			stripByPattern(cur, leadingStrip);
			stripByPattern(cur, trailingStrip);

			String fv = cur.value;
			int ed = fv.length(), st = 0;
			for (; st < ed; st++) {
				if (fv.charAt(st) == ' ') {
					cur.startIndex++;
				} else {
					break;
				}
			}
			// The st < ed bound keeps the two scans from crossing, so an all-space value ends with
			// st == ed.
			for (; st < ed; ed--) {
				if (fv.charAt(ed - 1) == ' ') {
					cur.endIndex--;
				} else {
					break;
				}
			}
			cur.value = st > 0 || ed < fv.length() ? fv.substring(st, ed) : fv;
		}

		/**
		 * Prepends prefixRule.value or appends suffixRule.value when matches2 accepts the value;
		 * the suffix test sees the already prefixed value, and both keys must be non-empty.
		 */
		public void applyReplacements(ChainItem cur) {
			if (cur == null) {
				return;
			}
			if (prefixRule != null || suffixRule != null) {
				String v2 = cur.value;
				if (prefixRule != null) {
					// Anchors are written back into the rule itself, so they are added only on the
					// first call.
					if (prefixRule.key.charAt(0) != '^') {
						prefixRule.key = '^' + prefixRule.key;
					}
					if (RegexEngine.matches2(v2, prefixRule.key)) {
						v2 = prefixRule.value + v2;
					}
				}
				if (suffixRule != null) {
					if (suffixRule.key.charAt(suffixRule.key.length() - 1) != '$') {
						suffixRule.key = suffixRule.key + '$';
					}
					if (RegexEngine.matches2(v2, suffixRule.key)) {
						v2 = v2 + suffixRule.value;
					}
				}
				cur.value = v2;
			}
		}
	}

	/**
	 * 字段条件规则及其匹配逻辑
	 */
	public static class ConditionRule {
		/**
		 * Constructor arguments map to differently named fields: sourceField to type, prefixOnLeft
		 * to pattern, keyword to operand, length to limit.
		 */
		public ConditionRule(String sourceField, String prefixOnLeft, String keyword, String separator, int length,
				boolean negatePosition) {
			this.type = sourceField;
			this.pattern = prefixOnLeft;
			this.operand = keyword;
			this.separator = separator;
			this.limit = length;
			this.negated = negatePosition;
		}

		public final String type;
		public final String pattern;
		public final String operand;
		public final String separator;
		public final int limit;
		public final boolean negated;

		/**
		 * Evaluates terms from index i left to right with no precedence, so "C|S2&E1" means (s1
		 * contains s2 or starts with s2's first 2 chars) and s1 ends with s2's last char.
		 */
		public final boolean evalSequence(String pattern, int i, String s1, String s2) {
			int p = pattern.length();
			char op = 0;
			boolean r = false;
			// 'C'/'c' 包含
			// 'S'/'s' 开头相同
			// 'E'/'e' 末尾相同
			// 'M'/'m' 包含前若干个字符
			// 后接数字时表示取用的字符数, 多个条件之间以'|'或'&'连接
			while (i < p) {
				int j = i + 1;
				char c = pattern.charAt(i);
				int next;
				boolean cond;
				if (c == 'C' || c == 'c') {
					cond = s1.contains(s2);
					next = j;
				} else if (c == 'E' || c == 'M' || c == 'S' || c == 'e' || c == 'm' || c == 's') {
					// Reads the digit run after the code letter as the character count n taken
					// from s2.
					for (next = j; next < p; next++) {
						if (!Character.isDigit(pattern.charAt(next))) {
							break;
						}
					}
					int n;
					if (j < next) {
						n = Integer.parseInt(pattern.substring(j, next));
					} else {
						n = s2.length();
					}
					// A count not smaller than s2's length makes the whole sequence false.
					if (n >= s2.length()) {
						return false;
					}
					if (c == 's' || c == 'S') {
						cond = s1.startsWith(s2.substring(0, n));
					} else if (c == 'e' || c == 'E') {
						cond = s1.endsWith(s2.substring(s2.length() - n));
					} else {
						cond = s1.contains(s2.substring(0, n));
					}
				} else {
					return false;
				}
				// Folds the new term into the running result with the operator read after the
				// previous term.
				if (op != 0) {
					if (op == '|') {
						cond = r || cond;
					} else {
						cond = r && cond;
					}
				}
				r = cond;
				if (next < p) {
					i = next + 1;
					op = pattern.charAt(next);
					// Any character other than '|' or '&' after a term makes the whole sequence
					// false.
					if (op != '|' && op != '&') {
						return false;
					}
					continue;
				}
				i = next;
			}
			return r;
		}

		/**
		 * pattern[0] is a flag where '!' negates, pattern[1] selects R (regex searched in s1) or S
		 * (evalSequence), and the rest starts at index 2; pattern needs at least two characters.
		 */
		public final boolean evaluate(String pattern, String s1, String s2) {
			boolean neg = false;
			if (pattern != null && s1 != null) {
				if (pattern.charAt(0) == '!') {
					neg = true;
				}
				// 使用'R'指示正则, 使用'S'指示按字符匹配的条件序列
				char c = pattern.charAt(1);
				boolean cond;
				switch (c) {
					case 'r':
					case 'R':
						cond = RegexEngine.find2(s1, pattern.substring(2));
						break;
					case 's':
					case 'S':
						cond = evalSequence(pattern, 2, s1, s2);
						break;
					default:
						cond = false;
						break;
				}
				// XOR applies negation; a null pattern or s1 returns false even when negation is
				// requested.
				return neg != cond;
			}
			return false;
		}
	}

	public static final RegexEngine.CompiledPattern headerPattern;

	/**
	 * Incremented per enabled rule by setLines; hasSpecialType is set when any enabled rule has
	 * type 2, 3, 4 or 5.
	 */
	public transient int lineCount;
	public transient boolean hasSpecialType;
	/**
	 * 字段名称映射到规则
	 */
	public transient Map rulesByName;

	/**
	 * 处于建立的上下文中的树节点
	 */
	public transient RecogTreeNode context;

	/**
	 * 特殊的比较规则
	 */
	public transient Comparator textComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			ChainItem t1 = (ChainItem) o1, t2 = (ChainItem) o2;
			return t1.name.compareTo(t2.name);
		}
	};
	/**
	 * Orders by startIndex ascending; mergeLines uses it to lay candidates out in text order.
	 */
	public transient Comparator startComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			ChainItem t1 = (ChainItem) o1, t2 = (ChainItem) o2;
			return t1.startIndex - t2.startIndex;
		}
	};
	/**
	 * Compares values as floats; unparsable values print a stack trace and are treated as missing.
	 */
	public transient Comparator numericComparator = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			ChainItem t1 = (ChainItem) o1, t2 = (ChainItem) o2;
			Float a = null, b = null;
			try {
				a = Float.parseFloat(t1.value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				b = Float.parseFloat(t2.value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Both parsed compare numerically and both missing are equal; if only o1 parsed the
			// result is 1, if only o2 parsed it is 0.
			if (a == null && b == null || a != null && b != null) {
				return a == null ? 0 : a.compareTo(b);
			}
			return a != null ? 1 : 0;
		}
	};

	/**
	 * True when the item's name equals the given string; a null item or name gives false.
	 */
	public static final BiCondition closeCondition = new BiCondition() {
		@Override
		public boolean test(Object o1, Object o2) {
			ChainItem t = (ChainItem) o1;
			String val = (String) o2;
			if (t != null) {
				String name = t.name;
				if (name != null) {
					return name.equals(val);
				}
			}
			return false;
		}
	};
	/**
	 * Like closeCondition, but true when the name contains the string.
	 */
	public static final BiCondition containCondition = new BiCondition() {
		@Override
		public boolean test(Object arg0, Object arg1) {
			ChainItem t = (ChainItem) arg0;
			String val = (String) arg1;
			if (t != null) {
				String name = t.name;
				if (name != null) {
					return name.contains(val);
				}
			}
			return false;
		}
	};

	/**
	 * Orders by endIndex ascending.
	 */
	public static Comparator distanceComparator = new Comparator() {
		@Override
		public int compare(Object arg0, Object arg1) {
			ChainItem t1 = (ChainItem) arg0, t2 = (ChainItem) arg1;
			return t1.endIndex - t2.endIndex;
		}
	};

	public static Comparator comparator = new Comparator() {
		@Override
		public int compare(Object arg0, Object arg1) {
			ChainItem t1 = (ChainItem) arg0, t2 = (ChainItem) arg1;
			int r = 0;
			if (t1.isKey() && t2.isKey()) {
				r = t1.endIndex - t1.startIndex - t1.lineNo - (t2.endIndex - t2.startIndex - t2.lineNo);
				if (r == 0) {
					r = t1.value.length() - t1.lineNo - (t2.value.length() - t2.lineNo);
				}
				if (r == 0) {
					r = t1.weight - t2.weight;
				}
				if (r != 0) {
					return r;
				}
				return t1.startIndex - t2.startIndex;
			}

			// For other pairs, when one covers the other the longer value sorts first; otherwise
			// endIndex decides.
			return (t1.covers(t2) || t2.covers(t1)) ? t2.value.length() - t1.value.length()
					: t1.endIndex - t2.endIndex;
		}
	};

	/**
	 * Linear scan for the first equal entry; null or empty tag or keywords return def.
	 */
	public final int indexOfKeyword(String tag, final int def) {
		if (tag == null || tag.isEmpty() || keywords == null || keywords.isEmpty()) { // 从未配置, 或配置已经被删除了
			return def;
		}
		for (int i = 0; i < keywords.size(); ++i) {
			if (tag.equals(keywords.get(i))) {
				return i;
			}
		}
		return def;
	}

	/** 从dx起收集连续的key字段, 遇到非动态的dest字段时停止 */
	public final List collectRun(List src, String key, String dest, int dx) {
		int l = src.size();
		List dist = new ArrayList(1);
		// Before the first key item is reached, a non-dynamic dest item ends the scan with an
		// empty list; once found, key items are collected only while they stay consecutive.
		for (; dx < l; dx++) {
			ChainItem t = (ChainItem) src.get(dx);
			if (t.name.equals(key)) {
				dist.add(t);
				// Marking collected items dynamic lets a later scan with the same dest pass over
				// them and stop only at the next uncollected dest item.
				t.markDynamic();
				int idx = dx + 1;
				for (; idx < l; idx++) {
					t = (ChainItem) src.get(idx);
					if (!key.equals(t.name)) {
						break;
					}
					dist.add(t);
					t.markDynamic();
				}
				break;
			}
			if (t.name.equals(dest) && !t.isDynamic()) {
				break;
			}
		}
		return dist;
	}

	/**
	 * Returns the first item whose name equals key, or null.
	 */
	public final ChainItem findByName(List dist, String key) {
		for (int i = 0; i < dist.size(); i++) {
			ChainItem next = (ChainItem) dist.get(i);
			if (next.name.equals(key)) {
				return next;
			}
		}
		return null;
	}

	/**
	 * Returns the first item whose name is any of keys; a null or empty list gives null.
	 */
	public final ChainItem findAny(List dist, String... keys) {
		if (dist == null || dist.isEmpty()) {
			return null;
		}
		List arr = Arrays.asList(keys);
		for (int i = 0; i < dist.size(); i++) {
			ChainItem item = (ChainItem) dist.get(i);
			if (arr.contains(item.name)) {
				return item;
			}
		}
		return null;
	}

	/** The value as the field's rule leaves it: added prefix or suffix applied, spaces trimmed. */
	public String normalizeValue(String fieldName, String value) {
		// Applies prefix/suffix before trimming, the reverse of applyRules; without a rule the
		// value is returned as given.
		ExtractRule rule = ruleFor(fieldName);
		if (rule == null || value == null) {
			return value;
		}
		ChainItem item = new ChainItem(fieldName, value);
		rule.applyReplacements(item);
		rule.trimSpaces(item);
		return item.value;
	}

	/**
	 * Looks up the rule after dropping trailing digits, so "金额12" uses the rule for "金额".
	 */
	public ExtractRule ruleFor(String fieldName) {
		ExtractRule rule = null;
		if (rulesByName != null && rulesByName.size() > 0) {
			Map m = rulesByName;
			// 去除末尾的数字
			if (!StringUtil.isEmpty(fieldName)) {
				int ln = fieldName.length(), d = ln;
				while (d > 0 && Character.isDigit(fieldName.charAt(d - 1))) {
					d--;
				}
				if (d != ln) {
					fieldName = fieldName.substring(0, d);
				}
			}
			rule = (ExtractRule) m.get(fieldName);
		}
		return rule;
	}

	public void startMatchers(RecognizerEngine recognizerEngine) {
		// ready is set only by reindex, so nothing starts before the rules are indexed.
		if (!ready) {
			return;
		}
		Map arr = dictMatchers;
		if (arr != null) {
			// dataDir, when non-empty, replaces the default baseDir/dict folder.
			String fileFolder = recognizerEngine.baseDir + File.separator + "dict";
			if (!StringUtil.isEmpty(recognizerEngine.dataDir)) {
				fileFolder = recognizerEngine.dataDir;
			}
			for (Iterator<Map.Entry<String, Dictionary>> iterator = arr.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary di = next.getValue();
				if (!di.isReady()) {
					// Loading runs asynchronously on the engine's executor; only dictionaries not
					// yet ready are submitted.
					Dictionary.InitTask task = new Dictionary.InitTask(di, fileFolder);
					recognizerEngine.executor.execute(task);
				}
			}
			AppLog.error("---------->buildDictMatcher");
		}
		arr = secondaryMatchers;
		if (arr != null) {
			for (Iterator<Map.Entry<String, Dictionary>> iterator = arr.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary di = next.getValue();
				String type = next.getKey();
				Dictionary.DictType t = Dictionary.typeMap.get(type);
				// Attaches only to known whole-word types that have no dictionary yet, so the
				// first map entry for a type wins.
				if (t == null || !t.wholeWord || t.dictionary != null) {
					continue;
				}
				t.dictionary = di;
			}
		}
		if (pendingMatchers != null) {
			String fileFolder = recognizerEngine.nlpDir;
			arr = pendingMatchers;
			for (Iterator<Map.Entry<String, Dictionary>> iterator = arr.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary di = next.getValue();
				if (!di.isReady()) {
					Dictionary.InitTask task = new Dictionary.InitTask(di, fileFolder);
					recognizerEngine.executor.execute(task);
				}
			}
		}
	}

	/**
	 * Calls destroy on every non-null dictionary in all three maps; the maps and ready flag are
	 * left as they are.
	 */
	public void destroy() {
		Map ma = dictMatchers;
		if (ma != null) {
			for (Iterator<Map.Entry<String, Dictionary>> iterator = ma.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary m = next.getValue();
				if (m != null) {
					m.destroy();
				}
			}
			AppLog.error("---------->destroyDictMatcher");
		}
		ma = secondaryMatchers;
		if (ma != null) {
			for (Iterator<Map.Entry<String, Dictionary>> iterator = ma.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary m = next.getValue();
				if (m != null) {
					m.destroy();
				}
			}
		}
		if (pendingMatchers != null) {
			for (Iterator<Map.Entry<String, Dictionary>> iterator = pendingMatchers.entrySet().iterator();
				 iterator.hasNext();) {
				Map.Entry<String, Dictionary> next = iterator.next();
				Dictionary m = next.getValue();
				if (m != null) {
					m.destroy();
				}
			}
		}
	}

	/**
	 * Walks every item of every row once; nothing happens until reindex has set ready or when the
	 * chain is empty.
	 */
	public void applyRules(ItemChain chainHead) {
		if (chainHead == null || chainHead.head == null) {
			return;
		}
		if (!ready) {
			return;
		}
		ChainItem node = chainHead.head;
		ChainItem rootChain = node;
		while (node != null) {
			// Empty values are discarded with reason 8 and skip rule processing and ranking.
			if (StringUtil.isEmpty(node.value)) {
				node.discard(8);
			} else {
				ExtractRule rule = ruleFor(node.name);

				if (rule != null) {
					RecogTreeNode tree = context;
					// 根据规则修改原字段
					try {
						rule.trimSpaces(node);
						rule.applyRegexReplacements(node);
						// 评估长度 - 越界 则抛弃
						boolean inAllowed = rule.allowedValues != null && !rule.allowedValues.isEmpty()
								&& rule.allowedValues.contains(node.value);
						// A value in allowedValues bypasses the skip list and minimum length, but
						// still faces maxLength and excludeRegex.
						if (!inAllowed && rule.markSkipped(chainHead, node)) {
							// 命中排除列表, 已丢弃
						} else {
							int minLimit = 0;
							if (rule.minLength != null) {
								minLimit = rule.minLength;
							}
							// Discard reasons used here: 4 too short, 5 too long, 9 matches
							// excludeRegex; a null or non-positive limit disables its check.
							if (!inAllowed && minLimit > 0 && node.value.length() < minLimit) {
								node.discard(4);
							} else {
								int t = 0;
								if (rule.maxLength != null) {
									t = rule.maxLength;
								}
								if (t > 0 && node.value.length() > t) {
									node.discard(5);
								} else if (!StringUtil.isEmpty(rule.excludeRegex)
										&& RegexEngine.matches2(node.value, rule.excludeRegex)) {
									node.discard(9);
								} else {
									Dictionary.DictType dict;
									// With no condition name or an unknown type, validation is
									// skipped; when validateItem rejects, the prefix/suffix and
									// lookup steps are skipped without a discard here.
									if (StringUtil.isEmpty(rule.conditionName)
											|| (dict = Dictionary.typeMap.get(rule.conditionName)) == null
											|| dict.validateItem(tree, chainHead, node)) {
										rule.applyReplacements(node);
										if (!node.isDiscarded() && rule.dictionaryRef != null) {
											String s = node.value;
											// Requires context; a hit on the dictionary named by
											// dictionaryRef yields a new item named by its path.
											Dictionary m = tree.findRule(rule.dictionaryRef.name);
											if (m != null) {
												String wordId = m.waitLookup(s);
												if (wordId != null) {
													// The hit is prepended as the new chain head with
													// weight 64 and flags 32; the walk started from the
													// old head, so this item is not processed in this
													// pass.
													ChainItem tmp = new ChainItem(rule.dictionaryRef.path, wordId);
													tmp.weight = 64;
													tmp.flags = 32;
													tmp.nextRow = chainHead.head;
													chainHead.head = tmp;
													++chainHead.size;
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!node.isDiscarded()) {
					node.rank = indexOfKeyword(node.name, node.rank);
				}
			}

			// Row end: move to the next row through the row head's nextSibling.
			node = node.nextRow;
			if (node == null) {
				rootChain = rootChain.nextSibling;
				node = rootChain;
			}
		}
	}

	/**
	 * 判断候选项是否满足条件列表
	 * @param others 其他依赖字段
	 */
	public boolean passesConditions(List others) {
		if (conditions == null || conditions.isEmpty()) {
			return true;
		}
		// Each expression is keys joined by '&', optionally led by '!'. A positive one returns
		// true once all its keys appear in others; ["A&B"] with only A present returns false.
		boolean matched = true;
		for (String expr : conditions) {
			matched = true;
			boolean negate = expr.charAt(0) == '!';
			if (negate) {
				expr = expr.substring(1);
			}
			String[] keys = expr.split("&");
			// A negated expression counts only when its key count equals others.size(); ["!A"]
			// with others [A] returns false, with [A, B] it is skipped.
			if (negate && keys.length != others.size()) {
				continue;
			}
			for (String key : keys) {
				ChainItem src = findAny(others, key);
				if (src == null) {
					matched = false;
					break;
				}
			}
			if (negate) {
				if (matched) {
					return false;
				}
				matched = true;
			} else {
				if (matched) {
					return matched;
				}
			}
		}
		// The result follows the last expression: false after a failed positive one, true after a
		// negated one.
		return matched;
	}

	/**
	 * 合并行
	 *
	 * @param rule        合并规则
	 * @param keyName     最终展示的字段名称
	 * @param segmentList 候选项
	 */
	public final boolean mergeLines(ExtractRule rule, String keyName, CollectionUtils segmentList) {
		if (rule.sourceKeys == null || rule.sourceKeys.isEmpty()) {
			return false;
		}
		// Keys are copied so matchCandidates works on a separate list from the rule's own.
		List<String> results = new ArrayList(rule.sourceKeys.size());
		results.addAll(rule.sourceKeys);
		List<ChainItem> ls = segmentList.matchCandidates(results);
		if (ls == null || ls.isEmpty()) {
			return false;
		}
		// Special handling applies only when exactly two source keys produced exactly two
		// candidates.
		if (!results.isEmpty() && !ls.isEmpty() && results.size() == 2 && ls.size() == 2) {
			RecogTreeNode tree = context;
			// For base codes starting with "0C", the meeting date is dropped when the meeting time
			// does not match timePattern.
			if (tree.getBaseCode().startsWith("0C")) {
				ChainItem t1 = findAny(ls, "会议日期"), t2 = findAny(ls, "会议时间");
				if (t1 != null && t2 != null) {
					String val = t2.value;
					CompiledPattern pattern = timePattern;
					boolean isTime;
					if (pattern == null) {
						isTime = false;
					} else {
						RegexResult m = pattern.matcher(val);
						try {
							isTime = m.find3();
						} finally {
							m.release();
						}
					}
					if (!isTime) {
						ls.remove(t1);
					}
				}
			} else {
				// 到达时间早于出发时间时视为次日
				ChainItem a = findAny(ls, "到达时间");
				// Arrival before departure by hour means the next day, e.g. departure "22:30" and
				// arrival "06:10" gives "次日06:10".
				if (a != null) {
					String originTime[] = {"起飞时间", "出发时间"};
					String originDate[] = {"起飞日期", "出发日期"};
					ChainItem startDate = findAny(ls, "到达日期");
					String startTime = null;
					// With an arrival date, the departure time must either start with that date
					// (which is then cut off) or come with a departure date equal to it.
					if (startDate != null) {
						List<ChainItem> tmp = segmentList.matchCandidates(Arrays.asList(originTime));
						if (tmp != null && tmp.size() == 1) {
							startTime = tmp.get(0).value;
							if (startTime.startsWith(startDate.value)) {
								if (startTime.length() <= startDate.value.length()) {
									startTime = null;
								} else {
									// 合并的时间字段起飞日期 & 起飞时间
									startTime = startTime.substring(startDate.value.length()).trim();
								}
							} else {
								tmp = segmentList.matchCandidates(Arrays.asList(originDate));
								if (tmp != null && tmp.size() == 1 && startDate.value.equals(tmp.get(0).value)) {
									// 出发日期与到达日期相同
								} else {
									startTime = null;
								}
							}
						}
					} else {
						// Without an arrival date, the departure time is used directly when a
						// departure date is among the candidates.
						if (findAny(ls, originDate) != null) {
							List<ChainItem> tmp = segmentList.matchCandidates(Arrays.asList(originTime));
							if (tmp != null && tmp.size() == 1) {
								startTime = tmp.get(0).value;
							}
						}
					}
					if (startTime != null && !startTime.isEmpty()) {
						try {
							int end = startTime.indexOf(':');
							if (end >= 0) {
								int hour = Integer.parseInt(startTime.substring(0, end));
								end = a.value.indexOf(':');
								int endHour = end >= 0 ? Integer.parseInt(a.value.substring(0, end)) : hour;
								// 认为这个时间必须是次日
								if (endHour < hour) {
									a.discard(6);
									if (startDate != null) {
										startDate.discard(10);
									}
									ls.clear();
									String tg = a.name;
									String v2 = "次日" + a.value;
									a = new ChainItem(tg, v2);
									ls.add(a);
								}
							}
						} catch (NumberFormatException e) {
							// ignore
						}
					}
				}
			}
		}
		// A single candidate is copied under keyName into a new chain; the original is discarded
		// and marked dynamic, and the method returns true.
		if (ls.size() == 1) {
			ChainItem node = ls.get(0);
			if (node.isDiscarded()) {
				return false;
			}
			String val = node.value;
			ChainItem item = new ChainItem(keyName, val);
			item.rank = indexOfKeyword(item.name, item.rank);
			segmentList.addSegment(ItemChain.newChain(context, "合并提取器", item, 1));
			node.discard(6);
			node.markDynamic();
			return true;
		}
		// Numeric order is used only when the sole key is "行度"; otherwise text position.
		Collections.sort(ls, results.size() == 1 && results.get(0).equals("行度") ? numericComparator : startComparator);
		// Each item's isDynamic() state is saved before flag bit 0x10 is cleared, and restored
		// after merging.
		List fromKnown = new ArrayList(ls.size());
		for (int i = 0; i < ls.size(); ++i) {
			ChainItem pre = ls.get(i);
			fromKnown.add(Boolean.valueOf(pre.isDynamic()));
			pre.flags &= ~0x10;
		}
		int sz = ls.size();
		int fieldCount = results.size();
		int dx = 0;
		boolean failed = false;
		String sep = rule.joiner;
		if (sep == null) {
			sep = "、";
		}
		// Keys may be written as "prefix|name"; only the part after the last '|' is matched.
		String firstKey = results.get(0);
		int dot = firstKey.lastIndexOf('|');
		if (dot >= 0) {
			firstKey = firstKey.substring(dot + 1);
		}
		ArrayList values = new ArrayList(5);
		// 填充行
		while (dx < sz) {
			// Each pass starts a row at dx with a run of first-field items, then pairs the other
			// fields found before the next uncollected first-field item.
			List mergedList = collectRun(ls, firstKey, firstKey, dx);
			ArrayList arr = (ArrayList) mergedList;
			if (arr.isEmpty()) {
				failed = true;
				break;
			}
			int step = arr.size();
			for (Iterator<ChainItem> it = arr.iterator(); it.hasNext();) {
				ChainItem t = it.next();
				values.add(t.value);
			}
			int insertionPt = values.size() - step;
			// 拼进
			for (int i = 1; i < fieldCount; i++) {
				String key = results.get(i);
				int idx2 = key.lastIndexOf('|');
				if (idx2 >= 0) {
					key = key.substring(idx2 + 1);
				}
				List from = collectRun(ls, key, firstKey, dx);
				if (from.isEmpty()) {
					continue;
				}
				boolean robust;
				if (insertionPt >= 0 && insertionPt < values.size()) {
					if (!from.isEmpty()) {
						int subLen = from.size(), rem = values.size() - insertionPt;
						// 三个长度不互等时才视为失败
						robust = rem == 1 || subLen == 1 || subLen == rem;
						if (robust) {
							StringBuilder sb = new StringBuilder(32);
							if (rem == 1) {
								key = (String) values.get(insertionPt);
								// 移除当前的项
								values.remove(insertionPt);
								for (int idx3 = 0; idx3 < subLen; ++idx3) {
									sb.append(key);
									sb.append(sep);
									sb.append(((ChainItem) from.get(idx3)).displayText());
									values.add(sb.toString());
									sb.setLength(0);
								}
							} else {
								for (int idx3 = 0; idx3 < rem; idx3++) {
									int vp = idx3 + insertionPt;
									sb.append((String) values.get(vp));
									sb.append(sep);
									sb.append(((ChainItem) from.get(subLen == rem ? idx3 : 0)).displayText());
									values.set(vp, sb.toString());
									sb.setLength(0);
								}
							}
						}
					} else {
						robust = true;
					}
				} else {
					robust = false;
				}
				if (!robust) {
					// 这种情况, 说明根据字段列表中的字段, 无法对各个待合并项找到对应
					failed = true;
					break;
				}
				// The row's items are assumed contiguous in sorted order, so dx jumps past all
				// items collected for the row.
				step += from.size();
			}
			dx += step;
		}
		// 将被合并项抛弃, 是否成功都抛弃
		for (int i = 0; i < sz; i++) {
			// All candidates are discarded, reason 6 on success and 7 on failure, and saved
			// dynamic marks are restored.
			ChainItem t = ls.get(i);
			t.discard(failed ? 7 : 6);
			if (!t.isDynamic() && (Boolean) fromKnown.get(i)) {
				t.markDynamic();
			}
		}
		// Returns true when pairing failed; a successful multi-item merge adds its chain and
		// returns false.
		if (failed || values.isEmpty()) {
			return failed;
		}
		sep = rule.mergeJoiner;
		if (sep == null) {
			sep = "、";
		}
		StringBuilder sb = new StringBuilder(32);
		for (Iterator<String> it = values.iterator(); it.hasNext();) {
			sb.append(it.next());
			sb.append(sep);
		}
		// Removes the trailing joiner; values is non-empty here, so at least one joiner was
		// appended.
		sb.setLength(sb.length() - sep.length());
		String s = sb.toString();
		ChainItem item = new ChainItem(keyName, s);
		item.rank = indexOfKeyword(item.name, item.rank);
		segmentList.addSegment(ItemChain.newChain(context, "合并提取器", item, 1));
		return false;
	}

	/**
	 * Combines the parent context's match result map with customMap; returns null when neither
	 * supplies entries.
	 */
	public Map collectMap() {
		Map map = null;
		if (context != null && context.parent != null && context.parent.matchResult != null) {
			map = context.parent.matchResult.collectMap();
		}
		if (customMap != null && !customMap.isEmpty()) {
			if (map == null) {
				map = new LinkedHashMap(customMap.size());
			}
			map.putAll(customMap);
		}
		return map;
	}

	/**
	 * Keeps the list for reindex and counts enabled rules; disabled rules are neither counted nor
	 * checked for special types.
	 */
	public void setLines(List lines) {
		this.sourceLines = lines;
		if (lines == null) {
			return;
		}
		for (Iterator<Rule> it = lines.iterator(); it.hasNext();) {
			Rule line = it.next();
			if (line.disabled) {
				continue;
			}
			Rule rule = line;
			int t = rule.type;
			boolean spec = t == 3 || t == 2 || t == 5 || t == 4;
			if (spec) {
				this.hasSpecialType = true;
			}
			++this.lineCount;
		}
	}

	public List sourceLines;
	public transient volatile boolean ready;

	/**
	 * Numbers every rule by list position, disabled ones included, then sets ready to enable
	 * startMatchers and applyRules.
	 */
	public void reindex() {
		if (sourceLines != null) {
			int i = 0;
			for (Iterator<Rule> it = sourceLines.iterator(); it.hasNext(); i++) {
				Rule cst = it.next();
				cst.order = i;
			}
		}
		ready = true;
	}

	/**
	 * Accepts items of type 2 or 3; secondTypeFilter below accepts types 4 and 5.
	 */
	public static Condition firstTypeFilter = new Condition() {
		@Override
		public boolean holds(Object arg0) {
			ChainItem t = (ChainItem) arg0;
			return t.type == 3 || t.type == 2;
		}
	};
	public static Condition secondTypeFilter = new Condition() {
		@Override
		public boolean holds(Object arg0) {
			ChainItem t = (ChainItem) arg0;
			return t.type == 5 || t.type == 4;
		}
	};

	static {
		headerPattern = RegexEngine.compile("手机号|时间|客户");
	}

	/**
	 * Matches a leading time such as "下午3点30分" or "(周一)09:00": optional weekday in parentheses,
	 * optional part of day, a one- or two-digit hour, a separator, optional minutes.
	 */
	public static RegexEngine.CompiledPattern timePattern = RegexEngine.compile(
		"^(?:\\(下?(?:周|星期)[一二三四五六日]\\))?(?:早上|上午|中午|下午|傍晚|晚上)?[0-9一二三四五六七八九十]{1,2}[:时点?][0-9一二三四五六七八九十]{1,2}?分?");

	/**
	 * 从后往前查找与item位置相邻的匹配项
	 */
	public static ChainItem findLastMatch(List ls, ChainItem item) {
		// Scans from the end; every item before the match in scan order is discarded, reason 9
		// when its altText is not found in item.original, 11 when too far away.
		int ci = ls.size() - 1;
		for (; ci >= 0; ci--) {
			ChainItem cur = (ChainItem) ls.get(ci);
			if (RegexEngine.find2(item.original, cur.altText)) {
				// off is the gap between cur's end and item's start; a negative gap fails and up
				// to 2 characters pass.
				int off = item.startIndex - cur.endIndex;
				String text = cur.fullText;
				boolean pass = off >= 0;
				if (pass && off > 2) {
					if (text != null) {
						int s = cur.endIndex;
						int e = item.startIndex;
						int i = s + 1, len = e - 1;
						// Shrinks a longer gap by one for each space at either edge of the gap,
						// stopping at a non-space or once off reaches 2.
						for (; i < len && off > 2; --off) {
							if (text.charAt(i) == ' ') {
								++i;
							} else if (text.charAt(len) == ' ') {
								--len;
							} else {
								break;
							}
						}
						// A gap of exactly "人民币" counts as zero: cur.endIndex 10, item.startIndex
						// 13 gives off 3, reset to 0.
						if (off == 3 && text.startsWith("人民币", cur.endIndex)) {
							off = 0;
						}
						if (off > 2) {
							String sub = text.substring(cur.endIndex, item.startIndex);

							if (sub.contains("人民币")) {
								off -= 3;
							}
						}
					}
					pass = off <= 2;
				}
				// The first passing item is discarded with reason 6 and returned; earlier list
				// items are left untouched.
				if (pass) {
					cur.discard(6);
					return cur;
				} else {
					cur.discard(11);
				}
			} else {
				cur.discard(9);
			}
		}
		return null;
	}
}
