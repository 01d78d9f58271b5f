/*
 * Shared base for record checkers plus static helpers that read and prune lists of chain items.
 * Items are pruned by marking them discarded, with code 2 for the loser of a duplicate and code 10
 * for bulk or trailing removal, and most lookups then skip discarded items. validate applies
 * per-item key and value length limits and a punctuation rule, then hands the list to the
 * subclass's checkRecord. Subclasses supply matchesRule, checkRecord and preprocess.
 */
package app.dict.search;

import app.dict.search.ItemChain.ChainItem;
import app.rule.json.StringUtil;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public abstract class RuleChecker {

	/**
	 * Key names containing any of these fail validate unless the whole name matches the exception
	 * pattern there.
	 */
	public static final String[] punctuation = { ",", "!", "?", ";", "\"", "'", "<", ">", "[", "]", "=", "@", "#", "^", "&", "`", "~", "\\", ":", "？", "，", "：", "“", "”", "。", "、", "；", "‘", "！", "—", "《", "》" };

	public static final String[] regexMeta = { "\\", "(", ")", "-", ".", "+", "/", "[", "]", "?", "*", "|" };

	public int minKeyLength = 2, maxKeyLength = 15;

	public int minValueLength = 2, maxValueLength = 35;

	public final RecogTreeNode context;

	public ExtractEngine config;

	public RuleChecker(RecogTreeNode context) {
		this.context = context;
	}

	/**
	 * The backslash is escaped first, so backslashes added for later characters are not doubled
	 * again.
	 */
	public static String escapeRegex(String key) {
		for (int i = 0; i < regexMeta.length; i++) {
			final String into = "\\" + regexMeta[i];
			if (key.contains(regexMeta[i])) key = key.replace(regexMeta[i], into);
		}
		return key;
	}

	/**
	 * 找出第一次出现的间隔为detectGap的连续相同key，将这些项的key用逗号连接返回；includes/excludes限定可参与聚合的key
	 */
	public static String joinSuccessive(final List entries, final int[] detectGap, final String[] includes, final String[] excludes) {
		// Packs the start index of the found run into the high 16 bits and its length into the low
		// 16 bits; zero means nothing was found. The labelled do-while(false) lets both the empty
		// check and a found run jump straight to decoding.
		int idxAndCount = 0;
		init:
		do {
			if (CommonUtils.isEmpty(entries)) break;
			int max = 0;
			for (int i : detectGap) {
				if (i <= 0) throw new IllegalArgumentException("Interval must > 0");
				if (i > max) max = i;
			}
			// Ring buffer of the last max trimmed names; an index is read only when it is exactly
			// one gap behind, and no gap exceeds max, so that slot still holds it.
			final String[] buff = new String[max];
			// Per gap, the high 16 bits hold the index to compare against next and the low 16 bits
			// hold the current match count.
			final int[] counterBuffer = new int[detectGap.length];
			final int entriesSize = entries.size();
			final List exc_list, inc_list;
			if (excludes.length > 0) exc_list = Arrays.asList(excludes);
			else exc_list = null;
			if (includes.length > 0) inc_list = Arrays.asList(includes);
			else inc_list = null;
			buff[0] = ((ChainItem) entries.get(0)).name.trim();
			for (int all = 1; all < entriesSize; all++) {
				final String current = ((ChainItem) entries.get(all)).name.trim();
				for (int i = 0; i < detectGap.length; i++) {
					int counterOffset = detectGap[i];
					final int offsetCounter = counterBuffer[i];
					final int nextSame = (offsetCounter & 0xFFFF0000) >> 16;
					// Example with gap 2 and names A,B,A,B: at index 2, A equals index 0 and the
					// count becomes 1; at index 3, B equals index 1 and the count reaches 2, so
					// the start is 3-2+1=2 and "A,B" is returned.
					if (all - nextSame == counterOffset) {
						int counter = offsetCounter & 0xFFFF;
						// A gap above 1 needs the name in includes (or empty includes); gap 1
						// needs it absent from excludes (or empty excludes). A mismatch resets the
						// count, and the compare index moves on by one either way.
						if (current.equals(buff[nextSame % max]) && (counterOffset > 1 && (inc_list == null || inc_list.contains(current)) || //
							counterOffset == 1 && (exc_list == null || !exc_list.contains(current)))) {
							counter++;
							if (counter == counterOffset) {
								idxAndCount = (all - counter + 1) << 16 | counter;
								// The first gap whose count reaches its own length wins, even if
								// other gaps are still counting.
								break init;
							}
						} else counter = 0;
						counterBuffer[i] = (nextSame + 1) << 16 | counter;
					}
				}
				buff[all % max] = current;
			}
		} while (false);

		if (idxAndCount == 0) return null;
		final int firstIdx = (idxAndCount & 0xFFFF0000) >> 16;
		final int count = idxAndCount & 0xFFFF;
		if (count <= 0 || firstIdx < 0 || firstIdx + count > entries.size()) {
			AppLog.info("findFirstIndexAndCountOfSuccessiveSameKeys occur error, please check.");
			return null;
		}
		if (count == 1) {
			return ((ChainItem) entries.get(firstIdx)).name;
		} else {
			final StringBuilder sb = new StringBuilder();
			for (int i = 0; i < count; i++) {
				final String value = ((ChainItem) entries.get(i + firstIdx)).name;
				sb.append(value);
				sb.append(',');
			}
			sb.setLength(sb.length() - 1);
			return sb.toString();
		}
	}

	/**
	 * 找key完全相等,且值不从属于其他values, 有附加条件
	 */
	public static List filterByKey(final List src, final String key, final Condition extraCondition) {
		// Returns null when no item has the key and passes the condition; the list can still come
		// back empty if every match has a blank value or shares a span with the previously kept
		// one. Discarded items are not skipped here.
		List newUnitList = null;
		ChainItem last = null;
		for (int i = 0; i < src.size(); i++) {
			final ChainItem unit = (ChainItem) src.get(i);
			if (unit.name.equals(key) && (extraCondition == null || extraCondition.holds(unit))) {
				if (newUnitList == null) newUnitList = new ArrayList(2);
				if (!StringUtil.isBlank(unit.value) && (last == null || !last.hasSameSpan(unit))) {
					newUnitList.add(unit);
					last = unit;
				}
			}
		}
		return newUnitList;
	}

	public static void markAll(final List units) {
		if (units == null) return;
		for (final ChainItem unit : (List<ChainItem>) units) {
			unit.discard(10);
		}
	}

	/**
	 * Among live items with the key only the longest value survives; on equal length the earlier
	 * one is kept. Losers get discard code 2, so the first argument to length() is always the
	 * current survivor.
	 */
	public static void markDuplicates(final List units, final String key) {
		ChainItem last = null;
		for (final ChainItem unit : (List<ChainItem>) units) {
			if (unit.isDiscarded()) continue;
			if (unit.name.equals(key)) {
				if (last != null) { // 找到相同key,按值的长度排除
					if (last.value.length() < unit.value.length()) {
						last.discard(2);
					} else {
						unit.discard(2);
						continue;
					}
				}
				last = unit;
			}
		}
	}

	/**
	 * A null string gives false, as does an empty letters string.
	 */
	public static boolean containsAnyChar(final String any, final String letters) {
		if (any != null) {
			for (int i = 0, length = any.length(); i < length; i++) {
				final char c = any.charAt(i);
				final int index = letters.indexOf(c);
				if (index >= 0) return true;
			}
		}
		return false;
	}

	/**
	 * 是否有keys之一
	 */
	public static boolean hasAnyKey(final List results, String... keys) {
		// Discarded items never count as having a key.
		if (results != null) {
			final List keyList = Arrays.asList(keys);
			for (final ChainItem item : (List<ChainItem>) results) {
				if (item.isDiscarded()) continue;
				if (keyList.contains(item.name)) return true;
			}
		}
		return false;
	}

	public static int countKey(final List chain, final String key) {
		int count = 0;
		for (int i = 0; i < chain.size(); i++) {
			final ChainItem entry = (ChainItem) chain.get(i);
			if (!entry.isDiscarded() && entry.name.equals(key)) count++;
		}
		return count;
	}

	/**
	 * 从尾部开始循环废弃key在keys中的项,遇到其他key时停止
	 */
	public static void markTrailing(final List chain, final String... key) {
		// Discarded items are stepped over without stopping the scan; the first live item whose
		// key is not listed ends it. For keys X with chain A,X,X all the X items are discarded.
		final int size = chain.size();
		final List keysList = Arrays.asList(key);
		for (int i = size - 1; i >= 0; i--) {
			final ChainItem entry = (ChainItem) chain.get(i);
			if (!entry.isDiscarded()) {
				if (keysList.contains(entry.name)) {
					entry.discard(10);
				} else break;
			}
		}
	}

	public static boolean isBalanced(final String str) {
		// Only round and square brackets are tracked; any other character is ignored, and an empty
		// string counts as balanced.
		final LinkedList stack = new LinkedList();
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '(' || str.charAt(i) == '[') stack.push(str.charAt(i));
			if (str.charAt(i) == ')' || str.charAt(i) == ']') {
				if (stack.isEmpty()) // No matching opening bracket
				return false;
				if (!(str.charAt(i) == ')' && (Character) stack.peek() == '(' || //
						str.charAt(i) == ']' && (Character) stack.peek() == '['))
					return false;
				stack.pop();
			}
		}
		if (stack.isEmpty())
			return true;
		else return false;
	}

	public static ChainItem findFirstKey(final List collection, final String key) {
		for (int i = 0; i < collection.size(); i++) {
			final ChainItem cur = (ChainItem) collection.get(i);
			if (!cur.isDiscarded() && cur.name.equals(key)) {
				return cur;
			}
		}
		return null;
	}

	/**
	 * 取key的最好项,得分最高值最长的.
	 */
	public static ChainItem pickBest(final List collection, final String key) {
		// A higher weight beats a longer value; on equal weight the longer value wins and an equal
		// length lets the later item win. Each loser gets discard code 2, so after the call at
		// most one live item with the key remains from the filtered list. Returns null when no
		// live item has the key.
		ChainItem target = null;
		final List items = filterByKey(collection, key, null);
		if (items != null && !items.isEmpty()) {
			for (final ChainItem item : (List<ChainItem>) items) {
				if (item.isDiscarded()) continue;
				if (target != null) {
					final int weightDiff = target.weight - item.weight;
					if (weightDiff != 0) {
						if (weightDiff > 0) {
							item.discard(2);
							continue;
						} else {
							target.discard(2);
						}
					} else {
						if (target.value.length() > item.value.length()) {
							item.discard(2);
							continue;
						} else {
							target.discard(2);
						}
					}

				}
				target = item;
			}
		}
		return target;
	}

	public void setMaxKeyLength(int max) {
		maxKeyLength = max;
	}

	public abstract boolean matchesRule(final String key, final String value, final String filepath);

	abstract public boolean checkRecord(ResourceSession session, List items);

	/**
	 * Normalize key and value.
	 */
	public String normalize(String key, String value, String filepath) {
		return filepath;
	}

	public void setMinKeyLength(int min) {
		minKeyLength = min;
	}

	public boolean validate(ResourceSession session, List items) {
		// The first failing item ends the check with false and no session error is recorded.
		for (final ChainItem current : (List<ChainItem>) items) {

			if (current.name.length() < minKeyLength) {
				return false;
			}
			if (current.name.length() > maxKeyLength) {
				return false;
			}
			if (current.value.length() > maxValueLength) {
				// An over-long value may still pass once a trailing parenthetical is dropped: with
				// the limit 35, a 38-character value ending in a 6-character "(...)" is measured
				// as 32.
				if (current.value.replaceAll("(.+)\\([^()]+\\)$", "$1").length() > maxValueLength) {
					return false;
				}
			}
			if (current.value.length() < minValueLength) {
				return false;
			}
			for (String p : punctuation) {
				if (current.name.contains(p)) {
					// Punctuation is tolerated only when it sits inside a trailing parenthetical
					// of the name or the name matches the listed fee-total phrase.
					if (!current.name.matches("[^\\" + p + "]+\\([^()]+\\)$|(?:超出套餐|套餐外)的(?:[\\u4e00-\\u9fa5]{2,4}费,?){1,3}合计")) return false;
				}
			}
		}

		return checkRecord(session, items);
	}

	public void setMaxValueLength(int max) {
		maxValueLength = max;
	}

	abstract public boolean preprocess(ResourceSession session, List items);

	public void setMinValueLength(int min) {
		minValueLength = min;
	}
}
