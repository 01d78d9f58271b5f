/*
 * Checks route text for a recognizer node. matchesRule rejects text by the airplaneCheck rule of
 * the node's config. checkRecord rejects a record whose display name holds the route reversed, and
 * validate runs the same test. preprocess rejects a chain whose departure and arrival values
 * resemble each other, after calling markAll on it.
 */
package app.dict.search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.rule.json.StringUtil;

import app.util.CommonUtils;

public class RouteFilter extends RuleChecker {
    public ExtractEngine.ExtractRule airplaneRule;
    /**
     * These patterns are static, so every instance uses whichever set was compiled last, when any
     * instance first loaded its airplaneCheck rule.
     */
    public static Pattern airplanePattern;
    public static Pattern airplaneTailPattern;
    public static List excludePatterns;

    public RouteFilter(RecogTreeNode node) {
        super(node);
    }

    // rejects text that matches an exclude pattern or holds three or more airplane matches
    @Override
    public boolean matchesRule(String first, String second, String text) {
        boolean result = true;

        ExtractEngine config = this.config;
        // Without a config, a rule map or an airplaneCheck rule, the text is accepted.
        if(config == null) {
            return result;
        } else {
            Map rules = config.collectMap();
            if(rules == null) {
                return result;
            } else {
                // Compiled once per instance. If the rule is missing, airplaneRule stays null and
                // the lookup repeats on the next call.
                if(this.airplaneRule == null) {
                    ExtractEngine.ExtractRule rule = (ExtractEngine.ExtractRule)rules.get("airplaneCheck");
                    this.airplaneRule = rule;
                    if(rule == null) {
                        return result;
                    }

                    // joiner holds the airplane pattern, mergeJoiner holds the tail pattern
                    // checked when there are exactly two matches, and sourceKeys holds the exclude
                    // patterns.
                    airplanePattern = CommonUtils.compilePattern(rule.joiner);
                    airplaneTailPattern = CommonUtils.compilePattern(this.airplaneRule.mergeJoiner);
                    List excludes = this.airplaneRule.sourceKeys;
                    excludePatterns = new ArrayList(excludes.size());
                    Iterator exclude = excludes.iterator();

                    while(exclude.hasNext()) {
                        String source = (String) exclude.next();
                        excludePatterns.add(CommonUtils.compilePattern(source));
                    }
                }

                Iterator iter = excludePatterns.iterator();

                Pattern pattern;
                // The loop ends either when an exclude pattern is found in the text, which returns
                // false below, or when the list runs out and the airplane count decides.
                do {
                    if(!iter.hasNext()) {
                        int count = 0;
                        Matcher m = airplanePattern.matcher(text);

                        while(m.find()) {
                            ++count;
                        }

                        if(count >= 3) {
                            return false;
                        }

                        // Example: two airplane matches pass only if the tail pattern is also
                        // found. Zero or one match always passes.
                        if(count == 2) {
                            result = airplaneTailPattern.matcher(text).find();
                        }

                        return result;
                    }

                    pattern = (Pattern)iter.next();
                } while(!pattern.matcher(text).find());

                return false;
            }
        }
    }

    @Override
    public boolean checkRecord(ResourceSession session, List chain) {
        boolean result = true;
        ItemChain.ChainItem departure = findFirstKey(chain, "出发地");
        ItemChain.ChainItem arrival = findFirstKey(chain, "到达地");
        if(departure != null && arrival != null) {
            // Example: departure A and arrival B build a pattern for B, then one of 至, 到 or -,
            // then A, with both values quoted literally. A display name containing B-A is
            // rejected.
            Pattern pattern = CommonUtils.compilePattern(Pattern.quote(arrival.value) + "[至到-]" + Pattern.quote(departure.value));
            // If compilePattern gives null, the record is accepted.
            return pattern != null?!pattern.matcher(session.getDisplayName()).find():result;
        } else {
            return result;
        }
    }

    @Override
    public boolean validate(ResourceSession session, List chain) {
        return this.checkRecord(session, chain);
    }

    @Override
    public boolean preprocess(ResourceSession session, List chain) {
        List departures = filterByKey(chain, "出发地", null);
        if(departures != null && !departures.isEmpty()) {
            List arrivals = filterByKey(chain, "到达地", null);
            // Runs only when there is more than one departure or more than one arrival; a single
            // pair is never compared here.
            if(arrivals != null && !arrivals.isEmpty() && (departures.size() > 1 || arrivals.size() > 1)) {
                Iterator dep = departures.iterator();

                while(dep.hasNext()) {
                    ItemChain.ChainItem depItem = (ItemChain.ChainItem)dep.next();
                    Iterator arr = arrivals.iterator();

                    while(arr.hasNext()) {
                        ItemChain.ChainItem arrItem = (ItemChain.ChainItem)arr.next();
                        // Any departure that StringUtil.isSimilar finds similar to any arrival
                        // rejects the whole chain.
                        if(StringUtil.isSimilar(depItem.value, arrItem.value)) {
                            markAll(chain);
                            return false;
                        }
                    }
                }
            }

            return true;
        } else {
            return true;
        }
    }
}
