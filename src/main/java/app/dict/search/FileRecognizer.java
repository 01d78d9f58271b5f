/*
 * Loads recognizer resources from text files under a base directory held in name. visit sets
 * per-node filters, createDenoiser and createNormalizer read global rules from its GenerStep
 * folder, loadRecogTree reads the recognition tree, and loadExtractor reads each node's extraction
 * rules. loadExtractor parses a node's ExtractList.txt and passes every regex rule through
 * expandWordLists. That method rewrites patterns with tokenizerHolder's replaceMarks and appends
 * words from referenced synonym files. initTokenizer stores a MarkConfig built from the base
 * directory in that same holder.
 */
package app.dict.search;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.config.MarkConfig;
import app.config.MarkReplacer;

import app.rule.json.RuleJsonParser;

import filter.RegexList;

import text.NoiseFilter;
import text.RegexReplacer;

public class FileRecognizer extends BaseRecognizer {

    public final MarkReplacer tokenizerHolder = new MarkReplacer();

    /**
     * traitId is passed on as the maximum cache size, so zero or less disables result caching.
     */
    public FileRecognizer(String name, int traitId) {
        super(name, traitId);
    }

    @Override
    public void visit(RecogTreeNode node) {
        // Each of the five files is optional: a missing, non-file or empty one leaves the matching
        // node field unchanged.
        File file;

        file = resolveFile(node, "DeNoise.txt");
        if (file != null) {
            node.preProcessor = new NoiseFilter(file, node);
        }

        file = resolveFile(node, "Normalize.txt");
        if (file != null) {
            // A failed normalizer build is printed with the node name and skipped, so the
            // remaining files are still read.
            try {
                node.postProcessor = new RegexReplacer(file);
            } catch (Exception err) {
                System.out.println(node.name + " 构建归一化出错");
            }
        }

        file = resolveFile(node, "RoughJudge.txt");
        if (file != null) {
            RegexList matcher = new RegexList(file);
            matcher.name = "分类正则";
            node.excludeFilter = matcher;
        }

        file = resolveFile(node, "WhiteList.txt");
        if (file != null) {
            RegexList matcher = new RegexList(file);
            matcher.name = "白名单正则";
            node.extraFilter = matcher;
        }

        file = resolveFile(node, "BlackList.txt");
        if (file != null) {
            RegexList matcher = new RegexList(file);
            matcher.name = "黑名单正则";
            node.ignoreFilter = matcher;
        }
    }

    @Override
    public NoiseFilter createDenoiser() {
        // The file is base/GenerStep/DeNoise.txt, shared by all nodes rather than looked up per
        // node; null is returned when it is invalid.
        File file = new File(name + File.separator + "GenerStep/", "DeNoise.txt");
        if (!isValidFile(file)) {
            return null;
        }
        return new NoiseFilter(file, null);
    }

    @Override
    public RegexReplacer createNormalizer() {
        File file = new File(name + File.separator + "GenerStep/", "Normalize.txt");
        if (!isValidFile(file)) {
            return null;
        }
        return new RegexReplacer(file);
    }

    @Override
    public ExtractEngine loadExtractor(RecogTreeNode node) {
        if (node == null) {
            return null;
        }
        // The resolved file is stored on the node, so later loads skip the lookup. A node with no
        // valid ExtractList.txt yields null.
        if (node.dataFile == null) {
            node.dataFile = resolveFile(node, "ExtractList.txt");
        }
        if (node.dataFile == null) {
            return null;
        }
        ExtractEngine cfg = RuleJsonParser.readExtractDataFile(node.name, node.dataFile);
        if (cfg == null) {
            AppLog.error("initExtractorDataList extractorList is null, recognizer name:" + node.name);
        } else {
            try {
                if (cfg.sourceLines != null) {
                    // A fresh ConfigPaths per call means synonym files are cached only across the
                    // rules of this one extractor file.
                    ConfigPaths pctx = new ConfigPaths();
                    pctx.basePath = name;
                    Iterator iter = cfg.sourceLines.iterator();
                    while (iter.hasNext()) {
                        Rule rule = (Rule) iter.next();
                        // Every rule gets the node as context; only regex rules have patterns to
                        // expand.
                        rule.context = node;
                        if (rule instanceof Rule.RegexRule) {
                            expandWordLists((Rule.RegexRule) rule, pctx);
                        }
                    }
                }
            } finally {
                // Placed in finally, so the engine is reindexed even when expansion throws part
                // way.
                cfg.reindex();
            }
        }
        return cfg;
    }

    @Override
    public RecogTreeConfig loadRecogTree() {
        File file = new File(name, "RecogTree.txt");
        if (!isValidFile(file)) {
            return null;
        }
        return (RecogTreeConfig) RuleJsonParser.fromFile(file, RecogTreeConfig.class);
    }

    @Override
    public void initTokenizer() {
        MarkConfig holder = new MarkConfig(name);
        tokenizerHolder.markConfig = holder;
    }

    /**
     * The name parameter is the file name, while this.name is the base directory, giving
     * base/nodeName/fileName.
     */
    public final File resolveFile(RecogTreeNode node, String name) {
        if (node == null) {
            return null;
        }
        File file = new File(this.name + File.separator + node.name + File.separator + name);
        if (isValidFile(file)) {
            return file;
        }
        return null;
    }

    public final void expandWordLists(Rule.RegexRule rule, ConfigPaths files) {
        List patterns = rule.patterns;
        if (patterns != null) {
            // Existing patterns are rewritten in place before any synonym words are added.
            for (int index = 0, c = patterns.size(); index < c; ++index) {
                String pattern = (String) patterns.get(index);
                pattern = tokenizerHolder.replaceMarks(pattern);
                patterns.set(index, pattern);
            }
        }

        List refs = rule.aliases;
        if (refs != null && !refs.isEmpty()) {
            for (RuleInfo ref : (List<RuleInfo>) refs) {

                List words = null;

                if (ref != null) {
                    // Example: description Air and fileName Port read base/AirPort.txt and take
                    // the words of the group named by ruleName.
                    String id = ref.description + ref.fileName;
                    String label = ref.ruleName;
                    // check cache
                    Map cached = (Map) files.cache.get(id);
                    if (cached != null) {
                        words = (List) cached.get(label);
                    } else {
                        File file = new File(files.basePath + File.separator + id + ".txt");
                        // A missing file is not cached, so each later alias to it checks the disk
                        // again.
                        if (file.exists()) {
                            SynonymFile data = RuleJsonParser.readRuleInfoFile(file);
                            // An unreadable or group-less file is cached as an empty map so it is
                            // not parsed again.
                            if (data != null && data.groups != null && !data.groups.isEmpty()) {
                                // Every group of the file is cached by name, so later aliases to
                                // other groups of it need no read.
                                HashMap map = new HashMap(data.groups.size());
                                for (SynonymFile.Group group : (List<SynonymFile.Group>) data.groups) {
                                    // save one copy to cache
                                    map.put(group.name, group.words);
                                    // lookup only once
                                    if (words == null && label.equals(group.name)) {
                                        words = group.words;
                                    }
                                }
                                files.cache.put(id, map);
                            } else {
                                // save an empty map to cache
                                files.cache.put(id, new HashMap(0));
                            }
                        }
                    }
                }

                if (words != null && !words.isEmpty()) {
                    // A rule with no patterns of its own gets a new list sized for these words.
                    // Each word goes through replaceMarks just as the patterns do.
                    if (patterns == null) {
                        patterns = new ArrayList(words.size());
                    }
                    for (String word : (List<String>) words) {
                        patterns.add(tokenizerHolder.replaceMarks(word));
                    }
                }
            }

            if (patterns != null) {
                // Needed only when the list was created here; otherwise the same list was already
                // changed in place.
                rule.patterns = patterns;
            }
        }
    }
}
