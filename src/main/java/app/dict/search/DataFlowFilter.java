/*
 * Decides whether a parsed record is a mobile-data usage bill or data reminder whose key/value
 * items can be accepted. preprocess runs over the ChainItem list first. It discards or cleans
 * items in place and then merges date fields. checkRecord then rejects a record for any of these:
 * a package-fee name, a repeated long name, no data figure, or a title that still holds a quantity
 * once every item's text is cut from it. matchesRule screens one key/value against the whole
 * source text. The shared reminder prefix lets a flagged reminder skip parts of both checks.
 */
package app.dict.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import app.dict.search.ItemChain.ChainItem;
import util.regex.RegexEngine;
import util.regex.RegexEngine.CompiledPattern;
import util.regex.RegexEngine.RegexResult;
import app.rule.json.StringUtil;

// 此类根据流量账单的特点制定策略
public class DataFlowFilter extends RuleChecker {
    /**
     * Keys are bounded to 1–20 characters and values need at least one, set through the inherited
     * setters.
     */
    public DataFlowFilter(RecogTreeNode node) {
        super(node);
        setMinKeyLength(1);
        setMaxKeyLength(20);
        setMinValueLength(1);
    }

    @Override
    public boolean matchesRule(String key, String value, String originContent) {
        // 单独判断流量提醒
        if (reminderPattern.matcher(originContent).find3()) {
            return true;
        }
        // Otherwise each number followed by 分钟, 条 or 小时 adds result.groupCount() to count. The
        // loop stops as soon as count passes 1, and the content is accepted only while count stays
        // at 1 or below.
        RegexResult result = RegexEngine.compile("(\\d+(?:分钟|条|小时))").matcher(originContent);
        int count = 0;
        while (result.find3()) {
            count += result.groupCount();
            if(count > 1) break;
        }
        return count <= 1;
    }
    /**
     * These three arrays are the fixed arguments that checkRecord passes to joinSuccessive; a
     * non-null result from that call rejects the record.
     */
    public static final int[] codes = new int[] {1, 2, 3};
    public static final String[] usedLabels = new String[] {"已使用", "剩余"};
    public static final String[] reminderLabels = new String[] {"提示"};
    /**
     * Matches text beginning with "[流量提醒]", "[WLAN流量提醒]" (WLAN in any letter case) or "流量提醒:".
     */
    public static final CompiledPattern reminderPattern = RegexEngine.compile("^(?:\\[(?:(?i)WLAN)?流量提醒\\]|流量提醒:)");

    @Override
    public boolean checkRecord(ResourceSession session, List rawItems) {
        List<ChainItem> items = rawItems;
        CompiledPattern reminderPattern = RegexEngine.compile("^(?:\\[(?:(?i)WLAN)?流量提醒\\]|流量提醒:)");
        // Matches 套餐费 or 套餐月费; an item name containing either rejects the whole record inside the
        // first loop.
        CompiledPattern p1 = RegexEngine.compile("套餐月?费");

        String title = session.getDisplayName();

        boolean isReminder = false;
        // A reminder prefix on the session's display name marks the record as a reminder up front,
        // so the per-item value scan below is skipped.
        isReminder = reminderPattern != null && reminderPattern.matcher(title).find3();
        CompiledPattern encounterPattern = null;
        if (!isReminder) {
            // Matches a decimal number followed by K, M or G (optional B), 兆 or %, or phrases such
            // as 流量已使完 and 流量已经尽.
            String encouterRegex = "(?:[\\d\\.]+\\s*(?:[GgMmKk][Bb]?|兆|%)|流量已经?使?[完尽])";
            encounterPattern = RegexEngine.compile(encouterRegex);
        }

        // Counts each item name of 8 or more characters. The second time the same long name
        // appears, the method returns false at once and later items are not examined.
        HashMap<String, Integer> duplicated = new HashMap<>();
        for(ChainItem item : items) {
            if(p1.matcher(item.name).find3()) return false;
            if (!isReminder && encounterPattern != null) {
                // Values under 流量总量 or 套餐名称 are left out, so a plan size or plan name alone cannot
                // make the record a reminder. A name containing 流量费用 counts even without a figure.
                if (!"流量总量".equals(item.name) && !"套餐名称".equals(item.name)
                        && (encounterPattern.matcher(item.value).find3()
                        || item.name.contains("流量费用"))) {
                    isReminder = true;
                }
            }
            // 只需要检测长格式
            if (item.name.length() < 8) {
                continue;
            }
            if (!duplicated.containsKey(item.name)) {
                duplicated.put(item.name, 0);
            }
            duplicated.put(item.name, duplicated.get(item.name) + 1);
            if (duplicated.get(item.name) > 1) {
                return false;
            }
        }
        if (!isReminder) {
            return false;
        }
        // Collects every text fragment the items account for; these are cut out of the title
        // further down.
        ArrayList<String> placeOrders = new ArrayList<>();
        // Uses the same units as the scan above plus 条, 分钟, 小时 and 元, but not when followed by
        // "/". So a rate such as "0.29元/M" finds no match.
        String regex2 = "[\\d\\.]+\\s*(?:[GgMmKk][Bb]?|兆|%|条|分钟|小时|元)(?!/)";
        CompiledPattern pattern2 = RegexEngine.compile(regex2);
        for(ChainItem item : items) {
            if(item.isDiscarded()) continue;
            String key = item.name;
            String value = item.value;
            // Bracketed segments such as "[提示]" are dropped from the value before it becomes a
            // fragment.
            value = value.replaceAll("\\[[^\\[]+?\\]", "");

            if ("套餐名称".equals(key)) {
                // A plan name is also added with a leading 元. Example: title "58元畅享套餐" with plan
                // name "畅享套餐" loses "元畅享套餐", leaving "58", which the later leftover check does not
                // see as a quantity.
                if (!value.isEmpty() && value.charAt(0) != '元') {
                    placeOrders.add("元"+value);
                }
            }
            placeOrders.add(value);
            // A key that itself carries a quantity with a unit is also a fragment, with brackets
            // removed and whitespace trimmed.
            if (pattern2.matcher(key).find3()) {
                key = key.replaceAll("\\[[^\\[]+?\\]", "");
                placeOrders.add(key.trim());
            }
        }

        // Longest first, so a fragment is removed before any shorter fragment it contains. With
        // "100MB" and "100M", removing "100M" first would leave a stray "B", and "100MB" would no
        // longer be found.
        Collections.sort(placeOrders, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.length()-lhs.length();
            }
        });
        // Drops every "[...]" segment, plus an unclosed "[" and everything after it, from the
        // title.
        String walkTitle = title.replaceAll("(?:\\[.+?\\]|\\[[^\\]]+$)", "");
        CompiledPattern pattern1 = RegexEngine.compile("\\([^\\(]+\\)");
        CompiledPattern pattern = pattern1;
        // Repeats until no "(...)" group without an inner "(" can be found in the title.
        while (pattern.matcher(walkTitle).find3()) {
            walkTitle = walkTitle.replaceAll("\\([^\\(]+\\)", "");
        }

        for(String replace : placeOrders) {
            // Each fragment removes only its first occurrence, after passing through escapeRegex.
            // The same figure in two items therefore removes two occurrences.
            walkTitle = walkTitle.replaceFirst(escapeRegex(replace), "");
        }

        // Network labels such as 4G would otherwise match the leftover quantity pattern below as a
        // gigabyte figure.
        walkTitle = walkTitle.replaceAll("[234]G|5G升级包", "");
        // Unlike the fragment pattern, % is not included here, so a leftover percentage alone does
        // not reject the record.
        String regOthelloNumber2 = "[\\d\\.]+\\s*(?:[GgMmKk][Bb]?|兆|条|分钟|小时|元)(?!/)";
        // 判断字符串中间是否还剩余流量数目
        CompiledPattern leftPattern = RegexEngine.compile(regOthelloNumber2);
        if (leftPattern != null) {
            boolean containsRecord =
                    leftPattern.matcher(walkTitle).find3();

            // A quantity still present in the title is a figure no item captured, so the record is
            // rejected.
            if (containsRecord) {
                return false;
            }
        }

        // items must be non-empty at this point, because get(0) is read without a size check. A
        // first item named 使用情况 rejects the record.
        String keyName = items.get(0).name;
        if (keyName.equals("使用情况")) {
            return false;
        }

        String errorInfo;
        errorInfo = joinSuccessive(items, codes, usedLabels, reminderLabels);
        if(errorInfo != null){
            return false;
        }

        return true;
    }

    @Override
    public boolean preprocess(ResourceSession sess, List rawList) {
        List<ChainItem> list = rawList;
        // An empty list returns false at once; the other path also ends with false, after the list
        // has been changed in place.
        if (list.size() == 0) return false;
        // Matches a key that begins with a bracketed amount and unit, such as "[500MB]" or
        // "[30分钟]". The first such key sends the whole list to markAll and ends the scan.
        CompiledPattern p = RegexEngine.compile("" +
                "^\\[[\\d\\.]+(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|%|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)\\]");
        Iterator<ChainItem> iterator = list.iterator();
        ChainItem previous = null;
        while (iterator.hasNext()) {
            ChainItem item = iterator.next();
            String key = item.name;
            String value = item.value;
            // A key that is a strict suffix of the previous item's name at equal priority, such as
            // "剩余" after "国内流量剩余", is discarded with code 2. The continue skips the update of
            // previous, so several such suffixes in a row are all compared with the same name.
            if (previous != null && previous.priority == item.priority
                    && previous.name.endsWith(key)
                    && !previous.name.equals(item.name)) {
                item.discard(2);
                continue;
            }else

            if(p.matcher(key).find3()){
                markAll(list);

                break;
            }else{

                // Square brackets are removed from the name one character at a time. A name made
                // only of brackets becomes empty and is discarded. Later checks still use the
                // unstripped key.
                if (containsAnyChar(item.name, "[]")) {
                    String input = item.name;

                    StringBuilder builder = new StringBuilder(32);
                    for (int i = 0,len = input.length(); i < len; i++) {
                        if ("[]".indexOf(input.charAt(i)) < 0) builder.append(input.charAt(i));
                    }

                    item.name = builder.toString();
                    if (StringUtil.isEmpty(item.name)) {
                        item.discard(9);
                        previous = item;
                        continue;
                    }
                }

                // A bare 2G, 3G or 4G value is discarded unless its key ends in 剩余 or 已使用.
                if ((value.equals("2G")
                        || value.equals("3G")
                        || value.equals("4G"))
                        && !key.endsWith("剩余")
                        && !key.endsWith("已使用")) {
                    item.discard(9);
                } else if (key.startsWith("客户")) {
                    // [名字 手机号码 客户等级] 无意义
                    item.discard(9);
                } else {
                    if ("套餐名称".equals(key.trim())) {
                        // 确认 名字是否包含 '如下' '情况'
                        CompiledPattern pattern = RegexEngine.compile("(?:如下|情况)");
                        if (pattern.matcher(value).find3()) {
                            item.discard(9);
                            previous = item;
                            continue;
                        }

                        // A value ending in a doubled 套餐 loses the last one; for example "畅享套餐套餐"
                        // becomes "畅享套餐".
                        pattern = RegexEngine.compile("套餐套餐$");
                        if (pattern.matcher(value.trim()).find3()) {
                            value = value.replaceAll("套餐\\s*$", "");
                            item.value = value;
                        }

                        pattern = RegexEngine.compile("^[\\u4e00-\\u9fa5]{2}类");
                        if(pattern.matcher(value).find3()){
                            value = value.replaceAll("^[\\u4e00-\\u9fa5]{2}类", "");
                        }
                    }

                    // 此类一对左右括号不对称的情况过滤
                    if(containsAnyChar(value, ")）")) {
                        // A value with no opening bracket that ends in a closing one loses a
                        // trailing ASCII ")". For example "畅享套餐)" becomes "畅享套餐".
                        String regex = "^[^\\(（]+[\\)）]$";
                        CompiledPattern pattern = RegexEngine.compile(regex);
                        boolean toDo = pattern.matcher(value).find3();
                        if (toDo) {
                            value = value.replaceAll("\\)$", "");
                            item.value = value;
                        }
                    }

                    // 去掉结尾的 '_' 或 '-'
                    if(value != null && !value.isEmpty() && "_-".indexOf(value.charAt(value.length()-1)) >= 0){
                        value = value.substring(0, value.length()-1);
                        item.value = value;
                    }

                    // 去掉开头的序号
                    if(containsAnyChar(value, "、,")) {
                        // Removes a leading ordinal of one or two digits; for example "2、畅享套餐" or
                        // "(3)畅享套餐" becomes "畅享套餐".
                        value = value.replaceAll("^[\\(（]?\\d{1,2}[\\)）、,]", "");
                        item.value = value;
                    }

                    // 过滤数字开始后结尾结尾为点号
                    if(RegexEngine.compile("^\\d[\\d\\.]+\\.$").matcher(value).find3()) {
                        value = value.replaceAll("\\.$", "");
                        item.value = value;
                    }

                    if(containsAnyChar(value, ")）")) {
                        String regex = "^[^\\(（]+[\\)）]$";
                        CompiledPattern pattern = RegexEngine.compile(regex);
                        boolean toDo = pattern.matcher(value).find3();
                        if (toDo) {
                            value = value.replaceAll("\\)$", "");
                            item.value = value;
                        }
                    }


                    // Compares against the bracket-stripped name. When 套餐名称 is the last item in
                    // the list, it is discarded with code 10.
                    if (!iterator.hasNext() && item.name.equals("套餐名称")) {
                        item.discard(10);
                    } else {
                        // A value that starts with "." or is one digit plus a separator, such as
                        // "1、", is discarded.
                        if (value.startsWith(".")) {
                            item.discard(9);
                        }else{
                            CompiledPattern pattern = RegexEngine.compile("^\\d[\\.、。,\\)]$");
                            if(pattern.matcher(value).find3()){
                                item.discard(9);
                            }
                        }
                    }
                }
            }

            previous = item;
        }

        // 处理重复日期情况、 截止时间并入名称
        markTrailing(list, "截止时间", "套餐名称");
        markDuplicates(list, "截止时间");
        return false;
    }
}
