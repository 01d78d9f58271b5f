/*
 * Turns a piece of text into ItemChain results by running configured rules against it. Rule.create
 * picks a subclass from a numeric type code. Each subclass's match builds ChainItem rows that are
 * linked two ways: nextRow joins the items of one match, and nextSibling joins the first item of
 * one row to the first item of the next. A finished chain goes to the Sink when one is given.
 * Otherwise it goes through the session's ExtractEngine and into session.cache. Rule instances
 * keep mutable per-call state (keyword progress, hit indices, compiled-pattern cache,
 * back-reference groups, mask buffer), and addPatterns must supply pattern lines before match can
 * produce anything.
 */
package app.dict.search;

import search.CollectionUtils;

import app.util.CommonUtils;
import util.regex.RegexEngine;
import app.rule.json.StringUtil;
import text.counting.CountingCharSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Base of the rule hierarchy; the final type code fixed at construction decides which subclass
 * handles the text and, inside NumberRule.matchEntries, which naming and filtering branch each
 * line takes.
 */
public abstract class Rule {
    public String label;
    /**
     * Copied into every ChainItem the rule creates through ItemChain.createItem, except DictRule,
     * which always passes 127.
     */
    public int priority = 1;
    public String summary;
    public int order;
    public final int type;
    public boolean disabled;

    /**
     * Node that NumberRule.matchEntries attaches its chains to; the other subclasses use the node
     * passed to match instead.
     */
    public transient RecogTreeNode context;
    public transient int hitCount;

    /**
     * KeyWord descriptors read by RegexRule, MaskRule and DictRule: weight is the regex group
     * number, keyName the item name, and required, group and priority feed the created items.
     */
    public List entries;

    public Rule(int type) {
        this.type = type;
    }

    /**
     * 根据类型创建对应的规则
     *
     * @param type Rule类型
     */
    public static Rule create(int type) {
        // Types 2 and 4 share KeywordRule and types 3 and 5 share NumberRule, but only types 2 and
        // 3 take the key/number branch inside matchEntries; any code not listed here returns null,
        // so callers must check the result.
        switch (type) {
            case 0:
                return new RegexRule(type);
            case 1:
                return new DictRule(type);
            case 7:
                return new CacheRule(type);
            case 2:
            case 4:
                return new KeywordRule(type);
            case 3:
            case 5:
                return new NumberRule(type);
            case 6:
                return new MaskRule(type);
        }
        return null;
    }

    /**
     * In the shown subclasses results are delivered through sink or session side effects, and only
     * MaskRule returns a non-null list.
     */
    public abstract List match(ResourceSession session, RecogTreeNode node, String text, Sink sink);

    public abstract void addPatterns(List patterns);

    @Override
    public String toString() {
        return label;
    }

    /**
     * 识别结果的接收方
     */
    /** Receives the chains a rule produces while a recognize task runs it. */
    public interface Sink {
        void emit(ItemChain chain);
    }

    /**
     * Pattern lines have the form "key\tregex". match finds which keys occur in the text and runs
     * only the regexes of those keys through matchEntries. hitIndices records the original line
     * number of each hit so that groupIndex can translate a position in the hit list back to that
     * line.
     */
    public static class KeywordRule extends NumberRule {
        public volatile List keywords;
        public volatile List hitIndices = new ArrayList(10);

        public KeywordRule(int type) {
            super(type);
        }

        /**
         * 识别rule
         * keywords: 关键字列表
         * hitIndices: 识别到的关键字索引列表
         */
        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            if (keywords == null) {
                int size = this.patterns.size();
                this.keywords = new ArrayList(size);

                for (int i = 0; i < size; i++) {
                    String line = (String) this.patterns.get(i);
                    int pos = line.indexOf("\t");
                    if (pos >= 0) {
                        keywords.add(new Keyword(line.substring(pos + 1), line.substring(0, pos), i));
                    }
                }
            } else {
                // Keyword objects are reused across calls, so their match progress from the
                // previous text has to be reset to 0.
                for (Object o : keywords)
                    ((Keyword) o).progress = 0;
            }

            // Cleared first so that groupIndex during the matchEntries call below only sees this
            // call's hits.
            hitIndices.clear();
            List keywords = this.keywords;
            if (keywords == null) {
                keywords = Collections.emptyList();
            } else {
                int count = text.length();
                char c;

                ArrayList list = new ArrayList();
                // Streaming substring search: for every text character each unfinished keyword
                // either advances progress or restarts, counting the character as a fresh start if
                // it equals the key's first character. Trace with key "ab" on "aab": 'a' gives 1,
                // the second 'a' mismatches and restarts at 1, 'b' gives 2 and records a hit. Once
                // progress equals the key length the keyword is skipped, so each keyword hits at
                // most once per call, ordered by where in the text it completed.
                for (int i = 0; i < count; i++) {
                    Iterator iterator = this.keywords.iterator();

                    while (iterator.hasNext()) {
                        Keyword kw = (Keyword) iterator.next();
                        if (kw.progress == kw.key.length()) {
                            continue;
                        }

                        c = text.charAt(i);
                        if (kw.key.charAt(kw.progress) == c) {
                            kw.progress++;
                        } else {
                            kw.progress = 0;
                            if (kw.key.charAt(0) == c) {
                                kw.progress++;
                            }
                        }
                        if (kw.progress == kw.key.length()) {
                            list.add(kw.text);
                            hitIndices.add(Integer.valueOf(kw.position));
                        }
                    }
                }
                // The hit regexes replace the keyword list as the pattern list for matchEntries,
                // so entry j there corresponds to hitIndices.get(j).
                keywords = list;
            }
            return matchEntries(session, keywords, text, sink);
        }

        /**
         * Maps a position in the hit list to the 1-based original line number, e.g. hits at lines
         * [3, 0] give groupIndex(0)=4 and groupIndex(1)=1; matchEntries compiles with
         * groupIndex(i)-1, so the NumberRule cache stays keyed by original line, and an
         * out-of-range index yields -1, hence cache key -2.
         */
        @Override
        public int groupIndex(int index) {
            if (index < 0 || index >= hitIndices.size()) {
                AppLog.info("Error invalid index :" + index + " max:" + hitIndices.size());
                return -1;
            }
            Integer groupIndex = (Integer) hitIndices.get(index);
            return groupIndex + 1;
        }

        /**
         * One keyword being searched: key is the literal to find, text is the regex to run on a
         * hit, position is the original pattern line, and progress counts how many key characters
         * have matched so far in the current call.
         */
        public static class Keyword {
            public int position;
            public String key;
            public String text;
            public int progress;

            public Keyword(String text, String key, int position) {
                this.text = text;
                this.key = key;
                this.position = position;
            }
        }
    }

    /**
     * Each pattern line is "regex\tnames" for most types, or "regex\tdefaultName\tnames" for types
     * 2 and 3, where names are '#'-separated labels for the capture groups. Compiled patterns are
     * cached by line index. matchEntries turns every match into rows of items and drops candidate
     * values that pass the numeric-context filters below.
     */
    public static class NumberRule extends RegexRule {
        /**
         * These static patterns are only used inside the check block of matchEntries to reject
         * candidate values by shape, such as bracketed megabyte counts, plain megabyte, minute or
         * gigabyte figures, and currency amounts.
         */
        public static Pattern usedQuotaPattern = CommonUtils.compilePattern("\\[[0-9.]+M\\]已使用");
        public static Pattern megabytePattern = CommonUtils.compilePattern("^[0-9]+(?:元/)?MB");
        public static Pattern minutePattern = CommonUtils.compilePattern("^[0-9]+分钟$");
        public static Pattern gigabytePattern = CommonUtils.compilePattern("^[0-9]+[MG]B?$");
        public static Pattern yuanPattern = CommonUtils.compilePattern("^[0-9.]+元$");
        /**
         * Keyed by the index passed to compile; a failed compile is not stored, so it is retried
         * on the next call.
         */
        public final Map cache = new HashMap();

        public NumberRule(int type) {
            super(type);
        }

        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            return matchEntries(session, this.patterns, text, sink);
        }

        /**
         * Because lookup uses only the index, a later call with the same index returns the cached
         * pattern even if the pattern text passed in is different.
         */
        @Override
        public RegexEngine.CompiledPattern compile(int index, String pattern) {
            RegexEngine.CompiledPattern anyRegex = (RegexEngine.CompiledPattern) this.cache.get(index);
            if (anyRegex == null) {
                anyRegex = RegexEngine.compile(pattern);
                if (anyRegex != null) {
                    this.cache.put(index, anyRegex);
                }
            }
            return anyRegex;
        }

        /**
         * When false, matchEntries releases neither the result nor the compiled pattern, which
         * keeps cached patterns usable; BackrefRule returns true because it compiles a fresh
         * pattern on every call.
         */
        public boolean isMultiMatch() {
            return false;
        }

        /**
         * Converts a 0-based line index into the 1-based number stored as chain.version;
         * matchEntries subtracts 1 again for the cache key, so for plain NumberRule that key is
         * just the line index.
         */
        public int groupIndex(int index) {
            return index + 1;
        }

        /**
         * Returns false for null text or an empty keyword array; otherwise true as soon as any
         * keyword occurs at offset start.
         */
        public final boolean startsWithAny(String text, int start, String[] keywords) {
            if (text != null) {
                for (String keyword : keywords) {
                    if (text.startsWith(keyword, start)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Walks the pattern lines in order and counts every line, blank ones included, so that i
         * stays equal to the line's position. Each line whose compiled regex matches with enough
         * groups becomes one chain. Every further find adds a row of items when repeat is set. The
         * method always returns null; output goes to sink or to the session.
         */
        public List matchEntries(ResourceSession session, List patterns, String text, Sink sink) {
            if (session != null && patterns != null && !patterns.isEmpty()) {
                Iterator iterator = patterns.iterator();

                int i = -1;
                // Declared outside the loop, so for types 2 and 3 a line without a second cell
                // keeps the default name read from an earlier line.
                String defaultName0 = null;

                while (iterator.hasNext()) {
                    String[] names = RegexRule.EMPTY;
                    String line = (String) iterator.next();

                    ++i;
                    if (StringUtil.isBlank(line)) {
                        continue;
                    }
                    String[] cells = line.split("\t");
                    String regex = cells[0];

                    if (type != 2 && type != 3) {
                        if (cells.length >= 2) {
                            names = cells[1].split("#");
                        }
                    } else {
                        if (cells.length >= 2) {
                            defaultName0 = cells[1];
                        }
                        if (cells.length >= 3) {
                            names = cells[2].split("#");
                        }
                    }
                    // Number of capture groups read per match: one per name, but at least one; for
                    // example names "a#b" read groups 1 and 2. A regex with fewer groups than this
                    // is silently skipped.
                    int minLen = Math.max(1, names.length);
                    RegexEngine.CompiledPattern pattern = compile(groupIndex(i) - 1, regex);
                    if (pattern == null) {
                        continue;
                    }
                    RegexEngine.RegexResult result = pattern.matcher(text);
                    if (!result.find3()) {
                        if (isMultiMatch()) {
                            result.release();
                            pattern.release();
                        }
                    } else if (result.groupCount() >= minLen) {
                        ItemChain.ChainItem head = null;
                        ItemChain.ChainItem prevRow = null;
                        int count = 0;
                        // Each find produces one row: its items are chained by nextRow, and
                        // prevRow walks the previous row so that each new item becomes the
                        // nextSibling of the item in the same column one row up.
                        do {
                            ItemChain.ChainItem firstItem = null;
                            ItemChain.ChainItem lastItem = null;

                            for (int j = 0; j < minLen; j++) {
                                int group = j + 1;
                                String name0;
                                String matched = result.group(group);
                                // With a single group a blank capture is ignored; with several
                                // groups blank captures are kept so columns stay aligned.
                                if (minLen == 1 && StringUtil.isBlank(matched)) {
                                    continue;
                                }
                                if (type != 3 && type != 2) {
                                    if (j < names.length) {
                                        name0 = names[j];
                                    } else {
                                        name0 = "value";
                                    }
                                } else {
                                    name0 = "key";
                                }
                                // A null item is skipped, and a discarded item bypasses all of the
                                // filtering below but is still linked into the row.
                                ItemChain.ChainItem child = ItemChain.createItem(name0, matched, result.start(group), result.end(group), priority, false);
                                if (child == null) {
                                    continue;
                                }
                                if (!child.isDiscarded()) {
                                    child.fullText = text;
                                    child.altText = defaultName0;
                                    child.type = type;
                                    // Bit 0x40 is set on every kept item; for types 2 and 3 with a
                                    // configured name the value is replaced by that name and the
                                    // XOR clears the bit again, and weight 2 marks names that
                                    // appear literally in the regex.
                                    int flag6 = child.flags |= 0x40;
                                    if (type != 3 && type != 2) {
                                        // For other types one specific item name gets weight -1
                                        // when its value contains the given separator character
                                        // after the first position.
                                        if (name0 != "value" && "截止时间".equals(name0) && child.value.indexOf("至") > 0) {
                                            child.weight = -1;
                                        }
                                    } else if (j < names.length) {
                                        child.value = names[j];
                                        child.flags = flag6 ^ 0x40;
                                        if (regex.contains(child.value)) {
                                            child.weight = 2;
                                        }
                                    } else {
                                        // 统计分隔符数量
                                        int len0 = 0;
                                        if (matched != null) {
                                            int len1 = matched.length();
                                            for (int i0 = 0; i0 < len1; i0++) {
                                                char c0 = matched.charAt(i0);
                                                if (",:.;".indexOf(c0) >= 0) {
                                                    len0++;
                                                }
                                            }
                                        }
                                        if (len0 == 0) {
                                            child.weight = 2;
                                        } else {
                                            child.weight = -1;
                                            child.lineNo = len0;
                                        }
                                    }
                                    boolean isTrue;
                                    String itemName = child.name;
                                    String value = child.value;
                                    String trimString = child.original;
                                    int trimStart = child.startIndex;
                                    int trimEnd = child.endIndex;
                                    // Labelled block that decides isTrue; each rejection leaves it
                                    // early with false, and reaching the end applies the last
                                    // test.
                                    check:
                                    {
                                        // For types 2 and 3, a value directly followed by one of
                                        // the balance keywords is rejected unless the value itself
                                        // already ends with one of them; values with certain
                                        // bracket prefixes or suffixes, or matching
                                        // usedQuotaPattern, are rejected too.
                                        if (type == 2 || type == 3) {
                                            if (trimStart > 0) {
                                                String[] buffer = RecogConstants.balanceKeyWords;
                                                if (startsWithAny(text, trimEnd, buffer)) {
                                                    boolean content = false;
                                                    if (value != null && buffer != null) {
                                                        for (String numStr : buffer) {
                                                            if (value.endsWith(numStr)) {
                                                                content = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!content) {
                                                        isTrue = false;
                                                        break check;
                                                    }
                                                }
                                            }
                                            if (value.endsWith("]剩余") && !value.startsWith("[国内流量") && !value.startsWith("[省内流量")
                                                    || value.startsWith("剩余[") || usedQuotaPattern.matcher(value).matches()) {
                                                isTrue = false;
                                                break check;
                                            }
                                        }
                                        // isNum is true only for a non-blank original made
                                        // entirely of digits and dots.
                                        boolean isNum = !StringUtil.isBlank(trimString);
                                        if (isNum) {
                                            int numLen = trimString.length();
                                            for (int k = 0; k < numLen; ++k) {
                                                isNum = Character.isDigit(trimString.charAt(k)) || '.' == trimString.charAt(k);
                                                if (!isNum) {
                                                    break;
                                                }
                                            }
                                        }
                                        if (isNum) {
                                            // An 11-character value under this one specific name
                                            // is accepted at once, skipping the remaining tests.
                                            if (value.length() == 11 && itemName.equals("手机号")) {
                                                isTrue = true;
                                                break check;
                                            }
                                            // Rejects a number that is part of a longer one, e.g.
                                            // "23" at offsets 2..4 of "a1234b" is preceded by '1',
                                            // and also rejects a number followed by a digit or a
                                            // unit word.
                                            if (trimStart > 0 && Character.isDigit(text.charAt(trimStart - 1)) || trimEnd < text.length() && (Character.isDigit(text.charAt(trimEnd)) || startsWithAny(text, trimEnd, RecogConstants.unitWords))) {
                                                isTrue = false;
                                                break check;
                                            }
                                        }
                                        // Size or duration shaped values are rejected when the
                                        // preceding character is a digit, a dot or the currency
                                        // character, meaning the match started inside a larger
                                        // figure.
                                        if ((megabytePattern.matcher(trimString).find() || minutePattern.matcher(trimString).find() || gigabytePattern.matcher(trimString).matches()) && trimStart > 0) {
                                            char prev = text.charAt(trimStart - 1);
                                            if (Character.isDigit(prev) || '.' == prev || '元' == prev) {
                                                isTrue = false;
                                                break check;
                                            }
                                        }
                                        // Final test: reject a non key/value item whose original
                                        // is an amount directly followed by '/', or any value
                                        // containing "],".
                                        isTrue = !(!child.isKeyOrValue() && yuanPattern.matcher(trimString).matches() && trimEnd < text.length() && text.charAt(trimEnd) == '/'
                                                || value.contains("],"));
                                    }
                                    if (!isTrue) {
                                        continue;
                                    }
                                }
                                if (firstItem == null) {
                                    firstItem = child;
                                }
                                if (lastItem != null) {
                                    lastItem.nextRow = child;
                                }
                                if (prevRow != null) {
                                    prevRow.nextSibling = child;
                                    prevRow = prevRow.nextRow;
                                }
                                count++;
                                lastItem = child;
                            }
                            // The first non-empty row becomes the head, and prevRow moves only
                            // when a row produced items, so an empty row does not break the
                            // sibling links.
                            if (head == null) {
                                head = firstItem;
                            }
                            if (firstItem != null) {
                                prevRow = firstItem;
                            }
                        } while (this.repeat && result.find3());
                        if (isMultiMatch()) {
                            result.release();
                            pattern.release();
                        }
                        // With more than one row and the head's weight still 1, every item's
                        // weight is set to 0: row walks nextRow to the end of a row, then cursor
                        // steps to the first item of the next row via nextSibling.
                        if (head != null) {
                            if (head.nextSibling != null && head.weight == 1) {
                                ItemChain.ChainItem row = head;
                                ItemChain.ChainItem cursor = row;
                                while (row != null) {
                                    row.weight = 0;
                                    row = row.nextRow;
                                    if (row == null) {
                                        cursor = cursor.nextSibling;
                                        row = cursor;
                                    }
                                }
                            }
                            // count is the total number of items over all rows; version records
                            // the pattern line the chain came from.
                            ItemChain chain = ItemChain.newChain(this.context, this.label, head, count);
                            chain.version = groupIndex(i);
                            if (sink != null) {
                                sink.emit(chain);
                            } else {
                                // Without a sink, the session's parser (when present) applies its
                                // rules to the chain before it is stored in session.cache.
                                Extractor extractor = session.parser;
                                if (extractor != null) {
                                    ((ExtractEngine) extractor).applyRules(chain);
                                }
                                session.cache.addSegment(chain);
                            }
                        }
                        // Unless multiple is set, processing stops at the first line that matched
                        // with enough groups, even if every item in it was filtered out.
                        if (!this.multiple) {
                            return null;
                        }
                    }
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Ignores the text. It takes every candidate stored in the rule's dictionary for the session's
     * path and puts them in one row of items with no text offsets (-1, -1). The row becomes a
     * chain with version -1.
     */
    public static class CacheRule extends BackrefRule {
        public CacheRule(int type) {
            super(type);
        }

        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            Dictionary dict = node.findRule(this.dictName);
            if (dict == null) {
                return null;
            }
            String webpageId = session.path;

            // Holds the dictionary lock and waits on its condition until loaded is true, which
            // requires whatever loads the dictionary to signal loadedCondition; an interrupt
            // leaves candidates null, so nothing is produced.
            dict.lock.lock();
            List candidates;
            try {
                while (!dict.loaded)
                    dict.loadedCondition.await();
                candidates = dict.lookupAll(webpageId);
            } catch (InterruptedException e) {
                candidates = null;
                e.printStackTrace();
            } finally {
                dict.lock.unlock();
            }

            if (candidates != null && candidates.size() > 0) {
                ItemChain.ChainItem firstItem = null;
                ItemChain.ChainItem lastItem = null;

                for (Object element : candidates) {
                    Dictionary.Candidate candidate = (Dictionary.Candidate) element;
                    ItemChain.ChainItem child = ItemChain.createItem(candidate.key, candidate.value, -1, -1, priority, false);
                    child.type = this.type;
                    if (firstItem == null) {
                        firstItem = child;
                    }
                    if (lastItem != null) {
                        lastItem.nextRow = child;
                    }
                    lastItem = child;
                }

                if (firstItem != null) {
                    // The item count equals the number of candidates because each candidate
                    // produced exactly one item.
                    ItemChain chain = ItemChain.newChain(node, this.label, firstItem, candidates.size());
                    chain.version = -1;

                    if (sink != null) {
                        sink.emit(chain);
                    } else {
                        Extractor parse = session.parser;
                        if (parse != null) {
                            ((ExtractEngine) parse).applyRules(chain);
                        }
                        session.cache.addSegment(chain);
                    }
                }
            }
            return null;
        }
    }

    public static class DictRule extends BackrefRule {

        public DictRule(int type) {
            super(type);
        }

        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            Dictionary dict = node.findRule(this.dictName);
            if (dict == null) {
                return null;
            }
            String extracted = null;
            int index;

            dict.lock.lock();
            List words;
            try {
                // Same wait-until-loaded protocol as CacheRule, so a lookup never runs against a
                // dictionary that is still loading.
                while (!dict.loaded) {
                    dict.loadedCondition.await();
                }
                words = dict.lookupList(text);
            } catch (InterruptedException e) {
                words = null;
                e.printStackTrace();
            } finally {
                dict.lock.unlock();
            }
            if (words != null && words.size() > 0) {
                // 收集文本中<...>内的内容，用于长度相同时优先选择
                int pos = -1;
                List tagNames = null;
                while (true) {
                    index = text.indexOf('<', pos + 1);
                    if (index < 0) {
                        break;
                    }
                    pos = text.indexOf('>', index + 2);
                    if (pos < 0) {
                        break;
                    }
                    if (tagNames == null) {
                        tagNames = new ArrayList(1);
                    }
                    tagNames.add(text.substring(index + 1, pos));
                }
                // Keeps the longest word; a later word of equal length replaces it only if it
                // appears as a tag content, e.g. words ["ab", "cd"] with "<cd>" in the text yields
                // "cd", otherwise the first longest word wins.
                for (int i = 0; i < words.size(); i++) {
                    String word = (String) words.get(i);
                    if (extracted == null || extracted.length() < word.length() || extracted.length() == word.length() && tagNames != null && tagNames.contains(word)) {
                        extracted = word;
                    }
                }
            }
            // Covers both an empty lookup and a blank winning word; nothing is emitted in either
            // case.
            if (StringUtil.isBlank(extracted)) {
                AppLog.error("[字典提值]" + this.dictName + " extracted is empty");
                return null;
            }
            // The item's offsets come from the first occurrence of the word in the text.
            index = text.indexOf(extracted);
            if (index < 0) {
                AppLog.error("[字典提值]" + this.dictName + " extract error [" + extracted + "] is not in [" + text + "]");
                return null;
            }
            // Requires entries to be non-empty with a KeyWord at index 0; the item always gets
            // priority 127 and is marked required.
            ItemChain.ChainItem child = ItemChain.createItem(((KeyWord) this.entries.get(0)).keyName, extracted, index, index + extracted.length(), 127, true);
            AppLog.error("[字典提值]" + this.dictName + " " + child.toString());
            ItemChain chain = ItemChain.newChain(node, this.label, child, 1);
            chain.version = -1;

            if (sink != null) {
                sink.emit(chain);
            } else {
                Extractor extractor = session.parser;
                if (extractor != null) {
                    ((ExtractEngine) extractor).applyRules(chain);
                }
                session.cache.addSegment(chain);
            }
            // The back-reference pass runs after the dictionary chain has been delivered, so its
            // chains follow it.
            if (this.patterns != null && this.patterns.size() > 0) {
                applyGroups(session, text, sink, extracted);
            }
            return null;
        }
    }

    public abstract static class BackrefRule extends NumberRule {
        public String dictName;
        public transient String[] groups;

        public BackrefRule(int type) {
            super(type);
        }

        /**
         * 将模式中的@N替换为第N个分组的值后再编译
         */
        @Override
        public RegexEngine.CompiledPattern compile(int index, String pattern) {
            // Replaces each "@d" (d from 1 to the number of groups) with groups[d-1] inserted
            // verbatim, so any regex syntax in a value stays live. Trace "a@1b" with groups ["X"]:
            // '@' at 1, copy "a", append "X", skip the digit, then copy the tail "b", giving
            // "aXb". "@0", "@" followed by a non-digit, or a number above the group count stays
            // literal, and "@12" means group 1 followed by '2'. A pattern with no valid reference
            // returns null and is skipped by matchEntries.
            if (this.groups == null || this.groups.length == 0) {
                return null;
            }
            int total = pattern.length();
            int searchPos = -1;
            StringBuilder sequence = null;
            int copied = -1;
            while (true) {
                searchPos++;
                searchPos = pattern.indexOf('@', searchPos);
                if (searchPos < 0) {
                    break;
                }
                int digitPos = searchPos + 1;
                if (digitPos >= total) {
                    break;
                }
                int variant = pattern.charAt(digitPos);
                if (!Character.isDigit((char) variant) || variant == '0') {
                    continue;
                }
                variant -= '0';
                if (variant > this.groups.length) {
                    continue;
                }
                if (sequence == null) {
                    // Only an initial capacity guess; the builder grows as needed.
                    sequence = new StringBuilder(this.groups[0].length() + total - 2);
                }
                while (++copied < searchPos) {
                    sequence.append(pattern.charAt(copied));
                }
                variant--;
                sequence.append(this.groups[variant]);
                // copied now points at the digit, and searchPos restarts just after it, so the
                // digit itself is never copied.
                copied++;
                searchPos = copied;
            }
            if (sequence != null && copied >= 0) {
                while (++copied < total) {
                    sequence.append(pattern.charAt(copied));
                }
                return RegexEngine.compile(sequence.toString());
            }
            return null;
        }

        @Override
        public boolean isMultiMatch() {
            return true;
        }

        /**
         * groups is set only for the duration of the matchEntries call and cleared afterwards, so
         * compile returns null for this rule outside this method.
         */
        public void applyGroups(ResourceSession session, String text, Sink sink, String... groups) {
            if (groups.length == 0) {
                return;
            }

            if (this.patterns == null || this.patterns.isEmpty()) {
                return;
            }
            this.groups = groups;
            super.matchEntries(session, this.patterns, text, sink);
            this.groups = null;
        }
    }

    /**
     * Each pattern line may start with "labels\t", where the labels are '#'-separated fragments
     * that must occur in the text before the regex is even tried. Every match makes a row with one
     * item per KeyWord entry, taken from the group number in the entry's weight. The rows become
     * one chain per matching line.
     */
    public static class RegexRule extends Rule {
        public static final String[] EMPTY = {};
        public List patterns;
        public List aliases;
        public boolean repeat;
        public boolean multiple;

        /**
         * Per-instance scratch object; no shown method reads it.
         */
        public final transient CountingCharSequence scratch = new CountingCharSequence();

        public RegexRule(int type) {
            super(type);
        }

        /**
         * 识别Rule，生成ItemChain
         */
        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            if (session == null || this.patterns == null || this.patterns.isEmpty()) {
                return null;
            }

            Iterator iterator = this.patterns.iterator();

            // 1-based and incremented before blank lines are skipped, so it always equals the
            // line's position; it is used as the chain version and, minus 1, as the compile index.
            int patternIndex = 0;
            ItemChain.ChainItem head = null;
            ItemChain.ChainItem prevRow = null;

            while (iterator.hasNext()) {
                patternIndex++;
                String line = (String) iterator.next();
                if (StringUtil.isBlank(line)) {
                    continue;
                }
                int pos = line.indexOf('\t');
                if (pos >= 0) {
                    // A leading tab means no labels, and the tab is removed; a line with no tab is
                    // used whole as the regex.
                    if (pos == 0) {
                        line = line.substring(1);
                    } else {
                        // 制表符前为需在文本中依次出现的标签，以#分隔
                        String labels = line.substring(0, pos);
                        boolean labelsMatched = false;

                        if (labels == null || labels.length() == 0) {
                            labelsMatched = true;
                        } else if (text != null && text.length() != 0) {
                            int len = text.length();
                            final int llen = labels.length();
                            int i = 0;

                            // Checks that each fragment occurs as a contiguous run in the text,
                            // left to right: it finds the fragment's first character, compares the
                            // following characters, and on reaching '#' moves i to the next
                            // fragment. Trace "ab#cd" on "xxabyycd": "ab" is found at 2 and i
                            // becomes 3, then "cd" is found at 6 and n reaches the label length,
                            // so the line is accepted. A trailing '#' also counts as done through
                            // i+1 > llen, and empty text never matches.
                            for (int ti = 0; ti < len; ++ti) {
                                char lbl = labels.charAt(i);
                                if (text.charAt(ti) != lbl) {
                                    while (++ti < len && text.charAt(ti) != lbl) {
                                    }
                                }
                                if (ti < len) {
                                    int t0 = ti + 1;
                                    int n = i + 1;
                                    char c = '\0';
                                    for (; n < llen; ++n) {
                                        c = labels.charAt(n);
                                        if (c == '#' || t0 >= len || text.charAt(t0) != c) {
                                            break;
                                        }
                                        ++t0;
                                    }

                                    if (c == '#') {
                                        i = n + 1;
                                    }

                                    if (n == llen || i + 1 > llen) {
                                        labelsMatched = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!labelsMatched) {
                            continue;
                        }
                        line = line.substring(pos + 1);
                    }
                }
                RegexEngine.CompiledPattern pattern = compile(patternIndex - 1, line);
                if (pattern == null) {
                    AppLog.warn("Error:" + this.label + " regex index:" + patternIndex + " regex:" + line);
                    continue;
                }
                RegexEngine.RegexResult result = pattern.matcher(text);
                // Number of entries; a single entry enables the fee-group form below.
                int len = this.entries.size();
                if (!result.find3()) {
                    result.release();
                    pattern.release();
                    continue;
                }
                boolean invalid = false;
                int count = 0;

                // One pass per find. Any entry whose group number is outside 1..groupCount marks
                // the whole call invalid and returns null, although chains from earlier lines have
                // already been delivered.
                while (true) {
                    ItemChain.ChainItem firstItem = null;
                    ItemChain.ChainItem lastItem = null;
                    for (Object o : this.entries) {
                        KeyWord keyword = (KeyWord) o;
                        int groupIndex = keyword.weight;
                        if (groupIndex < 1 || groupIndex > result.groupCount()) {
                            invalid = true;
                            break;
                        }
                        String patternStr;
                        String valueType;
                        // With one entry, exactly two groups and a fee-group node, group 1
                        // supplies the item name and group 2 the value; if group 2 did not
                        // participate, the entry's own name and group are used.
                        if (len == 1
                                && (result.groupCount() == 2 && node.isFeeGroup())) {
                            valueType = result.group(2);
                            if (valueType == null) {
                                patternStr = keyword.keyName;
                                valueType = result.group(groupIndex);
                            } else {
                                patternStr = result.group(1);
                                groupIndex = 2;
                            }
                        } else {
                            patternStr = keyword.keyName;
                            valueType = result.group(groupIndex);
                        }
                        // An empty capture is kept as "" when repeat is set, so repeated rows keep
                        // the same columns; otherwise that entry is left out of the row.
                        if (valueType == null || valueType.length() == 0) {
                            if (this.repeat) {
                                valueType = "";
                            } else {
                                continue;
                            }
                        }
                        ItemChain.ChainItem child = ItemChain.createItem(patternStr, valueType, result.start(groupIndex), result.end(groupIndex), this.priority, keyword.required);
                        if (child == null) {
                            invalid = true;
                            break;
                        }
                        String title = session.title;
                        // fullText is the session title only when title and display name have the
                        // same length, otherwise null.
                        child.fullText = title != null && session.displayName != null && title.length() == session.displayName.length() ? session.title : null;

                        if (firstItem == null) {
                            firstItem = child;
                        }
                        if (lastItem != null) {
                            lastItem.nextRow = child;
                        }
                        if (prevRow != null) {
                            prevRow.nextSibling = child;
                            prevRow = prevRow.nextRow;
                        }
                        lastItem = child;
                        count++;
                    }
                    if (invalid) {
                        break;
                    }
                    if (head == null) {
                        head = firstItem;
                    }
                    // A row with no items resets prevRow to null, so the next row does not get
                    // sibling-linked to an earlier one.
                    prevRow = firstItem;
                    if (!this.repeat || !result.find3()) break;
                }

                result.release();
                pattern.release();

                if (invalid) {
                    return null;
                }
                if (head != null) {
                    // With more than one row and a non-negative head weight, every item in every
                    // row is given weight 64, walking each row by nextRow and stepping rows via
                    // nextSibling.
                    if (head.nextSibling != null && head.weight >= 0) {
                        ItemChain.ChainItem row = head;
                        ItemChain.ChainItem cursor = head;
                        while (row != null) {
                            row.weight = 64;
                            row = row.nextRow;
                            if (row == null) {
                                row = (cursor = cursor.nextSibling);
                            }
                        }
                    }
                    ItemChain chain = ItemChain.newChain(node, this.label, head, count);
                    chain.version = patternIndex;
                    if (sink != null) {
                        sink.emit(chain);
                    } else {
                        Extractor extractor = session.parser;
                        if (extractor != null) {
                            ((ExtractEngine) extractor).applyRules(chain);
                        }
                        session.cache.addSegment(chain);
                    }
                }
                // Without multiple, the first line whose regex found a match ends the call.
                if (!this.multiple) {
                    break;
                }
            }
            return null;
        }

        /**
         * No caching here; match releases the compiled pattern after each use, so every call
         * compiles again.
         */
        public RegexEngine.CompiledPattern compile(int index, String pattern) {
            return RegexEngine.compile(pattern);
        }

        /**
         * Appends to any existing lines rather than replacing them; a null or empty list changes
         * nothing.
         */
        @Override
        public void addPatterns(List patterns) {
            if (patterns == null || patterns.isEmpty()) {
                return;
            }
            int size = patterns.size();
            if (this.patterns == null) {
                this.patterns = new ArrayList(patterns.size());
            }

            this.patterns.addAll(patterns);
        }
    }

    /**
     * Runs only when none of its entry names is already an item name in session.cache. It matches
     * the first pattern line against the session's display name, builds rows from the entries and
     * stores the chain straight into session.cache. It also blanks the matched spans out of the
     * display name so later rules no longer see them. It is the only shown rule that returns its
     * chains.
     */
    public static class MaskRule extends RegexRule {
        public StringBuilder buffer;

        public MaskRule(int type) {
            super(type);
        }

        @Override
        public List match(ResourceSession session, RecogTreeNode node, String text, Sink sink) {
            // 如果已存在同名符号，则不用走后面的规则了
            Iterator iterator = this.entries.iterator();
            // Any entry whose name is already present among the cached items stops the rule with
            // null, without touching the display name.
            while (iterator.hasNext()) {
                KeyWord kw = (KeyWord) iterator.next();

                CollectionUtils existingSymbols = session.cache;
                String expected = kw.keyName;

                boolean existed = false;
                Iterator symIter = ((ArrayList) existingSymbols.sortedNodes()).iterator();
                while (symIter.hasNext()) {
                    ItemChain.ChainItem symbol = (ItemChain.ChainItem) symIter.next();
                    if (symbol.name.equals(expected)) {
                        existed = true;
                        break;
                    }
                }
                if (existed) {
                    return null;
                }
            }
            if (session == null || this.patterns == null || this.patterns.isEmpty()) {
                return null;
            }
            String pattern = (String) this.patterns.get(0);
            if (StringUtil.isBlank(pattern)) {
                return null;
            }
            // Matching runs on the display name, not on the text argument.
            String originalText = session.getDisplayName();
            AppLog.error(originalText);

            RegexEngine.CompiledPattern pattern1 = RegexEngine.compile(pattern);
            if (pattern1 == null) {
                return null;
            }
            RegexEngine.RegexResult result = pattern1.matcher(originalText);
            if (!result.find3()) {
                result.release();
                pattern1.release();
                return null;
            }
            boolean invalid = false;
            int count = 0;
            ItemChain.ChainItem head = null;
            ItemChain.ChainItem rowFirst = null;

            do {
                if (this.buffer == null) {
                    this.buffer = new StringBuilder();
                }
                // 将匹配到的内容替换为空格
                for (int i = 0; i < result.groupCount(); i++) {
                    this.buffer.setLength(0);
                    int index = result.start(i);
                    int end = result.end(i);
                    if (index >= end || index < 0) {
                        break;
                    }

                    this.buffer.append(originalText, 0, index);

                    for (int k = 0; k < end - index; k++) {
                        this.buffer.append(" ");
                    }

                    this.buffer.append(originalText.substring(end));
                    originalText = this.buffer.toString();
                    AppLog.error(originalText);
                }
                ItemChain.ChainItem lastItem = null;
                ItemChain.ChainItem prevRowItem = rowFirst;
                rowFirst = null;
                Iterator entryIterator = this.entries.iterator();

                while (entryIterator.hasNext()) {
                    KeyWord kw = (KeyWord) entryIterator.next();
                    int groupNo = kw.weight;
                    // A group number outside 1..groupCount marks the call invalid, and nothing is
                    // stored or returned.
                    if (groupNo < 1 || groupNo > result.groupCount()) {
                        invalid = true;
                        break;
                    }
                    String currentLabel = result.group(groupNo);

                    if (currentLabel == null) {
                        continue;
                    }
                    String group = kw.group;
                    String nxtLabel = kw.keyName;
                    StringBuilder buffer = new StringBuilder(nxtLabel);

                    // A non-empty group setting lists comma-separated group numbers whose values
                    // are joined to form the item name, e.g. "1,3" with values "A" and "B" gives
                    // "AB"; a non-numeric id throws NumberFormatException, and a missing group is
                    // appended as the text "null".
                    if (!StringUtil.isEmpty(group)) {
                        String[] pos = group.split(",");
                        buffer.setLength(0);

                        for (String groupId : pos) {
                            buffer.append(result.group(Integer.parseInt(groupId)));
                        }

                        nxtLabel = buffer.toString();
                    }
                    ItemChain.ChainItem item = ItemChain.createItem(nxtLabel, currentLabel, result.start(groupNo), result.end(groupNo), this.priority, kw.required);
                    if (item == null) {
                        invalid = true;
                        break;
                    }
                    // The entry's priority becomes the item's kind, and the item's label keeps the
                    // entry name even when a joined group name replaced it.
                    item.kind = kw.priority;
                    item.label = kw.keyName;
                    item.fullText = session.description;

                    if (rowFirst == null) {
                        rowFirst = item;
                    }
                    if (lastItem != null) {
                        lastItem.nextRow = item;
                    }
                    // Same column linking as the other rules: each item becomes the sibling of the
                    // item at the same position in the previous row.
                    if (prevRowItem != null) {
                        prevRowItem.nextSibling = item;
                        prevRowItem = prevRowItem.nextRow;
                    }
                    count++;
                    lastItem = item;
                }

                if (invalid) {
                    break;
                }
                if (head == null) {
                    head = rowFirst;
                }
            } while (repeat && result.find3());
            result.release();
            pattern1.release();
            if (invalid) {
                return null;
            }
            ArrayList results = null;

            if (head != null) {
                // Any result with more than one row sets weight 64 on all items, whatever the
                // head's current weight.
                if (head.nextSibling != null) {
                    ItemChain.ChainItem row = head;
                    ItemChain.ChainItem cursor = head;

                    while (row != null) {
                        row.weight = 64;
                        row = row.nextRow;
                        if (row == null) {
                            cursor = cursor.nextSibling;
                            row = cursor;
                        }
                    }
                }

                ItemChain chain = ItemChain.newChain(node, this.label, head, count);
                chain.version = 1;
                // Holds exactly one chain; the capacity depends only on multiple.
                results = new ArrayList(this.multiple ? 5 : 1);
                results.add(chain);
            }

            // The masked text is written back whenever a match occurred and was valid, even if no
            // item was produced.
            session.displayName = originalText;
            CollectionUtils symbols = session.cache;
            if (results != null) {
                Iterator resultIterator = results.iterator();

                while (resultIterator.hasNext()) {
                    // Chains bypass both the sink and the parser here and go directly into
                    // session.cache.
                    symbols.addSegment((ItemChain) resultIterator.next());
                }
            }

            // Null when nothing matched, when an entry was invalid or when no items were built;
            // otherwise a single-chain list.
            return results;
        }
    }
}
