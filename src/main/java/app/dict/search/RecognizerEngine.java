/*
 * Classifies an incoming message against a tree of recognition rules and turns what the rules
 * extract into a Recognition result. init loads the rule tree on the calling thread while the
 * classifier model loads on the executor, and the two meet on the lock and its condition before
 * initState becomes 2 or -1. recognize picks a first-level node by forced path, carrier number,
 * regex, then model prediction, walks its children for a second-level match, and hands the matched
 * rules to one or two RecognizeTask workers that share one ResourceSession. The last worker to
 * finish publishes every result into the session cache, and collectResult pairs, joins,
 * deduplicates and validates the items before buildResult or fillResult produces the answer.
 * recognize, fillResult and emptyResult all write into one shared result object.
 */
package app.dict.search;

import search.CollectionUtils;

import app.classify.CarrierLookup;
import app.classify.ClassifyResult;
import app.classify.Classifiers;
import app.dict.search.ItemChain.ChainItem;
import app.disklog.Log2;
import app.rule.json.StringUtil;
import app.util.CommonUtils;
import text.NoiseFilter;
import text.RegexReplacer;
import ui.Recognition;
import ui.Values;
import util.regex.RegexEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 识别引擎：加载规则树资源，按号码和文本内容匹配一级、二级规则节点，
 * 规则未命中时借助分类模型预测一级分类，并汇总提取结果。
 */
public class RecognizerEngine {

    // 初始化状态：0=未初始化 1=初始化中 2=初始化完成 -1=错误
    public int initState;
    // 初始化 Condition，用于同步等待初始化完成
    public final Condition initCondition;
    /**
     * Fair lock that guards initState, ready and the init handshake; initCondition is created from
     * it, so every await on that condition must hold this lock.
     */
    public final ReentrantLock lock;
    /**
     * Runs the model-loading task, reload work, the second RecognizeTask and whatever applyMatch
     * is given; when the config supplies none, newExecutor builds a pool of poolSize threads.
     */
    public ExecutorService executor;
    /**
     * Passed only to the Valvivik resource builder in loadResources.
     */
    public final boolean fastMode;
    // 线程池存活时间(秒)
    public final long keepAliveSeconds;
    /**
     * Depth limit passed to whichever resource builder loadResources creates; EngineConfig
     * defaults it to 6.
     */
    public int maxDepth ;
    /**
     * Directory the ModelClassifier is built from in init: the config's cacheDir when non-empty,
     * otherwise a ClassifyModel folder under baseDir.
     */
    public volatile String modelDir;
    public volatile String dataDir;
    /**
     * Root the resource builders load from; reload may replace it first, and a blank argument to
     * reload leaves it unchanged.
     */
    public volatile String baseDir;
    /**
     * The config's nlpDir when not blank, otherwise an NLP folder under baseDir.
     */
    public String nlpDir;
    /**
     * Set to true by the model-loading task once it has finished, even when building the
     * classifier threw; init waits on this flag, not on initState, before it publishes the final
     * state.
     */
    public boolean ready;
    /**
     * Cleared at the start of init and reload and set by loadResources when loading fails; init
     * logs it only when loading returned false.
     */
    public volatile String errorMessage;
    // 分类模型：规则未命中时用于预测一级分类
    public CarrierLookup carrierLookup;
    // 规则树
    public RecogTreeConfig recognizerTree;
    // 文本归一化器
    public RegexReplacer nameNormalizer;
    // 文本降噪器
    public NoiseFilter nameConverter;

    /**
     * One shared object: recognize, fillResult and emptyResult overwrite its fields and return
     * this same instance, so a caller keeping a returned value sees it change on the next call.
     * The constructor seeds its code, sub-category, title and an empty result map.
     */
    public final Recognition result = new Recognition();

    /**
     * Chooses the resource source in loadResources: true builds a ValvivikResourceBuilder, false a
     * FileRecognizer.
     */
    public boolean valvivik;

    // 按节点名给出的外部名单
    public final Map blacklist;

    /**
     * Settings read once by the constructor; fields left null or blank fall back to directories
     * derived from baseDir or to a newly built executor.
     */
    public static final class EngineConfig {

        public boolean valvivik = false;
        public String baseDir = "mnt/sdcard/AcmeConfig/";
        public String cacheDir;
        public String dataDir;
        public String nlpDir;
        public int maxDepth = 6;
        /**
         * Seconds an idle pool thread lives before it ends; this also covers core threads because
         * newExecutor allows core time-out.
         */
        public long keepAlive = 5L;
        public boolean fastMode;
        public ExecutorService executor;
        /**
         * Map from a node name to a list of excluded names, consulted by isAllowed; null turns
         * every check off.
         */
        public Map blacklist;
        /**
         * Thread count for the pool built when executor is null; it has no effect when an executor
         * is supplied.
         */
        public int poolSize = 1;

    }

    /**
     * Worker that drains the session's rule list and feeds matches into its own buffer. Several
     * workers share one ResourceSession, and the one that brings session.level to zero publishes
     * all of their results into the session cache; collectResult is the caller-thread variant that
     * also post-processes the items.
     */
    public static class RecognizeTask implements Runnable {
        public final RecognizerEngine engine;
        public final ResourceSession request;
        /**
         * Rule being matched right now; the listener copies its type onto each emitted chain and
         * drops emissions while it is null.
         */
        public Rule currentJob;
        /**
         * Per-worker buffer filled by the listener without locking and moved into session.pending
         * under the session lock at the end of run.
         */
        public final List results = (List)new ArrayList();
        /**
         * Callback given to Rule.match: stamps the current rule's type into the chain's flags (bit
         * 0 later triggers value normalization), lets the session's extractor apply its rules when
         * there is one, then buffers the chain.
         */
        public Rule.Sink listener = new Rule.Sink() {
            public void emit(ItemChain item) {
                RecognizeTask task = RecognizeTask.this;
                Rule job = task.currentJob;
                if (job != null) {
                    item.flags = job.type;
                    Extractor parser = task.request.parser;
                    if (parser != null) {
                        ((ExtractEngine) parser).applyRules(item);
                    }
                    RecognizeTask.this.results.add(item);
                }
            }
        };

        /**
         * Keeps the engine for fillResult and the session shared with any other worker.
         */
        public RecognizeTask(RecognizerEngine owner, ResourceSession req) {
            this.engine = owner;
            this.request = req;
        }

        /**
         * Runs this worker's share of the rules on the calling thread, waits until every worker
         * has finished, then post-processes the cached items and builds the result. Without an
         * extractor it returns fillResult at once with ready false. With one it merges key/value
         * pairs, joins multi-part and sibling items, keeps one item per name, applies fallback
         * rules, checks counts and conditions, and sets request.ready from those checks.
         */
        public Recognition collectResult() {
            // Calling run first makes this thread take rules too, which is why level 1 needs no
            // second worker.
            this.run();
            ResourceSession session = this.request;
            session.lock.lock();
            try {
                long t = System.currentTimeMillis();
                // Each run decrements session.level under this lock and the one reaching zero
                // signals changed; the loop also absorbs spurious wake-ups. An interrupt ends the
                // wait early and processing goes on with whatever is cached.
                while (session.level != 0) {
                    session.changed.await();
                    if (AppLog.isErrorLevel()) {
                        ((Log2.LoggerImpl) Log2.withTag("checkWorkDone")).log(Log2.DEBUG,
                                "wait work done:" + (System.currentTimeMillis() - t));
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                session.lock.unlock();
            }

            RecognizerEngine engine = this.engine;
            ResourceSession request = this.request;
            Recognition result;
            Extractor parser = request.parser;
            RecogTreeNode node = request.rootNode;

            // Without an extractor the matched node is reported with no extracted items.
            if (parser == null) {
                request.ready = false;
                result = engine.fillResult(request, node);
                return result;
            }

            // cache holds every chain the workers published; all later steps read from it and add
            // new segments to it.
            CollectionUtils cache = request.cache;
            ExtractEngine extractor = (ExtractEngine) parser;
            RecogTreeNode context = extractor.context;
            RuleChecker handler = context.recognizer;
            // Special-type extractors build key/value pairs out of the cached candidates before
            // any other step.
            if (extractor.hasSpecialType) {
                // 把相邻的 key、value 项配对合并成一条提取链
                List found = cache.matchCandidates(Arrays.asList(new String[]{"key", "value"}));
                ItemChain merged = null;
                if (found != null && !found.isEmpty()) {
                    ArrayList ordered = new ArrayList(found.size());
                    ArrayList run = new ArrayList(10);
                    // Candidates are first put in text order, then regrouped into alternating
                    // runs: items passing firstTypeFilter, then items passing secondTypeFilter,
                    // each run sorted by distanceComparator, with index advancing by the size of
                    // each run taken.
                    Collections.sort(found, CollectionUtils.positionOrder);
                    int foundCount = found.size();
                    int index = 0;
                    while (index < foundCount) {
                        CollectionUtils.collectWhile(found, run, index, ExtractEngine.firstTypeFilter);
                        if (run.size() > 0) {
                            Collections.sort(run, ExtractEngine.distanceComparator);
                            ordered.addAll(run);
                            index += run.size();
                        }
                        CollectionUtils.collectWhile(found, run, index, ExtractEngine.secondTypeFilter);
                        if (run.size() > 0) {
                            Collections.sort(run, ExtractEngine.distanceComparator);
                            ordered.addAll(run);
                            index += run.size();
                        }
                    }
                    // Pairing pass over the regrouped list. Consecutive keys pile up in keys; when
                    // a value follows, findLastMatch chooses among them, and if it finds none the
                    // following values are tried in turn until one matches or a non-value item
                    // appears. Example: key K1, key K2, value V gives keys [K1, K2] and
                    // findLastMatch(keys, V) picks the key for the pair.
                    int total = ordered.size();
                    String text = request.getDisplayName();
                    ArrayList keys = new ArrayList(5);
                    int pairs = 0;
                    ChainItem first = null;
                    ChainItem last = null;
                    for (int i = 0; i < total; i++) {
                        ChainItem current = (ChainItem) ordered.get(i);
                        // A non-key item reached here clears the collected keys, so keys never
                        // pair across it.
                        if (!current.isKey()) {
                            keys.clear();
                            current.discard(10);
                            continue;
                        }
                        int nextIndex = i + 1;
                        // A key at the very end has no value left to pair with.
                        if (nextIndex >= total) {
                            current.discard(10);
                            break;
                        }
                        ChainItem candidate = (ChainItem) ordered.get(nextIndex);
                        // A key followed by another key stays as a candidate while the scan moves
                        // on.
                        if (!candidate.isValue()) {
                            keys.add(current);
                            current.discard(10);
                            continue;
                        }
                        // The key is marked with 10 and the value tentatively with 6; a value that
                        // then finds no key is marked again with 10.
                        current.discard(10);
                        candidate.discard(6);
                        keys.add(current);
                        ChainItem key = ExtractEngine.findLastMatch(keys, candidate);
                        if (key == null) {
                            candidate.discard(10);
                            int j;
                            for (j = nextIndex + 1; j < total; j++) {
                                candidate = (ChainItem) ordered.get(j);
                                if (!candidate.isValue()) {
                                    break;
                                }
                                candidate.discard(6);
                                key = ExtractEngine.findLastMatch(keys, candidate);
                                if (key != null) {
                                    break;
                                }
                                candidate.discard(10);
                            }
                            // The scan stopped at a non-value item without a match: i becomes j -
                            // 1 so the loop's increment resumes exactly at that item with an empty
                            // key list.
                            if (j < total && key == null) {
                                // 遇到非 value 项：从该项重新开始扫描
                                i = j - 1;
                                keys.clear();
                                continue;
                            }
                            // On success i lands on the matched value (j or nextIndex), so the
                            // next iteration starts after it; if the scan ran off the end without
                            // a match, i goes back to nextIndex.
                            i = key != null ? j : nextIndex;
                        } else {
                            i = nextIndex;
                        }
                        if (key == null) {
                            keys.clear();
                        } else {
                            String keyValue = key.value;
                            // A matched key with a blank value yields no pair.
                            if (StringUtil.isBlank(keyValue)) {
                                keys.clear();
                            } else {
                                ChainItem previous = last;
                                // When the new key overlaps the previous pair, the previous pair
                                // is normally discarded. Two fixed names survive only when the
                                // character just before their start is '(' (a start of 0 means
                                // discard), and names ending with a third fixed suffix are never
                                // discarded here.
                                if (previous != null && key.overlaps(previous)) {
                                    if (!"\u5957\u9910\u6d41\u91cf".equals(previous.name)
                                            && !previous.name.endsWith("\u5957\u9910\u5185\u6d41\u91cf")) {
                                        if (!previous.name.endsWith("\u622a\u6b62\u65f6\u95f4")) {
                                            previous.discard(10);
                                        }
                                    } else {
                                        int start = previous.startIndex;
                                        if (start > 0) {
                                            start--;
                                            if (text.charAt(start) != '(') {
                                                previous.discard(10);
                                            }
                                        } else {
                                            previous.discard(10);
                                        }
                                    }
                                }
                                // The merged item uses the key's value as its name and takes the
                                // value item's text and span.
                                last = new ChainItem(keyValue, candidate.value);
                                last.type = 8;
                                last.startIndex = candidate.startIndex;
                                last.endIndex = candidate.endIndex;
                                // Priority is capped at 0: a key priority of 3 becomes 0, while -2
                                // stays -2.
                                int priority = key.priority;
                                if (priority >= 0) {
                                    priority = 0;
                                }
                                last.priority = priority;
                                last.keyItem = key;
                                last.valueItem = candidate;
                                // Pairs are linked through next in text order, and first keeps the
                                // head for newChain.
                                if (previous != null) {
                                    previous.next = last;
                                } else {
                                    first = last;
                                }
                                pairs++;
                                keys.clear();
                            }
                        }
                    }
                    if (first != null) {
                        // The merged chain gets order -1 and joins the cache; the extractor's
                        // rules are applied to it just after.
                        merged = ItemChain.newChain(context, "\u5408\u5e76\u63d0\u53d6\u5668", first, pairs);
                        merged.order = -1;
                        cache.addSegment(merged);
                    }
                }
                if (merged != null) {
                    extractor.applyRules(merged);
                }
                if (handler != null) {
                    // Counts repeats per name among items not discarded: the first item of a name
                    // keeps its occurrence untouched, the second gets 1, the third 2, and so on.
                    // The rule checker then preprocesses the whole flattened list.
                    List items = cache.flattenNodes();
                    HashMap counts = new HashMap(items.size());
                    for (ChainItem item : (List<ChainItem>) items) {
                        if (item.isDiscarded()) {
                            continue;
                        }
                        Integer count = (Integer) counts.get(item.name);
                        if (count == null) {
                            counts.put(item.name, 0);
                            continue;
                        }
                        Integer next = count.intValue() + 1;
                        counts.put(item.name, next);
                        item.occurrence = next;
                    }
                    handler.preprocess(request, items);
                }
            } else if (handler != null) {
                handler.preprocess(request, cache.flattenNodes());
            }

            // Field rules run only when the extractor is ready. Each rule may first merge lines
            // from its source keys, then combine the cached candidates of its pattern types into
            // one new item under the rule's key.
            if (cache != null && extractor.ready) {
                Map fieldRules = extractor.rulesByName;
                if (fieldRules != null && fieldRules.size() > 0) {
                    for (Map.Entry entry : (Set<Map.Entry>) extractor.rulesByName.entrySet()) {
                        ExtractEngine.ExtractRule rule = (ExtractEngine.ExtractRule) entry.getValue();
                        if (rule.sourceKeys != null) {
                            extractor.mergeLines(rule, (String) entry.getKey(), cache);
                        }
                        List parts = rule.patterns;
                        if (parts == null) {
                            continue;
                        }
                        String key = (String) entry.getKey();
                        // Rules with an empty pattern list skip the combining step; mergeLines
                        // above has already run for them.
                        if (parts.isEmpty()) {
                            continue;
                        }
                        ArrayList names = new ArrayList(parts.size());
                        for (ExtractEngine.ConditionRule part : (List<ExtractEngine.ConditionRule>) parts) {
                            names.add(part.type);
                        }
                        List items = cache.matchCandidates(names);
                        if (items == null || items.isEmpty()) {
                            continue;
                        }
                        int partCount = parts.size();
                        int itemCount = items.size();
                        // One pattern with a single candidate leaves nothing to combine.
                        if (partCount == 1) {
                            if (itemCount == 1) {
                                continue;
                            }
                            // 单个部件：把间距不超过上限的相邻项连成一段原文
                            RecogTreeNode ctx = extractor.context;
                            if (ctx != null && !StringUtil.isBlank(ctx.text)) {
                                ExtractEngine.ConditionRule part = (ExtractEngine.ConditionRule) parts.get(0);
                                Collections.sort(items, extractor.startComparator);
                                ChainItem prev = (ChainItem) items.get(0);
                                String source = extractor.context.text;
                                int begin = -1;
                                int idx = 1;
                                while (idx < itemCount) {
                                    ChainItem cur = (ChainItem) items.get(idx);
                                    // Items whose gap to the previous one is at most part.limit
                                    // extend the current run. Example: spans [0,4) and [6,10) with
                                    // limit 2 have gap 2, so the run starts at 0 and, as the last
                                    // pair, becomes one item over source[0,10); a larger gap
                                    // closes the run at the previous item's end.
                                    if (cur.startIndex - prev.endIndex <= part.limit) {
                                        prev.discard(6);
                                        if (begin == -1) {
                                            begin = prev.startIndex;
                                        }
                                        // The final item has to close an open run here, since no
                                        // later item can reach the else branch.
                                        if (idx == itemCount - 1) {
                                            cur.discard(6);
                                            String joined = source.substring(begin, cur.endIndex);
                                            ChainItem item = new ChainItem(key, joined);
                                            item.startIndex = begin;
                                            item.endIndex = cur.endIndex;
                                            item.value = extractor.normalizeValue(item.name, item.value);
                                            cache.addSegment(ItemChain.newChain(extractor.context,
                                                    "\u5408\u5e76\u63d0\u53d6\u5668", item, 1));
                                        }
                                    } else if (begin >= 0) {
                                        prev.discard(6);
                                        String joined = source.substring(begin, prev.endIndex);
                                        ChainItem item = new ChainItem(key, joined);
                                        item.startIndex = begin;
                                        item.endIndex = prev.endIndex;
                                        item.value = extractor.normalizeValue(item.name, item.value);
                                        cache.addSegment(ItemChain.newChain(extractor.context,
                                                "\u5408\u5e76\u63d0\u53d6\u5668", item, 1));
                                        // Resetting begin lets a later run start fresh at the next
                                        // close pair.
                                        begin = -1;
                                    }
                                    idx++;
                                    prev = cur;
                                }
                            }
                            continue;
                        }
                        // Candidates are ordered by KeyOrderComparator, which is given the pattern
                        // type order, so they can be walked in step with the parts.
                        if (itemCount > 1) {
                            Collections.sort(items, new KeyOrderComparator(extractor, names));
                        }
                        // 多个部件：按部件顺序拼接各项的值
                        StringBuilder builder = new StringBuilder();
                        int used = 0;
                        boolean active = true;
                        ExtractEngine.ConditionRule previousPart = null;
                        ChainItem previousItem = null;
                        // Walks the parts in order, consuming a candidate when its name equals the
                        // part's type. From the second consumed item on, the previous part's
                        // operand and the current part's pattern must both evaluate true,
                        // otherwise the item is consumed without being joined. The previous value
                        // and the previous part's separator are appended; the current item's value
                        // is appended only when it is the last candidate.
                        for (int i = 0; i < partCount; i++) {
                            ExtractEngine.ConditionRule part = (ExtractEngine.ConditionRule) parts.get(i);
                            ChainItem item;
                            if (used < itemCount) {
                                item = (ChainItem) items.get(used);
                            } else {
                                item = null;
                            }
                            if (active && item != null && part.type.equals(item.name)) {
                                // Non-negated parts mark their matched candidate with 10 before
                                // joining.
                                if (!part.negated) {
                                    item.discard(10);
                                }
                                used++;
                                if (previousPart != null) {
                                    String follow = previousPart.operand;
                                    if (follow != null && !previousPart.evaluate(follow, item.value, previousItem.value)) {
                                        continue;
                                    }
                                    String precede = part.pattern;
                                    if (precede != null && !part.evaluate(precede, previousItem.value, item.value)) {
                                        continue;
                                    }
                                    builder.append(previousItem.value);
                                    builder.append(previousPart.separator);
                                    previousItem.discard(6);
                                    if (used == itemCount) {
                                        builder.append(item.value);
                                        item.discard(6);
                                        break;
                                    }
                                }
                                previousPart = part;
                                previousItem = item;
                            } else if (!active) {
                                if (item != null && !part.negated) {
                                    item.discard(10);
                                }
                            } else if (part.negated) {
                                builder.setLength(0);
                                active = false;
                            }
                        }
                        // Any joined text becomes one item under the rule key, normalized and
                        // added as its own chain.
                        if (builder.length() > 0) {
                            String joined = builder.toString();
                            ChainItem item = new ChainItem(key, joined);
                            item.value = extractor.normalizeValue(item.name, item.value);
                            cache.addSegment(ItemChain.newChain(extractor.context,
                                    "\u5408\u5e76\u63d0\u53d6\u5668", item, 1));
                        }
                    }
                }
                // Non-special extractors outside fee groups collapse sibling lists: each item with
                // a nextSibling is joined with its siblings' display text using the rule's joiner,
                // or a fixed default separator when the rule or its joiner is missing.
                if (!extractor.hasSpecialType) {
                    RecogTreeNode ctx = extractor.context;
                    if (ctx == null || !ctx.isFeeGroup()) {
                        // 把同一链上的兄弟项用分隔符拼成一项
                        Iterator iterator = cache.segments.iterator();
                        StringBuilder builder = null;
                        while (iterator.hasNext()) {
                            for (ChainItem item = ((ItemChain) iterator.next()).head; item != null; item = item.next) {
                                if (!item.isDiscarded() && item.nextSibling != null) {
                                    String name = item.name;
                                    Map rules = extractor.rulesByName;
                                    ExtractEngine.ExtractRule rule;
                                    String separator;
                                    if (rules == null || (rule = (ExtractEngine.ExtractRule) rules.get(name)) == null
                                            || (separator = rule.joiner) == null) {
                                        separator = "\u3001";
                                    }
                                    if (builder == null) {
                                        builder = new StringBuilder(32);
                                    }
                                    // Each visited sibling is marked 6, and the joined text, with
                                    // the trailing separator cut off, is hung as a new sibling
                                    // after the last one. Example: siblings A, B, C with joiner
                                    // ';' give a new item 'A;B;C'.
                                    ChainItem cur = item;
                                    while (true) {
                                        builder.append(cur.displayText());
                                        builder.append(separator);
                                        cur.discard(6);
                                        ChainItem sibling = cur.nextSibling;
                                        if (sibling == null) {
                                            builder.setLength(builder.length() - separator.length());
                                            cur.nextSibling = new ChainItem(item.name, builder.toString());
                                            builder.setLength(0);
                                            break;
                                        }
                                        cur = sibling;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This flattened list is the working list for every remaining step.
            List list = cache.flattenNodes();
            if (!extractor.hasSpecialType) {
                // 同名项只保留优先级高的，优先级相同时保留值较短的
                Collections.sort(list, extractor.textComparator);
                int size = list.size();
                boolean removed = false;
                // textComparator must put equal names next to each other, because the inner loop
                // stops at the first different name. Higher priority wins; with equal priority the
                // item with the longer value stays, and on equal length the later one stays.
                // Example: two items of one name, both priority 1, with values of length 4 and 6
                // keep the length-6 item.
                for (int i = 0; i < size; i++) {
                    ChainItem kept = (ChainItem) list.get(i);
                    int j = i + 1;
                    while (j < size) {
                        ChainItem other = (ChainItem) list.get(j);
                        if (!kept.name.equals(other.name)) {
                            break;
                        }
                        int diff = kept.priority - other.priority;
                        if (diff != 0) {
                            if (diff > 0) {
                                other.discard(2);
                            } else {
                                kept.discard(2);
                                kept = other;
                            }
                        } else if (kept.value.length() > other.value.length()) {
                            other.discard(2);
                        } else {
                            kept.discard(2);
                            kept = other;
                        }
                        // Advancing i together with j skips items already compared, so each name
                        // group is scanned once.
                        i++;
                        j++;
                        removed = true;
                    }
                }
                // Discarded items are removed from the list only when at least one duplicate was
                // found.
                if (removed) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (((ChainItem) iterator.next()).isDiscarded()) {
                            iterator.remove();
                        }
                    }
                }
            }
            // Items with bit 0 of flags set, copied from the rule type by the listener, get their
            // values normalized.
            for (ChainItem item : (List<ChainItem>) list) {
                if (((item.flags & 1) > 0)) {
                    item.value = extractor.normalizeValue(item.name, item.value);
                }
            }
            // The list goes back into text order before the fallback and count checks.
            Collections.sort(list, CollectionUtils.positionOrder);

            // Rules with a positive priority act as a minimum list size: when the rule's item is
            // present and the list holds fewer items than that priority, the list is replaced by
            // the item plus a fallback item spanning the whole request path under fieldName.
            // Example: priority 3 with two items triggers the fallback.
            Map fieldRules = extractor.rulesByName;
            if (fieldRules != null && fieldRules.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) extractor.rulesByName.entrySet()) {
                    ExtractEngine.ExtractRule rule = (ExtractEngine.ExtractRule) entry.getValue();
                    Integer minItems = rule.priority;
                    if ((minItems == null ? 0 : minItems.intValue()) > 0) {
                        ChainItem item = extractor.findByName(list, (String) entry.getKey());
                        if (item != null && rule.fieldName != null) {
                            Integer limit = rule.priority;
                            int minCount = limit == null ? 0 : limit.intValue();
                            // Reaching the minimum ends the scan over all remaining rules, not
                            // just this one.
                            if (list.size() >= minCount) {
                                break;
                            }
                            // With a comma-separated exclusiveKeys list, the fallback applies only
                            // when none of those names is present; otherwise the next rule is
                            // tried.
                            String exclusive = rule.exclusiveKeys;
                            if (exclusive != null && !exclusive.equals("")) {
                                String[] exclusiveNames = exclusive.split(",");
                                boolean present = false;
                                for (int i = 0; i < exclusiveNames.length; i++) {
                                    if (extractor.findByName(list, exclusiveNames[i]) != null) {
                                        present = true;
                                        break;
                                    }
                                }
                                if (!present) {
                                    String fallbackKey = rule.fieldName;
                                    list.clear();
                                    list.add(item);
                                    String path = request.path;
                                    list.add(ItemChain.createItem(fallbackKey, path, 0, path.length(), 10, true));
                                    break;
                                }
                                continue;
                            }
                            String fallbackKey = rule.fieldName;
                            list.clear();
                            list.add(item);
                            String path = request.path;
                            list.add(ItemChain.createItem(fallbackKey, path, 0, path.length(), 10, true));
                            break;
                        }
                    }
                }
            }

            // These checks decide request.ready; each failure records a reason under the
            // extractor's node name and leaves ok false.
            int minCount = extractor.minSegment;
            int maxCount = extractor.maxSegment;
            boolean ok = false;
            if (!list.isEmpty() && list.size() >= minCount) {
                check:
                {
                    if (list.size() > maxCount) {
                        request.addReason(extractor.context.name, "K-V\u6570\u91cf\u5927\u4e8e" + maxCount);
                        break check;
                    }
                    RuleChecker validator = extractor.context.recognizer;
                    // For special-type extractors both bounds are checked again after checkRecord.
                    if (extractor.hasSpecialType) {
                        if (validator != null && !validator.checkRecord(request, list)) {
                            break check;
                        }
                        if (list.size() < minCount) {
                            request.addReason(extractor.context.name, "K-V\u6570\u91cf\u5c0f\u4e8e" + minCount);
                            break check;
                        }
                        if (list.size() > maxCount) {
                            request.addReason(extractor.context.name, "K-V\u6570\u91cf\u5927\u4e8e" + maxCount);
                            break check;
                        }
                    } else if (validator != null && !validator.checkRecord(request, list)) {
                        break check;
                    }
                    // passesConditions runs for every extractor that got this far.
                    if (!extractor.passesConditions(list)) {
                        request.addReason(extractor.context.name, "PrimaryKey \u6821\u9a8c\u5931\u8d25");
                        break check;
                    }
                    // Extra items weigh less: if any of the extractor's extra names is present,
                    // the count drops by one, only one however many are present, and must still
                    // reach minCount. Example: minCount 3 and three items including one extra name
                    // gives 2 and fails.
                    List slightKeys = extractor.extraItems;
                    if (slightKeys != null && !slightKeys.isEmpty()) {
                        int count = list.size();
                        Iterator iterator = extractor.extraItems.iterator();
                        while (iterator.hasNext()) {
                            if (extractor.findByName(list, (String) iterator.next()) != null) {
                                count--;
                                break;
                            }
                        }
                        if (count < minCount) {
                            request.addReason(extractor.context.name,
                                    "K-V(\u5305\u542bSlightKey)\u6570\u91cf\u5c0f\u4e8e" + minCount);
                            break check;
                        }
                    }
                    ok = true;
                }
            } else {
                request.addReason(extractor.context.name, "K-V\u6570\u91cf\u5c0f\u4e8e" + minCount);
            }
            request.ready = ok;

            if (AppLog.isErrorLevel()) {
                boolean checked = request.ready;
                // The item dump is logged only when the log level is 3 or lower.
                if (AppLog.level <= 3) {
                    String header = String.format("是否出卡:%s\n", checked ? "是" : "否");
                    ((Log2.LoggerImpl) Log2.withTag("BLS")).log(Log2.DEBUG, header + cache.toString());
                }
            }

            // A record that failed the checks still gets the shared result from fillResult. In
            // debug mode or for service groups that result is returned; for service groups
            // buildResult is called as well with its return value unused, which can still trim the
            // sub-title item's name.
            if (!request.ready) {
                result = engine.fillResult(request, node);
                if (request.useDebug || node.isServiceGroup()) {
                    if (node.isServiceGroup()) {
                        RecognizerEngine.buildResult(request, list);
                    }
                    return result;
                }
            }
            // Passed records, and failed ones outside debug mode and service groups, get a fresh
            // Recognition built from the list.
            result = RecognizerEngine.buildResult(request, list);
            return result;
        }

        /**
         * Claims rules one at a time by atomically incrementing pendingCount, so concurrent
         * workers never match the same index; doneCount is the number of rules available. When
         * none is left, results move into session.pending, level drops by one, and the worker that
         * reaches zero sorts pending with sortComparator, adds each chain to the cache and wakes
         * collectResult.
         */
        @Override
        public void run() {
            while (true) {
                ResourceSession session = this.request;
                int index = session.pendingCount.getAndIncrement();
                Rule rule;
                if (index < session.doneCount.get()) {
                    rule = (Rule) session.nodes.get(index);
                } else {
                    rule = null;
                }
                this.currentJob = rule;
                if (rule == null) {
                    break;
                }
                // Disabled rules are skipped, and a rule with a summary runs only when
                // description, set to the display name when the branch was chosen, contains it.
                if (rule.disabled || rule.summary != null && !this.request.description.contains(rule.summary)) continue;
                this.currentJob.match(this.request, this.currentJob.context, this.request.getDisplayName(), this.listener);
            }
            ResourceSession request = this.request;
            List c = this.results;
            request.lock.lock();

            try {
                if (c != null && !c.isEmpty()) {
                    request.pending.addAll(c);
                }

                // level was set to the number of workers before any started; only the last to
                // finish publishes, so the cache is filled in one sorted batch.
                --request.level;
                if (request.level == 0) {
                    if (!request.pending.isEmpty()) {
                        Collections.sort(request.pending, request.sortComparator);
                        CollectionUtils cache = request.cache;
                        List pending = request.pending;
                        if (pending != null) {
                            for (ItemChain chain : (List<ItemChain>) pending) {
                                cache.addSegment(chain);
                            }
                        }
                    }

                    request.changed.signalAll();
                }
            } finally {
                request.lock.unlock();
            }

            // Clearing the buffer keeps a reused task from publishing old chains again.
            this.results.clear();
        }
    }

    /**
     * Copies the config and derives missing directories; initState starts at 0, so awaitInit,
     * reload and getPrimaryRecognizers refuse to proceed until init has run.
     */
    public RecognizerEngine(EngineConfig config) {
        this.result.setCode("000000");
        this.result.setSubCategory("null");
        this.result.setTitle("null");
        this.result.setResult(new HashMap());
        this.lock = new ReentrantLock(true);
        this.initCondition = this.lock.newCondition();
        this.initState = 0;
        this.baseDir = config.baseDir;
        // Example: an empty cacheDir with baseDir 'res' gives modelDir 'res', the platform
        // separator, then 'ClassifyModel'.
        if (config.cacheDir != null && !config.cacheDir.isEmpty()) {
            this.modelDir = config.cacheDir;
        } else {
            this.modelDir = config.baseDir + File.separator + "ClassifyModel";
        }

        this.dataDir = config.dataDir;
        if (!StringUtil.isBlank(config.nlpDir)) {
            this.nlpDir = config.nlpDir;
        } else {
            this.nlpDir = config.baseDir + File.separator + "NLP";
        }

        this.maxDepth = config.maxDepth;
        this.valvivik = config.valvivik;
        this.keepAliveSeconds = config.keepAlive;
        this.fastMode = config.fastMode;
        // A supplied executor is used as it is; keepAliveSeconds is read only by newExecutor.
        if (config.executor != null) {
            this.executor = config.executor;
        } else {
            this.executor = this.newExecutor(config.poolSize);
        }

        this.blacklist = config.blacklist;

    }

    /**
     * 根据提取项组装识别结果：选出摘要项，并把全部提取项按名称放入结果表。
     *
     * @param req   当前识别请求
     * @param nodes 提取项列表
     * @return 组装好的识别结果
     */
    public static Recognition buildResult(ResourceSession req, List nodes) {
        ChainItem subTitle = null;
        Extractor parser = req.parser;
        RecogTreeNode context = req.rootNode;
        ExtractEngine engine = (ExtractEngine) parser;
        // A sub-title is chosen only when the extractor is ready and there are items; req.parser
        // must be non-null, as the cast and field reads assume.
        if (engine.ready && !nodes.isEmpty()) {
            // Groups are tried in order, and the first item passing the current filter for the
            // earliest group wins.
            List<String> groups = engine.groups;
            if (groups != null && !groups.isEmpty()) {
                BiCondition filter = ExtractEngine.closeCondition;
                L:
                for (String group : (List<String>) engine.groups) {
                    if (group.equals("\t")) {
                        // 制表符之后的分组换用另一种匹配条件
                        filter = ExtractEngine.containCondition;
                        continue;
                    }
                    Iterator iterator = nodes.iterator();
                    while (iterator.hasNext()) {
                        ChainItem item = (ChainItem) iterator.next();
                        if (filter.test(item, group)) {
                            subTitle = item;
                            break L;
                        }
                    }
                }
            }

            // Service groups fall back to the first item whose name does not fully match
            // headerPattern; with no pattern every item counts as non-matching, so the first is
            // taken.
            if (subTitle == null && engine.context.isServiceGroup()) {
                Iterator i$ = nodes.iterator();

                while (i$.hasNext()) {
                    ChainItem item = (ChainItem) i$.next();
                    boolean header;
                    RegexEngine.CompiledPattern pattern = ExtractEngine.headerPattern;
                    if (pattern == null) {
                        header = false;
                    } else {
                        // The matcher is released in finally even when matching throws.
                        RegexEngine.RegexResult matcher = pattern.matcher(item.name);
                        try {
                            header = matcher.matches3();
                        } finally {
                            matcher.release();
                        }
                    }
                    if (!header) {
                        subTitle = item;
                        break;
                    }
                }
            }

            // Last resort: the earliest item by startComparator, chosen from a copy so the
            // caller's list keeps its order.
            if (subTitle == null) {
                ArrayList list = new ArrayList(nodes.size());
                list.addAll(nodes);
                Collections.sort(list, engine.startComparator);
                subTitle = (ChainItem) list.get(0);
            }

            // For service groups a fixed two-character prefix is stripped from the chosen item's
            // name, which changes the item itself, also held in nodes.
            if (engine.context.isServiceGroup() && subTitle.name.startsWith("\u5176\u4e2d")) {
                subTitle.name = subTitle.name.substring(2);
            }
        }

        // LinkedHashMap keeps the items' order in the result.
        Map<String, Values> rv = new LinkedHashMap(nodes.size());
        Recognition recognition = new Recognition();
        recognition.category = RecogConstants.resolveAlias(req.resourcePath);
        recognition.checked = req.ready;
        // Without a root node only category and checked are filled.
        if (context != null) {
            recognition.code = context.getBaseCode();
            // Title and sub-category both come from the last matched second-level id.
            recognition.title = recognition.subCategory = req.lastId;
            if (subTitle != null) {
                String name = subTitle.name;
                ArrayList option = new ArrayList(1);
                option.add(subTitle.displayText());
                recognition.subTitle = new Values(name, option);
            }

            Iterator i$ = nodes.iterator();

            while (i$.hasNext()) {
                ChainItem item = (ChainItem) i$.next();
                String name2 = item.name;

                // Repeated names get trailing spaces so none is overwritten: a second 'fee'
                // becomes 'fee ' and a third 'fee  '.
                while (rv.get(name2) != null) {
                    name2 = name2 + " ";
                }

                ArrayList text = new ArrayList(1);
                text.add(item.displayText());
                rv.put(name2, new Values(name2, text));
            }

            recognition.result = rv;
        }

        return recognition;
    }

    /**
     * Fixed-size pool with an unbounded queue, so submissions wait when all threads are busy
     * instead of being refused; allowCoreThreadTimeOut lets even core threads exit after
     * keepAliveSeconds idle. Example: size 1 with keepAlive 5 gives one thread that ends after
     * five idle seconds.
     */
    public final ExecutorService newExecutor(int size) {
        ThreadPoolExecutor th = new ThreadPoolExecutor(size, size, this
                .keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        th.allowCoreThreadTimeOut(true);
        return th;
    }

    /**
     * State 2 or above reports at once, state 1 waits for the running init and reports its
     * outcome, and states 0 and -1 start a new attempt. The model loads on the executor while
     * resources load on this thread; the final state, 2 or -1, comes from loadResources alone, so
     * a failed model build still ends in state 2 with carrierLookup null. The callback runs on the
     * calling thread in every case.
     */
    public RecognizerEngine init(InitCallback callback) {
        long t = System.currentTimeMillis();
        this.lock.lock();

        try {
            int s = this.initState;
            if (s >= 2) {
                callback.onStateChanged(s);
                return this;
            }
            // Another thread is initializing; an interrupt stops the wait, and the callback may
            // then report 1.
            if (s != 0 && s != -1) {
                while (this.initState == 1) {
                    try {
                        this.initCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                callback.onStateChanged(this.initState);
                return this;
            }
            this.errorMessage = null;
            this.ready = false;
            this.initState = 1;
        } finally {
            this.lock.unlock();
        }

        // A failing model build is printed and ignored, and ready is still set so init can finish.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                RecognizerEngine.this.lock.lock();
                try {
                    try {
                        RecognizerEngine.this.carrierLookup = new Classifiers.ModelClassifier(RecognizerEngine.this.modelDir);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RecognizerEngine.this.ready = true;
                    RecognizerEngine.this.initCondition.signalAll();
                } finally {
                    RecognizerEngine.this.lock.unlock();
                }

            }
        });

        // loadResources runs without the lock, in parallel with the model task.
        boolean offset = this.loadResources();
        if (!offset && this.errorMessage != null) {
            AppLog.info(this.errorMessage);
        }

        this.lock.lock();

        int s = offset ? 2 : -1;
        try {
            // Waits for the model task; the state is published in finally, so even an interrupt
            // leaves initState at 2 or -1 and wakes other waiters.
            while (!this.ready) {
                this.initCondition.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            this.initState = s;
            this.initCondition.signalAll();
            this.lock.unlock();
            callback.onStateChanged(this.initState);
        }

        AppLog.warn((this.valvivik ? "Valvivik res" : "File res") + " Init engine consume:" + (System.currentTimeMillis() - t) + "ms");
        return this;
    }

    /**
     * 返回列表中第一个满足条件的节点。
     *
     * @param priorities 候选节点
     * @param condition 匹配条件
     * @return 匹配的节点，未找到返回 null
     */
    public final RecogTreeNode findRecognizer(List priorities, app.dict.search.Condition condition) {
        // Linear scan that returns the first node for which the condition holds; a null or empty
        // list or no match gives null.
        if (CommonUtils.isEmpty(priorities)) {
            return null;
        }

        Iterator i$ = priorities.iterator();

        RecogTreeNode node;
        do {
            if (!i$.hasNext()) {
                return null;
            }

            node = (RecogTreeNode) i$.next();
        } while (!condition.holds(node));

        return node;
    }

    /**
     * 识别当前请求：个人号码和空内容直接返回；否则对文本降噪、归一后，
     * 依次按指定路径、运营商号码、正则和分类模型确定一级节点，再匹配二级节点并执行提取。
     *
     * @param request   当前识别请求
     * @param category 一级节点列表
     * @param speaker 文本降噪器
     * @param carrierLookup 文本归一化器
     * @return 识别结果
     */
    public final Recognition recognize(ResourceSession request, List category, NoiseFilter speaker,
                                  RegexReplacer carrierLookup) {
        // Personal numbers are not parsed: ids starting with +86 or 0086, or ids matching 1, then
        // 3, 4, 5, 7 or 8, then nine digits. The 7 to 11 length test lets only 11 characters
        // through, because the regex needs exactly 11.
        String labelName = request.id;
        if (!StringUtil.isNullOrEmpty(labelName) && (labelName.startsWith("+86") || labelName.startsWith("0086") || labelName.length() >= 7 && labelName.length() <= 11 && labelName.matches("1[34587][0-9]{9}"))) {
            request.appendStopWords("个人号码不解析");
            this.result.category = "个人号码";
            return this.result;
        }
        // Nothing to recognize without message text; category becomes the literal string null.
        if (StringUtil.isBlank(request.path)) {
            this.result.category = "null";
            return this.result;
        }

        RecogTreeNode root = null;
        Recognition b = null;
        try {
            // The text is denoised, trimmed (kept as title), then normalized; fallbackName is the
            // form every first-level test sees.
            String text = request.path;
            if (speaker != null) {
                text = speaker.denoise(text);
            }
            text = text.trim();
            request.title = text;
            if (carrierLookup != null) {
                text = carrierLookup.apply(text);
            }
            request.fallbackName = StringUtil.normalize(text);
            AppLog.error("统一降噪/归一后内容:"+request.fallbackName);

            // A preset resourcePath forces the first node whose name starts with it, and once
            // found the other first-level strategies are skipped. If that node's process returns
            // true, recognition ends with only the category set.
            final String resourcePath = request.resourcePath;
            // This captured lastId stays fixed through the loop below, even though request.lastId
            // is overwritten for each branch.
            final String lastId = request.lastId;
            if (resourcePath != null) {
                root = this.findRecognizer(category, new app.dict.search.Condition() {
                    @Override
                    public boolean holds(Object node) {
                        return ((RecogTreeNode) node).name.startsWith(resourcePath);
                    }
                });
                if (root != null) {
                    request.customName = "Forced";
                    if (root.process(request, request.fallbackName)) {
                        this.result.category = resourcePath;
                        return this.result;
                    }
                }
            }

            if (root == null) {
                // Next, carrier service numbers map to the operator node.
                root = matchOperator(request, category);
            }
            if (root == null) {
                // Then the first enabled node, outside ignoredKeys by base code, whose accept
                // passes on fallbackName.
                Iterator i$ = category.iterator();

                while(i$.hasNext()) {
                    RecogTreeNode item = (RecogTreeNode)i$.next();
                    if (!RecogConstants.ignoredKeys.contains(item.getBaseCode())) {
                        if (item.enabled && item.accept(request, request.fallbackName)) {
                            request.customName = "Regex";
                            root = item;
                            break;
                        }
                    }
                }
            }

            // Last, the classifier's prediction picks the first enabled node whose name contains
            // the predicted label; two labels, one of them a fixed escaped string, are never used.
            // The category is set before process runs, so a node that process rejects leaves root
            // null and returns a result with only the category.
            if (root == null && this.carrierLookup != null) {
                ClassifyResult rs = ((Classifiers.ModelClassifier)this
                        .carrierLookup).predict(request.id, request.path);
                if (!"\u5176\u5b83".equals(rs.label) && !"银行".equals(rs.label)) {
                    request.stats = rs;
                    Iterator nodes = category.iterator();

                    while(nodes.hasNext()) {
                        RecogTreeNode candidate = (RecogTreeNode)nodes.next();
                        if (candidate.enabled) {
                            String candidateName = candidate.name;
                            if (!StringUtil.isBlank(candidateName) && candidateName.contains(rs.label)) {
                                String prefix = request.resourcePath = candidate.getPrefix();
                                this.result.category = RecogConstants.resolveAlias(prefix);
                                request.customName = "AI";
                                String value = request.fallbackName;
                                // displayName becomes the recognizer's normalized form of the pre-
                                // and post-processed value, or that value itself when the node has
                                // no recognizer.
                                if (candidate.preProcessor != null) {
                                    value = candidate.preProcessor.denoise(value);
                                }

                                if (candidate.process(request, value)) {
                                    break;
                                }
                                if (candidate.postProcessor != null) {
                                    value = candidate.postProcessor.apply(value);
                                }

                                request.displayName = candidate.recognizer == null ? value : candidate.recognizer.normalize(request.id, request.fallbackName, value);
                                root = candidate;
                                break;
                            }
                        }
                    }
                }
            }

            if (root != null) {
                AppLog.error("level1:" + root.name + " from:" + request.customName);
            }

            if (root == null) {
                return this.result;
            }
            // resourcePath is overwritten with the chosen node's prefix and its alias becomes the
            // category; the blacklist entry 'root' can veto that prefix.
            final String code = RecogConstants.resolveAlias(request.resourcePath = root.getPrefix());
            this.result.category = code;
            if (!this.isAllowed("root", root.getPrefix())) {
                return this.result;
            }
            // match(true) here is paired with release(true) in finally.
            root.match(true);
            String label = request.getDisplayName();
            List sv = root.childConfigs;
            int cCount = sv.size();
            // start indexes root.childConfigs; only service and fee groups visit more than one
            // branch.
            int start = 0;

            while (true) {
                request.reset();
                request.count = 0;
                // For fee groups each pass after the first tests only the last child, against
                // fallbackName instead of the display name.
                if (start != 0 && root.isFeeGroup()) {
                    start = cCount - 1;
                    label = request.fallbackName;
                }

                RecogTreeNode branch;
                // Without a preset id, the first enabled, named child from start whose accept
                // passes becomes the branch; with one, the child whose name ends with it is taken
                // unless process rejects it.
                if (lastId == null) {
                    while (true) {
                        if (start >= cCount) {
                            branch = null;
                            break;
                        }
                        branch = (RecogTreeNode) sv.get(start);
                        if (branch.enabled && !StringUtil.isBlank(branch.name) && branch.accept(request, label)) {
                            break;
                        }
                        start++;
                    }
                } else {
                    branch = this.findRecognizer(sv, new app.dict.search.Condition() {
                        @Override
                        public boolean holds(Object node) {
                            return ((RecogTreeNode) node).name.endsWith(lastId);
                        }
                    });
                    if (branch != null && branch.process(request, label)) {
                        branch = null;
                    }
                }
                if (branch != null) {
                    AppLog.error("level2:" + branch.name);
                }

                if (branch == null) {
                    return this.result;
                }

                // request.count, cleared before the scan, is read after it, and the next pass
                // resumes one past it.
                int matchedIndex = request.count;
                String brachName = branch.name;
                // 95 is the code of '_': only the part after the last underscore is kept, so 'x_y'
                // gives 'y'; a name starting with '_' stays whole because pos must be above 0.
                int pos = brachName.lastIndexOf(95);
                if (pos > 0) {
                    brachName = brachName.substring(pos + 1);
                }

                this.result.subCategory = brachName;
                request.lastId = brachName;
                request.rootNode = branch;
                // description gives rules with a summary the text they must contain in
                // RecognizeTask.run.
                request.description = request.getDisplayName();
                // The blacklist entry keyed by the category alias can veto the branch name.
                if (!this.isAllowed(code, brachName)) {
                    return this.result;
                }
                branch.match(true);
                // applyMatch is called for the root and then the branch before any worker is
                // created.
                root.applyMatch(this.executor, request, (Extractor) null, true);
                branch.applyMatch(this.executor, request, (Extractor) null, true);
                RecognizeTask task = new RecognizeTask(this, request);
                // A root named 水费 with a code runs every rule on this thread with level 1; any
                // other root sets level 2 and starts a second worker on the executor, so two
                // workers share the rule list.
                if (root.code != null && "水费".equals(root.name)) {
                    request.setLevel(1);
                } else {
                    request.setLevel(2);
                    this.executor.execute(new RecognizeTask(this, request));
                }

                // collectResult runs the first worker here and blocks until level reaches zero.
                b = task.collectResult();
                branch.release(true);

                // Only service and fee groups go on to try further branches.
                if (!root.isServiceGroup() && !root.isFeeGroup()) {
                    return b;
                }
                start = matchedIndex + 1;
                // Stops after the last child, once a record passes, or when a preset id fixed the
                // branch.
                if (start >= cCount || request.ready || lastId != null) {
                    return b;
                }
            }
        } catch (Exception e) {
            // Any exception ends recognition with the last built result, or null when none was
            // built; root is still released in finally.
            e.printStackTrace();
            return b;
        } finally {
            if (root != null) {
                root.release(true);
            }
        }
    }


    /**
     * Fills the shared result with the alias of resourcePath and, when a node matched, the last
     * second-level id as title and sub-category; otherwise both are the string null.
     */
    public final Recognition fillResult(ResourceSession request, RecogTreeNode matched) {
        this.result.category = RecogConstants.resolveAlias(request.resourcePath);
        if (matched == null) {
            this.result.title = this.result.subCategory = "null";
        } else {
            this.result.title = this.result.subCategory = request.lastId;
        }

        return this.result;
    }

    /**
     * 等待初始化结束后，在线程池中按新的资源目录重新加载资源。
     */
    public void reload(String newBaseDir, final InitCallback callback) {
        // The new directory takes effect before the state check, even when the method then returns
        // because init never ran.
        if (!StringUtil.isBlank(newBaseDir)) {
            this.baseDir = newBaseDir;
        }

        this.lock.lock();

        try {
            // State 0 logs and returns without calling the callback; state 1 waits for init and
            // then falls through to the default case.
            switch (this.initState) {
                case 0:
                    AppLog.warn("Engine has not been initialized yet.");
                    return;
                case 1:
                    while (this.initState == 1) {
                        this.initCondition.await();
                    }
                default:
                    this.errorMessage = null;
                    break;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            this.lock.unlock();
        }

        // Loading runs on the executor; the callback gets 2 or -1 from loadResources, while
        // initState keeps its earlier value.
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean offset = RecognizerEngine.this.loadResources();
                RecognizerEngine.this.lock.lock();
                int s = offset ? 2 : -1;

                try {
                    // Waiters on initCondition are woken once loading is done.
                    RecognizerEngine.this.initCondition.signalAll();
                } finally {
                    RecognizerEngine.this.lock.unlock();
                }

                if (callback != null) {
                    callback.onStateChanged(s);
                }

            }
        });
    }

    /**
     * Builds the resource source, loads its tokenizer and rule tree, and initializes each
     * first-level node with no parent, its index, the builder and this engine. It returns false
     * with errorMessage set when no builder is usable, the tree is null, or the tree has no
     * children; the normalizer and denoiser are replaced only on success.
     */
    public final boolean loadResources() {
        BaseRecognizer resolver = null;
        if (this.valvivik) {
            AppLog.error("ValvivikResourceBuilder.create");
            ValvivikResourceBuilder builder = new ValvivikResourceBuilder(this.baseDir, this.maxDepth, this.fastMode);
            // A Valvivik builder whose resources are not valid is discarded, and loading fails.
            if (builder.fileLoader != null && builder.fileLoader.initialized) {
                resolver = builder;
            }
        } else {
            resolver = new FileRecognizer(this.baseDir, this.maxDepth);
        }

        if (resolver != null) {
            // The builder gets a back reference to this engine before any loading starts.
            resolver.dictionary = this;
        }

        if (resolver == null) {
            this.errorMessage = "Init resource error, resourceBuilder is null";
            return false;
        } else {
            (resolver).initTokenizer();
            this.recognizerTree = (resolver).loadRecogTree();
            if (this.recognizerTree == null) {
                this.errorMessage = "Init resource error,recognizer tree is null";
                return false;
            } else {
                List primaryNodes = this.recognizerTree.children;
                if (primaryNodes != null && !primaryNodes.isEmpty()) {
                    for(int i = 0; i < primaryNodes.size(); ++i) {
                        RecogTreeNode item = (RecogTreeNode)primaryNodes.get(i);
                        // i is each node's position among the first-level nodes.
                        item.init((RecogTreeNode)null, i, resolver, this);
                    }

                    this.nameNormalizer = (resolver).createNormalizer();
                    this.nameConverter = (resolver).createDenoiser();
                    return true;
                } else {
                    this.errorMessage = "Init resource error,primary recognizers is null or empty";
                    return false;
                }
            }
        }
    }

    /**
     * 按节点名查外部名单：名单中含有该项时返回 false，否则返回 true。
     */
    public boolean isAllowed(String nodeName, String item) {
        // Example: a blacklist of {'root': [p]} makes isAllowed('root', p) false; a missing map or
        // key allows everything.
        boolean result = true;
        if (this.blacklist != null) {
            List sub = (List)this.blacklist.get(nodeName);
            if (sub != null) {
                result = !sub.contains(item);
            }
        }
        return result;
    }

    /**
     * Ids starting with 10086, or exactly 10010, 10086 or 10001, select the first-level node named
     * 运营商. The node is returned only when its process returns false, which also records 'number'
     * as the source; a blank id gives null at once.
     */
    public final RecogTreeNode matchOperator(ResourceSession request,  List category) {
        if (StringUtil.isBlank(request.id)) return null;
        RecogTreeNode operatorNode = null;

        if (request.id.startsWith("10086") || request.id.matches("100(?:10|86|01)")) {
            for (RecogTreeNode primary: (List<RecogTreeNode>) category){
                if ("运营商".equals(primary.name)){
                    operatorNode = primary;
                    break;
                }
            }
        }

        RecogTreeNode op = operatorNode;
        if (op != null) {
            if (op.process(request, request.fallbackName)) {
                op = null;
            } else {
                request.customName = "number";
            }
        }

        return op;
    }

    /**
     * 等待引擎初始化完成
     *
     * @return true 已经完成 ,false 未完成
     */
    public final boolean awaitInit() {
        // States 0 and -1 are read without the lock and fail at once; state 1 waits under the lock
        // and an interrupt returns false; state 2 returns true straight away.
        if (this.initState == 0) {
            AppLog.warn("Engine has not been initialized yet.");
            return false;
        } else if (this.initState == -1) {
            AppLog.warn("Engine init error please check.");
            return false;
        } else {
            this.lock.lock();
            try {
                while (this.initState == 1) {
                    AppLog.error("execute wait engine init signal");
                    try {
                        this.initCondition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            } finally {
                this.lock.unlock();
            }
            return true;
        }
    }

    public List getPrimaryRecognizers() {
        // Waits out a running init and returns the tree's own children list; state 0, state -1 or
        // an interrupt gives null.
        this.lock.lock();

        try {
            if (this.initState == 0) {
                AppLog.error("Engine has not been initialized yet.");
                return null;
            }
            int state;
            while ((state = this.initState) == 1) {
                this.initCondition.await();
            }
            if (state == -1) {
                AppLog.error("Engine init error please check.");
                return null;
            }
            return this.recognizerTree.children;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            this.lock.unlock();
        }

        return null;
    }

    public final Recognition emptyResult() {
        // Resets the shared result's category, sub-category and title to the string null and
        // returns that same instance.
        this.result.category = "null";
        this.result.subCategory = "null";
        this.result.title = "null";
        return this.result;
    }

    /**
     * Receives the engine state after init or reload: 2 for success, -1 for failure, or the
     * current state when init returns early.
     */
    public interface InitCallback {
        void onStateChanged(int state);
    }

}
