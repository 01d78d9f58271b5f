/*
 * Builds and runs a tree of recognizer nodes. init walks the enabled tree in pre-order, linking
 * each node to its parent, context and loader and choosing a RuleChecker from its code. match then
 * asks the context for an ExtractEngine, starts its matchers and selects child nodes whose base
 * codes appear in the result lines; applyMatch copies matched rules into the session, and release
 * destroys the results. accept and process filter one text through the node's filters and
 * recognizer and, on acceptance, write its normalized form into the session.
 */
package app.dict.search;

import filter.TextFilter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.rule.json.StringUtil;
import text.NoiseFilter;
import text.RegexReplacer;
import app.util.CommonUtils;

public class RecogTreeNode {
    public String name;
    public boolean enabled;
    public int sortOrder;
    /**
     * A trailing # marks a node whose accept tests the session's fallback name instead of the
     * text; getBaseCode drops the mark.
     */
    public String code;
    public List childConfigs;
    public static Pattern creditCardPattern;
    /**
     * Set from init's level argument, which for a child is its index in the parent's childConfigs;
     * process copies it into session.count.
     */
    public transient int depth;
    public transient int level;
    public transient String text;
    public transient NodeVisitor context;
    public transient RecogTreeNode parent;
    public transient TextFilter extraFilter;
    public transient TextFilter excludeFilter;
    public transient TextFilter ignoreFilter;
    public transient RuleChecker recognizer;
    public transient NoiseFilter preProcessor;
    public transient RegexReplacer postProcessor;
    public transient RecognizerEngine loader;
    public transient File dataFile;
    /**
     * Enabled nodes chosen by match from the result lines, kept across release so later matches
     * reuse them.
     */
    public List matchedChildren;
    public transient ExtractEngine matchResult;

    /**
     * Example: X1# gives X1; codes without # come back unchanged.
     */
    public String getBaseCode() {
        if (this.code.endsWith("#")) {
            return this.code.substring(0, this.code.length() - 1);
        }
        return this.code;
    }

    /**
     * Searches this node's dictionary, secondary and pending maps in that order, then each
     * ancestor's, and returns null when no level has the key.
     */
    public Dictionary findRule(final String key) {
        Dictionary d = null;
        if (this.matchResult != null) {
            if (this.matchResult.dictMatchers != null) {
                d = (Dictionary) this.matchResult.dictMatchers.get(key);
            }
            if (d == null && this.matchResult.secondaryMatchers != null) {
                d = (Dictionary) this.matchResult.secondaryMatchers.get(key);
            }
            if (d == null && this.matchResult.pendingMatchers != null) {
                d = (Dictionary) this.matchResult.pendingMatchers.get(key);
            }
        }
        if (d == null && this.parent != null) {
            d = this.parent.findRule(key);
        }
        return d;
    }

    /**
     * New nodes are enabled, with an empty code and a fresh child list; links and recognizer stay
     * unset until init.
     */
    public RecogTreeNode() {
        this.enabled = true;
        this.sortOrder = 0;
        this.code = "";
        this.childConfigs = new ArrayList();
        this.matchResult = null;
        this.enabled = true;
    }

    /**
     * Depth-first over all. Disabled nodes are skipped together with their subtrees, and each
     * enabled node whose base code is in codes is appended to enabledNodes. An empty all or codes
     * adds nothing.
     */
    public final void collectEnabled(final List all, final List enabledNodes, final List codes) {
        if (all == null || all.isEmpty()) {
            return;
        }
        if (codes.isEmpty()) {
            return;
        }
        for (final RecogTreeNode node : (List<RecogTreeNode>) all) {
            if (!node.enabled) {
                continue;
            }
            if (codes.contains(node.getBaseCode())) {
                enabledNodes.add(node);
            }
            this.collectEnabled(node.childConfigs, enabledNodes, codes);
        }
    }

    /**
     * Does nothing until matchResult is ready and has source lines. With cascade, the session's
     * parser becomes the given parser or this node's result, and matched children add their rules
     * first, without cascading further.
     */
    public void applyMatch(final ExecutorService service, final ResourceSession session, final Extractor parser, final boolean cascade) {
        if(matchResult == null || !matchResult.ready){
            return;
        }
        final List<Rule> matchedRules = matchResult.sourceLines;
        if (CommonUtils.isEmpty(matchedRules)) {
            return;
        }
        if (cascade) {
            session.parser = ((parser == null) ? matchResult : parser);
            if (!CommonUtils.isEmpty(matchedChildren)) {
                for (final RecogTreeNode node : (List<RecogTreeNode>) matchedChildren) {
                    node.applyMatch(service, session, matchResult, false);
                }
            }
        }
        if (!(matchedRules == null || matchedRules.isEmpty())) {
            // number the rules after those already in the session
            int order = session.doneCount.get();
            // Example: with doneCount 5 and three rules, the rules get orders 6, 7 and 8, and
            // doneCount becomes the new node count.
            for (final Rule diary : matchedRules) {
                ++order;
                diary.order = order;
            }
            session.nodes.addAll(matchedRules);
            session.doneCount.lazySet(session.nodes.size());
        }
    }

    /**
     * A disabled node returns before any linking, so its fields stay unset and its children are
     * not initialized. init must run before match, since match casts the stored context.
     */
    public void init(final RecogTreeNode parent, final int level, final NodeVisitor context, final RecognizerEngine loader) {
        if (!enabled) {
            return;
        }
        this.parent = parent;
        this.depth = level;
        this.context = context;
        this.loader = loader;
        final String code = this.code;
        final String s = this.name;
        // Codes that StringUtil.isSpecialCode flags get no recognizer. Other codes pick a
        // RuleChecker subclass by exact code, then by prefix or by code and name.
        if (!StringUtil.isSpecialCode(code)) {
            switch (code) {
                case "070488FF":
                case "07FF0AFF":
                case "07FF36FF":
                case "07FF37FF":
                case "07FF43FF":
                case "07FF46FF":
                case "07FF48FF":
                case "07FF49FF":
                case "07FF80FF":
                case "07FF97FF":
                case "07FFFFFF":{
                    this.recognizer = new RouteFilter(this);
                    break;
                }
                case "0FFF4EFF#": {
                    this.recognizer = new TransactionChecker(this);
                    break;
                }
                case "10FF02FF": {
                    this.recognizer = new RechargeRule(this);
                    break;
                }
                case "10FF03FF": {
                    this.recognizer = new DeadlineRule(this);
                    break;
                }
                case "10FF53FF": {
                    this.recognizer = new DataFlowFilter(this);
                    break;
                }
                case "10FF63FF": {
                    this.recognizer = new DataPlanSmsRule(this);
                    break;
                }
                case "10FF7FFF":{
                    this.recognizer = new PackageFeeRecognizer(this);
                    break;
                }
                case "10FF84FF": {
                    this.recognizer = new ChargeRecognizer(this);
                    break;
                }
                default: {
                    // Any other code starting with 0F gets a RepaymentChecker. One code gets
                    // WaterBillParser, but only when the name ends with 水费通知.
                    if (code.startsWith("0F")) {
                        this.recognizer = new RepaymentChecker(this);
                        break;
                    }
                    if ("0DFF60FF".equals(code) && s.endsWith("水费通知")) {
                        this.recognizer = new WaterBillParser(this);
                        break;
                    }
                    this.recognizer = null;
                    break;
                }
            }
        }
        else {
            this.recognizer = null;
        }
        // The visitor sees this node after its recognizer is set and before any child is
        // initialized.
        context.visit(this);
        if (!CommonUtils.isEmpty(this.childConfigs)) {
            for (int count = this.childConfigs.size(), i = 0; i < count; ++i) {
                final RecogTreeNode node = (RecogTreeNode)this.childConfigs.get(i);
                node.init(this, i, context, loader);
            }
        }
    }

    /**
     * A root that already has a result only restarts its matchers. For other nodes, a null result
     * or empty result lines stop here without choosing children.
     */
    public void match(final boolean compile) {
        if (this.isRoot() && this.matchResult != null) {
            this.matchResult.startMatchers(this.loader);
            return;
        }
        // context must be a BaseRecognizer here, or the cast fails.
        this.matchResult = ((BaseRecognizer) this.context).recognize(this);
        if (this.matchResult == null) {
            return;
        }
        this.matchResult.startMatchers(this.loader);
        final List<String> lines = this.matchResult.lines;
        if (lines == null || lines.isEmpty()) {
            return;
        }
        // matchedChildren is computed once, from the parent's children (a root's own children),
        // using the result lines as codes. compile cascades only one level, because children are
        // matched with false.
        if (this.matchedChildren == null) {
            this.matchedChildren = new ArrayList(lines.size());
            this.collectEnabled(this.parent != null ? this.parent.childConfigs : this.childConfigs, this.matchedChildren, lines);
        }
        if (compile && !this.matchedChildren.isEmpty()) {
            for (final RecogTreeNode node : (List<RecogTreeNode>) this.matchedChildren) {
                node.match(false);
            }
        }
    }

    /**
     * Returns the name up to its first digit, so ab12 gives ab; a name without digits comes back
     * whole.
     */
    public String getPrefix(){
        int start = 0;
        while(start < this.name.length() && !Character.isDigit(this.name.charAt(start))){
            start++;
        }
        if(start > this.name.length()) {
            return this.name;
        }
        return this.name.substring(0,start);
    }

    /**
     * A root destroys its result but keeps the reference; other nodes also clear it. With
     * firstCompile the matched children are released too, but they pass false, so release goes
     * only one level down.
     */
    public void release(final boolean firstCompile) {
        if (this.isRoot()) {
            if (this.matchResult != null) {
                this.matchResult.destroy();
            }
            return;
        }
        if (this.matchResult != null) {
            this.matchResult.destroy();
        }
        this.matchResult = null;
        if (firstCompile) {
            final List list = this.matchedChildren;
            if (list != null && list.size() > 0) {
                for (final RecogTreeNode node : (List<RecogTreeNode>) this.matchedChildren) {
                    node.release(false);
                }
            }
        }
    }

    /**
     * Returns true when the text passes; for # codes the exclude filter and process see the
     * fallback name instead.
     */
    public boolean accept(final ResourceSession session, final String text) {
        String target = text;
        if (this.code.endsWith("#")) {
            target = session.fallbackName;
        }
        if (this.excludeFilter != null && !this.excludeFilter.accepts(target, false)) {
            return false;
        }
        if (this.process(session, target)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true to reject the text, which happens when the ignore filter accepts the denoised
     * text or the recognizer's matchesRule fails. On acceptance it sets session.count and
     * session.displayName.
     */
    public boolean process(final ResourceSession session, String text) {
        if (this.preProcessor != null) {
            text = this.preProcessor.denoise(text);
        }
        if (this.ignoreFilter != null && this.ignoreFilter.accepts(text, false)) {
            return true;
        }
        if (this.recognizer != null) {
            // The recognizer reads the parent's current match result, so the parent must have been
            // matched for this to be non-null.
            if (this.parent != null) {
                this.recognizer.config = this.parent.matchResult;
            }
            if (!this.recognizer.matchesRule(session.id, session.fallbackName, text)) {
                return true;
            }
        }
        // a top-level fee node puts the card name in front of the text
        if (this.parent == null && this.isFeeGroup()) {
            final Matcher m = RecogTreeNode.creditCardPattern.matcher(text);
            // The card name is moved to the front only when the rest of the text does not also
            // mention 信用卡 or 贷记卡.
            if (m.find() && !text.replace(m.group(), "").matches(".*(信用卡|贷记卡).*")) {
                text = m.group() + " " + text;
            }
        }
        if (this.postProcessor != null) {
            text = this.postProcessor.apply(text);
        }
        String number = text;
        // Without a recognizer the processed text is stored as it is.
        if (this.recognizer != null) {
            number = this.recognizer.normalize(session.id, session.fallbackName, text);
        }
        session.count = this.depth;
        session.displayName = number;
        return false;
    }

    public boolean isFeeGroup() {
        return this.code != null && this.code.startsWith("0F");
    }

    public boolean isServiceGroup() {
        return this.code != null && this.code.startsWith("10");
    }

    public boolean isRoot() {
        return this.parent == null;
    }

    @Override
    public String toString() {
        return this.name;
    }

    static {
        // Matches, at the end of the text, CJK characters plus 信用卡 and a bracketed part, or any
        // bracketed part containing 信用卡.
        RecogTreeNode.creditCardPattern = Pattern.compile("(?:[\\u4E00-\\u9FFF]+信用卡\\[[^\\]]+\\]|\\[.+信用卡\\])$");
    }

    /**
     * Called once for each enabled node that init reaches.
     */
    public interface NodeVisitor {
        void visit(final RecogTreeNode node);
    }
}
