/*
 * Recognizes balance messages for one rule node. preprocess drops a 当前/目前 cut-off item when a
 * second cut-off item exists, and drops customer or name items that do not look like names.
 * checkRecord keeps a chain only when the display name, with its values removed, holds no leftover
 * quantity with a unit. matchesRule needs a balance amount near a balance word, unless a known
 * deduction or balance-notice sentence is present. The patterns are compiled once with RegexEngine
 * in the static block.
 */
package app.dict.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import util.regex.RegexEngine;

public class PackageFeeRecognizer extends RuleChecker {

    public static final RegexEngine.CompiledPattern personTitlePattern;
    public static final RegexEngine.CompiledPattern cjkRunPattern;
    public static final RegexEngine.CompiledPattern balanceAmountPattern;
    public static final RegexEngine.CompiledPattern deductionPattern;
    public static final RegexEngine.CompiledPattern balanceNoticePattern;
    public static final RegexEngine.CompiledPattern companyNamePattern;
    public static final RegexEngine.CompiledPattern maskedNamePattern;
    /**
     * Words looked for before the amount in matchesRule; 实时话费 is here but not in the amount
     * pattern's lookbehind.
     */
    public static final String[] balanceWords = {"余额", "结余", "剩余话费", "实时话费"};

    @Override
    public boolean checkRecord(final ResourceSession session, final List chain) {
        final List<String> keys = new ArrayList<String>();
        final List<String> values = new ArrayList<String>();
        for (final ItemChain.ChainItem c : (List<ItemChain.ChainItem>) chain) {
            final String v = c.value;
            keys.add(c.name);
            values.add(v);
        }
        RegexEngine.CompiledPattern p = RegexEngine.compile("(?:截止时间|月份|积分|兑换)");
        boolean rm = true;
        for (final String key : keys) {
            if (!p.matcher(key).find3()) {
                rm = false;
                break;
            }
        }
        if (rm) {
            return false;
        }
        String e = session.getDisplayName();
        // longest values first, so shorter ones do not cut into them
        Collections.sort(values, new Comparator<Object>() {
            @Override
            public int compare(final Object o1, final Object o2) {
                String str1 = (String) o1, str2 = (String) o2;
                if (str1.length() > str2.length()) {
                    return -1;
                } else if (str1.length() < str2.length()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });
        // Parenthesized runs and a leading bracket tag go first, then the first occurrence of each
        // value, escaped so it matches literally. Example: with values 100 and 100元, removing 100
        // first would leave a stray 元; removing longest first takes 100元 whole.
        e = e.replaceAll("\\(.*?\\)",
                "").replaceAll(
                "^\\[.*?\\]", "");
        for (final String key : values) {
            e = e.replaceFirst(
                    RuleChecker.escapeRegex(key), "");
        }
        // Digits followed by a data, yuan, minute, hour or second unit, optionally in parentheses
        // and not followed by a slash. So a leftover 50M matches, while 5元/月 does not.
        String unitp = "\\d+\\s*\\(?(?:[mMkK][bB]?" + "|" + "兆(?:字节)?" + "|" + "元" +
                "|" + "分钟" + "|" + "小时" + "|" + "秒" + "|" + "个(?!月)(?:T|M))(?!/)\\)?";
        final RegexEngine.CompiledPattern pm = RegexEngine.compile(unitp);
        // a quantity with a unit left over after removing the values rejects the record
        final boolean process = pm.matcher(e).find3();
        if (process) {
            return false;
        }
        return true;
    }

    public PackageFeeRecognizer(final RecogTreeNode config) {
        super(config);
        setMinValueLength(1);
    }

    @Override
    public boolean preprocess(final ResourceSession session, final List chain) {
        int a = 0;
        ItemChain.ChainItem chainItem = null;
        for (final ItemChain.ChainItem c : (List<ItemChain.ChainItem>) chain) {
            if (!c.name.equals("截止时间")) {
                continue;
            }
            ++a;
            final String v = c.value;
            if (v.equals("当前") || v.equals("目前")) {
                chainItem = c;
            }
            if (a != 2) {
                continue;
            }
            if (chainItem != null) {
                chainItem.discard(10);
            }
            break;
        }
        for (final ItemChain.ChainItem c : (List<ItemChain.ChainItem>) chain) {
            final String k = c.name;
            // The name test reads the item's original field, not its value.
            final String e = c.original;
            if (!k.equals("客户") && !k.equals("姓名")) {
                continue;
            }
            if (isPersonName(e)) {
                continue;
            }
            c.discard(9);
        }
        return false;
    }

    /**
     * Texts of two to four characters that end in a listed name part count as names; masked names
     * and company names also count. Example: 张** matches the masked form and is true, while 李四
     * matches nothing and is false.
     */
    public final boolean isPersonName(String text) {
        boolean result = false;
        if (text.length() <= 4 && text.length() >= 2) {
            if (personTitlePattern.matcher(text).matches3()) {
                result = true;
            } else if (cjkRunPattern.matcher(text).matches3()) {
                result = false;
            }
        }
        if (!result) {
            if (maskedNamePattern.matcher(text).matches3()) {
                result = true;
            }
            if (!result && companyNamePattern.matcher(text).matches3()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean matchesRule(final String number, final String name, String text) {
        final String fore = text.replaceAll("^\\[.*?\\]", "");
        final RegexEngine.RegexResult m = balanceAmountPattern.matcher(fore);
        boolean result = false;
        if (m.find3()) {
            if (!deductionPattern.matcher(text).find3() &&
                    !balanceNoticePattern.matcher(text).find3()) {
                // the amount must follow a balance word within six characters
                final int end = m.start() + 1;
                final String sub = fore.substring(0, end);
                boolean nearBalanceWord = false;
                for (final String element2 : PackageFeeRecognizer.balanceWords) {
                    final int k = sub.lastIndexOf(element2);
                    if (k < 0 || end - k > 6) {
                        continue;
                    }
                    nearBalanceWord = true;
                    break;
                }
                if (!nearBalanceWord) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    static {
        // Name-part endings that isPersonName checks on texts of two to four characters.
        personTitlePattern = RegexEngine.compile(".*(卓玛|央吉|拉姆|本玛|尼玛|泽仁|志玛|曲措|降措|达哇)");
        cjkRunPattern = RegexEngine.compile("[\\u4E00-\\u9FFF]+");
        // Matches either digits before 元 not followed by 套餐, or digits right after a balance word
        // with optional 为, 是, colon and space, not followed by 套餐, 分 or 条.
        balanceAmountPattern = RegexEngine.compile(
                "(?:[\\d.]+\\s?元(?!套餐))|(?:(?<=(?:余额|结余|剩余话费)为?是?:?\\s?)[\\d.]+(?!套餐|分|条))");
        deductionPattern = RegexEngine.compile(
                "(?:扣除|扣缴)您?已产生的消费\\([\\d.]+元\\)后,您(?:当前|的|剩余)+(?:余额|结余|话费)[\\d.]+元");
        balanceNoticePattern = RegexEngine.compile(
                "您的余额是:现金预存款[\\d.]+元|^余额提醒:|^\\[余额查询\\]|[账帐]户余额[\\d.+\\-]+元.*实时话费[\\d.]+元");
        companyNamePattern = RegexEngine.compile(
                "[\\u4E00-\\u9FA5]+(?:经营部|营业部|公司|商户|集团|司|局|所|院|街道|银行)");
        maskedNamePattern = RegexEngine.compile(
                "(\\*[\\u4E00-\\u9FA5]+)|(\\*{1,6})|([\\u4E00-\\u9FA5]{1,2}\\*{1,2})");
    }
}
