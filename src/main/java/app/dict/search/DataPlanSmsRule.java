/*
 * Screens and cleans the chains of name/value items that RuleChecker builds from a message about
 * plan usage. preprocess runs first over the items: it discards noise items, strips numbering,
 * separators and brackets, and removes name prefixes that repeat the previous item's value.
 * normalize rewrites the raw text. It drops standalone per-unit prices and turns single-digit list
 * markers into semicolon-separated entries. checkRecord accepts a chain only when its names hold a
 * usage keyword and no numeric amount in the session's display name is left unexplained by the
 * items.
 */
package app.dict.search;

import app.dict.search.ItemChain.ChainItem;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import util.regex.RegexEngine;
import util.regex.RegexEngine.CompiledPattern;

public class DataPlanSmsRule extends RuleChecker {
	/**
	 * Filled in the static block together with the two keyword arrays; all three are handed
	 * unchanged to RuleChecker.joinSuccessive at the end of checkRecord.
	 */
	public static final int[] columnIndexes;
	public static final String[] usageKeywords;
	public static final String[] hintKeywords;

	public DataPlanSmsRule(RecogTreeNode node) {
		super(node);
		this.setMaxKeyLength(40);
		this.setMinValueLength(1);
		this.setMaxValueLength(50);
	}

	@Override
	public boolean matchesRule(String key, String value, String text) {
		// Accepts every pair; the filtering is done in preprocess and checkRecord.
		return true;
	}

	@Override
	public boolean checkRecord(ResourceSession session, List items) {
		// Anchored at both ends, so the record is rejected only when the first item's whole name
		// is one of these bare labels.
		CompiledPattern ruleFilter = RegexEngine.compile("^(?:已使用|剩余|(?:[本当]月)?(?:剩余)?还[有剩])$");
		String remainder;
		if (ruleFilter.matcher(((ChainItem) items.get(0)).name).find3()) {
			return false;
		} else if (((ChainItem) items.get(items.size() - 1)).name.equals("套餐名称")) {
			return false;
		} else {

			boolean foundKeyword = false;
			// Unanchored, unlike the first filter; the (?!费) lookahead stops a keyword followed by
			// that character from counting.
			ruleFilter = RegexEngine.compile("(?:已?使用|已用|剩余|剩|提示|(?<!语音)总量|已发送|累计|(?:已|还可以)享受)(?!费)|还[有剩]|套餐名称");

			// Consecutive items with the same name reject the record
			int next;
			// A single pass both rejects adjacent duplicate names and looks for a keyword; once
			// one is found the regex is not run again.
			for (int index = 0; index < items.size(); index = next) {
				next = index + 1;
				String currentName = ((ChainItem) items.get(index)).name.trim();
				if (next < items.size()) {
					String nextName = ((ChainItem) items.get(next)).name.trim();
					if (currentName.equals(nextName) && !currentName.equals("赠送本地流量直充剩余")) {
						return false;
					}
				}

				if (!foundKeyword && ruleFilter.matcher(((ChainItem) items.get(index)).name).find3()) {
					foundKeyword = true;
				}

			}

			if (!foundKeyword) {
				return false;
			} else {
				// The display name is whittled down by removing every fragment the items account
				// for; only the leftover text is inspected.
				remainder = session.getDisplayName();
				ArrayList fragments = new ArrayList();
				CompiledPattern parenPattern = RegexEngine.compile("\\([^\\(]+\\)");
				CompiledPattern digitPattern = RegexEngine.compile("\\d");
				Iterator itemIterator = items.iterator();

				while (itemIterator.hasNext()) {
					ChainItem item = (ChainItem) itemIterator.next();
					String cleanedValue = item.value.replaceAll("[_:,;]", "");

					// Repeated because the pattern cannot span a nested "(". For "a(b(c))" the
					// first pass removes "(c)" giving "a(b)", and the second leaves "a".
					while (parenPattern.matcher(cleanedValue).find3()) {
						cleanedValue = cleanedValue.replaceAll("\\([^\\(]+\\)", "");
					}

					fragments.add(cleanedValue);
					String cleanedName = item.name;
					// Names add a fragment only when they contain a digit, since only amounts
					// matter for the leftover check.
					if (digitPattern.matcher(cleanedName.trim()).find3()) {
						cleanedName = cleanedName.replaceAll("[_:,;]", "");

						while (parenPattern.matcher(cleanedName).find3()) {
							cleanedName = cleanedName.replaceAll("\\([^\\(]+\\)", "");
						}

						fragments.add(cleanedName);
					}
				}

				// Longest fragments are removed first
				Collections.sort(fragments, new Comparator() {
					@Override
					public int compare(Object first, Object second) {
						String firstText = (String) first;
						String secondText = (String) second;
						// Sorts by descending length so a long fragment is removed before a
						// shorter one that is its substring can break it apart.
						return firstText.length() > secondText.length() ? -1 : (firstText.length() == secondText.length() ? 0 : 1);
					}
				});
				remainder = remainder.replaceAll("\\[.+?\\]", "");
				remainder = remainder.replaceAll("(?:_|:|,|;)", "");

				while (parenPattern.matcher(remainder).find3()) {
					remainder = remainder.replaceAll("\\([^\\(]+\\)", "");
				}

				Iterator fragmentIterator = fragments.iterator();

				while (fragmentIterator.hasNext()) {
					String fragment = (String) fragmentIterator.next();
					// replaceFirst removes one occurrence per fragment, so two items with equal
					// values remove two occurrences; escapeRegex makes the fragment match
					// literally.
					remainder = remainder.replaceFirst(escapeRegex(fragment.trim()), "");
				}

				// Any amount left over after removing the recognized parts rejects the record
				remainder = remainder.replaceAll("[234]G(?![Bb])", "");
				// Network labels like "4G" were removed just above so they are not read as
				// gigabytes. A number with a unit, optionally in parentheses and not followed by
				// "/", means an amount nobody claimed.
				CompiledPattern amountPattern = RegexEngine.compile("\\d+[\\(（]?(?:[Gg][bB]|[mMkK][bB]?|兆(?:字节)?|元|分钟|小时|个(?!月)(?:T|M))(?!/)[\\)）]?");
				if (amountPattern != null && amountPattern.matcher(remainder).find3()) {
					return false;
				} else {
					// The record passes only when joinSuccessive returns null.
					String joined = RuleChecker.joinSuccessive(items, columnIndexes, usageKeywords, hintKeywords);
					return joined == null;
				}
			}
		}
	}

	@Override
	public String normalize(String key, String value, String text) {
		CompiledPattern pattern = RegexEngine.compile("[\\d\\.]+元/(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)");
		if (pattern.matcher(text).find3()) {
			pattern = RegexEngine.compile("(?:\\([^\\)]*[\\d\\.]+元/(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?).*\\)|\\\"[^\\\"]*[\\d\\.]+元/(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)[^\\\"]*\\\":)");
			// Prices sitting inside parentheses or inside a quoted key ending in ":" leave the
			// text untouched.
			if (!pattern.matcher(text).find3()) {
				// The lookbehind keeps prices preceded by a digit, a dot or the listed words.
				text = text.replaceAll("(?<!(?:按照?|\\.|\\d|超出资费|超出后?|超出部分))[\\d\\.]+元/(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)", "");
			}
		}

		pattern = RegexEngine.compile("(?:(?<!\\d)\\d,.+?(?<!\\d)\\d,|[\\.;,:\\]]\\d\\.(?!\\d).+?[\\.;,:\\]]\\d\\.(?!\\d))");
		if (pattern.matcher(text).find3()) {
			// Turns single-digit list markers into semicolon-led entries, e.g. "a1,x2,y" becomes
			// "a;1,x;2,y"; digits preceded by another digit or by 总 or 余 stay as they are.
			text = text.replaceAll("((?<![\\d总余])\\d(?=,)|(?<=[\\.;,:\\]])\\d(?=\\.(?!\\d)))[,\\.]", ";$1,");
		}

		return text;
	}

	@Override
	public boolean preprocess(ResourceSession session, List items) {
		String[] duplicateKeywords = new String[]{"优惠总和", "已使用", "还剩"};
		CompiledPattern summaryPattern = RegexEngine.compile("(?:如下|情况|套餐费\\d+元/月|^(?:语音|上网|话费|短信|各项|各类|(?i)WLAN|\\d+)套餐$|以上|^\\d+元/月$)");
		CompiledPattern doubledPlanPattern = RegexEngine.compile("套餐套餐$");
		CompiledPattern leadingDotPattern = RegexEngine.compile("^\\.");
		CompiledPattern networkPattern = RegexEngine.compile("^[234]G$");
		CompiledPattern numberingPattern = RegexEngine.compile("^\\d[\\.、。,\\)]$");
		CompiledPattern unmatchedParenPattern = RegexEngine.compile("^[^\\(（]+[\\)）]\\s*$");
		CompiledPattern trailingLabelPattern = RegexEngine.compile("^.+(?:使用情况如下)?[，,:：;；]您?(?:[本当]月)?(?:套餐)?(?:优惠)?(?:总[量计和]|[已未]?使用|剩余?|当月额度|免费|中?包含|超出|已用|还[有剩]|总流量)$");
		CompiledPattern dashUsedPattern = RegexEngine.compile("\\-已用$");
		CompiledPattern includesPattern = RegexEngine.compile("包[括含]");
		CompiledPattern roamingPattern = RegexEngine.compile("漫游[主被]叫[\\u4e00-\\u9fa5]{2},[\\u4e00-\\u9fa5]{2}");
		CompiledPattern bracketAmountPattern = RegexEngine.compile("^\\[[\\d\\.]+(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|%|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)\\]");
		// Holds the last item that survived cleanup; discarded items never become previous.
		ChainItem previous = null;

		for (ChainItem item : (List<ChainItem>) items) {
			String value = item.value;
			String name = item.name;
			if ("客户".equals(name.trim())) {
				item.discard(10);
			} else {
				if (value.startsWith("￥") && value.endsWith(".")) {
					value = value.replaceAll("\\.$", "");
				}

				if ("套餐名称".equals(name.trim())) {
					// continue skips every later step, so a discarded plan-name item keeps its
					// original name and value.
					if (summaryPattern.matcher(value).find3()) {
						item.discard(9);
						continue;
					}

					if (doubledPlanPattern.matcher(value.trim()).find3()) {
						value = value.replaceAll("套餐\\s*$", "");
					}

					value = value.replaceAll("^[\\u4e00-\\u9fa5]{2}类", "").replaceAll("^00M[Bb]?", "");
				}

				// In these three discard branches the value edits made above are never written
				// back to the item.
				if (leadingDotPattern.matcher(value).find3()) {
					item.discard(9);
				} else if (!name.endsWith("剩余") && !name.endsWith("已使用") && networkPattern.matcher(value).find3()) {
					item.discard(9);
				} else if (numberingPattern.matcher(value).find3()) {
					item.discard(9);
				} else {
					if (RuleChecker.containsAnyChar(value, ")）")) {
						// Strips a leading one- or two-digit numbering such as "(3)" or "3)", so
						// "(3)abc" becomes "abc".
						value = value.replaceAll("^[\\(（]?\\d{1,2}[\\)）]", "");
					}

					if (unmatchedParenPattern.matcher(value).find3()) {
						value = value.replaceAll("\\)\\s*$", "");
					}

					// This value, not value, is what gets stored in the item at the end.
					String cleanedValue = value.replaceAll("[_-]$", "");
					if (trailingLabelPattern.matcher(name.trim()).find3()) {
						name = name.replaceAll("(?:使用情况如下)?[,，:：\\uff1b;]您?", "");
					}

					if (dashUsedPattern.matcher(name.trim()).find3()) {
						name = name.replaceAll("\\-(?=已用)", "");
					}

					if (includesPattern.matcher(name.trim()).find3()) {
						name = name.replaceAll("[:,]", "");
					}

					name = name.replaceAll("^[\\-:的]", "").replaceAll("\\\"", "").replaceAll("\\([^\\)]*[,;:].*?\\)", "");
					if (roamingPattern.matcher(name).find3()) {
						name = name.replaceAll(",", "");
					}

					name = name.replaceAll("为(?=(?:\\s*$))", "").replaceAll("^包?含(?!\\s*$)", "");
					if (bracketAmountPattern.matcher(name).find3()) {
						name = name.replaceAll("^\\[[\\d\\.]+(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|%|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)\\]", "");
					}

					// 91 is the code of '['. Balanced square brackets in values become
					// parentheses, while in names they are deleted.
					if (cleanedValue.indexOf(91) != -1 && RuleChecker.isBalanced(cleanedValue)) {
						cleanedValue = cleanedValue.replaceAll("\\[", "(").replaceAll("\\]", ")");
					}

					if (name.indexOf(91) != -1 && RuleChecker.isBalanced(name)) {
						name = name.replaceAll("\\[", "").replaceAll("\\]", "");
					}

					// The previous item is discarded here but still serves as the reference for
					// the prefix trimming below.
					if (previous != null && name.startsWith(previous.value)) {
						previous.discard(9);
					}

					if (previous != null) {
						for (int index = 0; index < 3; ++index) {
							String keyword = duplicateKeywords[index];
							name = this.trimDuplicatePrefix(previous.value, name, keyword);
						}

						if (RegexEngine.compile("^\\d+元包含").matcher(name).find3()) {
							name = this.trimDuplicatePrefix(previous.value, name, "包含");
						}
					}

					item.name = name;
					item.value = cleanedValue;
					previous = item;
				}
			}
		}

		// Runs after every item has its final name.
		RuleChecker.markDuplicates(items, "截止时间");
		// Always returns false, whatever was discarded.
		return false;
	}

	// Returns only the keyword when the text before it repeats the end of the previous value
	public final String trimDuplicatePrefix(String previousValue, String name, String keyword) {
		// Example with keyword "K": previous value "ABCD" and name "CDKx" give prefix "CD", which
		// ends "ABCD" and is shorter, so the result is just "K". An empty prefix, or one equal to
		// the whole previous value, leaves the name unchanged.
		int keywordIndex = name.indexOf(keyword);
		if (keywordIndex == -1) {
			return name;
		} else {
			String prefix = name.substring(0, keywordIndex);
			if (!"".equals(prefix) && previousValue.endsWith(prefix) && previousValue.length() > prefix.length()) {
				name = keyword;
			}

			return name;
		}
	}

	static {
		// These are only ever read by the joinSuccessive call in checkRecord.
		columnIndexes = new int[]{1, 2, 3};
		usageKeywords = new String[]{"已使用", "剩余"};
		hintKeywords = new String[]{"提示", "赠送本地流量直充剩余", "本地短促包剩余"};
	}
}
