/*
 * Recognizes charge or bill messages for one rule node. preprocess cleans and discards chain
 * items. checkRecord then rejects chains with bracketed-quantity keys, chains made only of cut-off
 * or balance keys, and chains made only of date or points keys. matchesRule accepts text with a
 * yuan amount near a charge word or under a fee heading, or a monthly bill-delivered notice. The
 * word arrays and patterns are built once in the static block and shared by every instance.
 */
package app.dict.search;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.rule.json.StringUtil;
import app.util.CommonUtils;

public class ChargeRecognizer extends RuleChecker 
{

    public static final String[] chargeWords;
    public static final String[] feeHeaderWords;
    public static final int[] ruleIds;
    public static final String[] usageWords;
    public static final String[] hintWords;
    public static final Pattern chargeAmountPattern;
    public static final Pattern monthlySentPattern;

    @Override
    public boolean checkRecord(final ResourceSession session, final List chain) {
        final Pattern p = CommonUtils.compilePattern("^\\[[\\d\\.]+(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|%|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)\\]");
        boolean flag = true;
        for (final ItemChain.ChainItem c : (List<ItemChain.ChainItem>) chain) {
            // flag stays true only while every key is the cut-off time key or contains the balance
            // word.
            if (!c.name.equals("截止时间") && !c.name.contains("余额")) {
                flag = false;
            }
            // A key that opens with a bracketed number and unit, such as [10元] or [500M], rejects
            // the chain at once.
            if (p != null && p.matcher(c.name).find()) {
                return false;
            }
        }
        final String e = session.getDisplayName();
        // A chain made only of cut-off and balance keys is kept only when the display name carries
        // this bracketed tag.
        if (flag && !e.contains("[翼支付]")) {
            return false;
        }
        if (RuleChecker.joinSuccessive(chain, ChargeRecognizer.ruleIds, ChargeRecognizer.usageWords, ChargeRecognizer.hintWords) != null) {
            return false;
        }
        final Pattern su = Pattern.compile("^\\[[\\d\\.]+(?:(?i)MGP(?!RS)|[mMkKgG][bB]?|兆(?:字节)?|%|T|元|分钟?|小时|秒|条|个(?!月)(?:T|M)?)\\]");
        final Pattern knp = Pattern.compile("(?:截止时间|月份|积分|兑换)");
        // rejected when every key is a date or points key
        flag = true;
        for (final ItemChain.ChainItem i : (List<ItemChain.ChainItem>) chain) {
            if (su.matcher(i.name).find()) {
                return false;
            }
            // The first key without any of the four words clears flag and ends the scan; a
            // bracketed-quantity key seen before it still rejects the chain.
            if (!knp.matcher(i.name).find()) {
                flag = false;
                break;
            }
        }
        return !flag;
    }

    /**
     * Values may be a single character, and the key length limit is set to 22.
     */
    public ChargeRecognizer(final RecogTreeNode config) {
        super(config);
        this.setMinValueLength(1);
        this.setMaxKeyLength(22);
    }

    @Override
    public boolean matchesRule(final String number, final String name, final String text) {
        final Matcher m = chargeAmountPattern.matcher(text);
        boolean result = false;
        if (m.find()) {
            boolean hasFeeHeader = false;
            String[] array;
            for (int length = (array = ChargeRecognizer.feeHeaderWords).length, i = 0; i < length; ++i) {
                final String element = array[i];
                if (text.contains(element)) {
                    hasFeeHeader = true;
                    break;
                }
            }
            // a charge word within six characters before the amount
            final int end = m.start() + 1;
            // end is one past the amount's first character, so end - k counts from the start of
            // the word up to and including that character.
            final String sub = text.substring(0, end);
            final String[] array2 = ChargeRecognizer.chargeWords;
            for (final String element2 : array2) {
                final int k = sub.lastIndexOf(element2);
                if (k < 0 || end - k > 6) {
                    continue;
                }
                result = true;
                break;
            }
            if (!result) {
                result = hasFeeHeader;
            }
        } else if (monthlySentPattern.matcher(text).find()) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean preprocess(final ResourceSession session, final List chain) {
        final Iterator<ItemChain.ChainItem> iterator = chain.iterator();

        final Pattern pl = Pattern.compile("^[234]G$");
        final Pattern plm = Pattern.compile("(?:如下|情况)");
        final Pattern st = Pattern.compile("套餐套餐$");
        final Pattern rt = Pattern.compile("^[\\u4e00-\\u9fa5]{2}类");

        while (iterator.hasNext()) {
            final ItemChain.ChainItem t = iterator.next();
            String v = t.value;
            final String k = t.name;
            // Yuan-sign values only lose a trailing dot, then skip every later step, including the
            // key checks.
            if (v.startsWith("￥") && v.endsWith(".")) {
                t.value = v.replaceAll("\\.$", "");
                continue;
            }
            // Values that are just 2G, 3G or 4G are discarded.
            if (pl.matcher(v.trim()).find()) {
                t.discard(9);
                continue;
            }
            // Under the package-name key, values containing 如下 or 情况 are discarded, and a doubled
            // trailing 套餐 is cut to one.
            if ("套餐名称".equals(k.trim())) {
                if (plm.matcher(v).find()) {
                    t.discard(9);
                    continue;
                }
                if (st.matcher(v.trim()).find()) {
                    v = v.replaceAll("套餐\\s*$", "");
                    t.value = v;
                }
                if (rt.matcher(v).find()) {
                    v = v.replaceAll("^[\\u4e00-\\u9fa5]{2}类", "");
                }
            }
            if (Pattern.compile("[_-]$").matcher(v).find()) {
                t.value = v.replaceAll("[_-]$", "");
            }
            if (Pattern.compile("^[^\\(（]+[\\)）]$").matcher(v).find()) {
                t.value = v.replaceAll("\\)$", "");
            }
            // Strips a leading list number such as (1), 2、 or 3, from the value.
            if (Pattern.compile("^[\\(（]?\\d{1,2}[\\)）、,]").matcher(v).find()) {
                v = v.replaceAll("^[\\(（]?\\d{1,2}[\\)）、,]", "");
                t.value = v;
            }
            if (Pattern.compile("^\\d[\\d\\.]+\\.$").matcher(v).find()) {
                v = v.replaceAll("\\.$", "");
                t.value = v;
            }
            if (Pattern.compile("^[^\\(（]+[\\)）]$").matcher(v).find()) {
                v = v.replaceAll("\\)$", "");
                t.value = v;
            }
            // A value starting with a dot is discarded. Otherwise a lone digit plus punctuation
            // such as 3、 is discarded, and the key is checked next.
            if (Pattern.compile("^\\.").matcher(v).find()) {
                t.discard(9);
            } else {
                if (Pattern.compile("^\\d[\\.、。,\\)]$").matcher(v).find()) {
                    t.discard(9);
                    continue;
                }
                // Keys starting with ( or 客户, and keys that StringUtil.isValidName rejects, are
                // discarded with code 10.
                if (k.startsWith("(") || k.startsWith("客户")) {
                    t.discard(10);
                } else {
                    if (StringUtil.isValidName(k)) {
                        continue;
                    }
                    t.discard(10);
                }
            }
        }
        // These calls run after the loop, so the shared helpers see the cleaned and discarded
        // items.
        RuleChecker.markTrailing(chain, "截止时间", "套餐名称");
        RuleChecker.markDuplicates(chain, "截止时间");
        return false;
    }

    static {
        // ruleIds, usageWords and hintWords go only to joinSuccessive; the other tables are read
        // by matchesRule.
        chargeWords = new String[] { "话", "费", "账单", "出账", "款", "信誉度", "月租", "额度" };
        feeHeaderWords = new String[] { "扣费明细如下", "账单明细如下", "帐单明细如下", "扣除套餐月费", "月费用", "扣除套餐功能费", "扣除套餐月功能费", "扣除月费", "本月应扣", "账单如下", "账单信息" };
        ruleIds = new int[] { 1, 2, 3 };
        usageWords = new String[] { "已使用", "剩余" };
        hintWords = new String[] { "提示" };
        // Matches an amount of digits, dots and spaces before 元 that is not followed by 套餐 and not
        // preceded by 送 within 20 digits or dots.
        chargeAmountPattern = Pattern.compile("(?<!送[\\d\\.]{0,20})[\\d\\. ]+元(?!套餐)");
        monthlySentPattern = Pattern.compile("\\d月(?:积分|流量|话费)账单已送达");
    }
}
