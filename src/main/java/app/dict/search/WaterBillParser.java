/*
 * Cleans up the labelled key/value rows picked out of a water-bill message and decides whether the
 * record is kept. `preprocess` copies the session texts and rows into instance fields, normalises
 * every row's name and value, renames some rows by their content, drops empty rows, then runs the
 * reject checks in order. It returns false on every path; the verdict is stored in `valid`.
 * `validate` later reads that flag, so it is only meaningful after `preprocess` has run on the
 * same instance. The helper checks read the stored `rows`, `remarkText`, `fullText` and
 * `originalText` rather than taking them as arguments.
 */
package app.dict.search;

import static util.regex.RegexEngine.compile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import app.rule.json.StringUtil;
import util.regex.RegexEngine;
import util.regex.RegexEngine.CompiledPattern;
import util.regex.RegexEngine.RegexResult;

public class WaterBillParser extends RuleChecker {
    /**
     * Shared by every instance. `isAddressValid` clears it on each call and fills it with
     * candidate name fragments, which that same call then tests.
     */
    public static final List splitParts = new ArrayList();
    public static final CompiledPattern addressPattern;
    public static final CompiledPattern alphaNumCodePattern;
    public static final CompiledPattern digitCodePattern;
    public static final CompiledPattern unitNumberPattern;
    public static final CompiledPattern prefixNoisePattern;
    public static final CompiledPattern stopwordPattern;
    public static final CompiledPattern nonAddressPattern;
    public static final CompiledPattern invalidTextPattern;
    public static final CompiledPattern trailingDigitPattern;
    public static final CompiledPattern moneyPattern;
    public static final CompiledPattern letterDigitCodePattern;
    public static final CompiledPattern bracketNumberPattern;
    public static final CompiledPattern bracketGroupPattern;
    public static final CompiledPattern accountIdPattern;
    public static final CompiledPattern parenthesizedDigitsPattern;
    public static final CompiledPattern alnumTokenPattern;
    public static final CompiledPattern shortNumberPattern;
    public static final CompiledPattern chineseThenCodePattern;
    public static final CompiledPattern codeThenChinesePattern;
    public static final CompiledPattern monthDayPattern;
    public static final CompiledPattern conditionalNotePattern;
    public static final CompiledPattern deductionPattern;
    public static final CompiledPattern billingPeriodPattern;
    public static final CompiledPattern yearMonthPattern;
    public static final CompiledPattern delimiterPattern;
    public static final CompiledPattern emphasisPattern;
    public static final CompiledPattern longDigitsPattern;
    public static final CompiledPattern settlementPattern;
    /**
     * Taken from `session.description`; `hasBillingDate` measures value positions against it.
     */
    public String fullText;
    /**
     * Reset to true at the start of `preprocess` and set false by any rejection there; `validate`
     * returns false while it is false.
     */
    public boolean valid = true;
    public List rows;
    /**
     * Taken from the session's display name; `endsWithLongNumber` searches it for amounts.
     */
    public String remarkText;
    /**
     * Taken from `session.fallbackName`; `isNearEnd` measures distances from its end.
     */
    public String originalText;

    public WaterBillParser(RecogTreeNode node) {
        super(node);
    }

    @Override
    public boolean matchesRule(String remark, String resourceName, String fallbackName) {
        // Every remark is accepted; filtering happens in `preprocess` and `validate`.
        return true;
    }

    @Override
    public boolean checkRecord(ResourceSession session, List rows) {
        // True unless the stored rows number 12 or more and at least 3 of the given rows are
        // merged.
        return !hasEnoughCompleteRows(rows);
    }

    @Override
    public boolean validate(ResourceSession session, List rows) {
        if (!valid){
            return false;
        }
        return !hasEnoughCompleteRows(rows);
    }

    @Override
    public boolean preprocess(ResourceSession session, List rows) {
        // The flag is an instance field, so without this reset a rejection from an earlier record
        // would carry over.
        this.valid = true;
        this.remarkText = session.getDisplayName();
        this.fullText = session.description;
        this.originalText = session.fallbackName;
        this.rows = rows;
        boolean hasAddress = false;

        // normalise the name and value of every row
        for (int i = 0; i < rows.size(); i++) {
            ItemChain.ChainItem item = (ItemChain.ChainItem)rows.get(i);
            String key = item.name;
            String value = item.value;
            String classify = item.label;
            // The branches are exclusive, so a name holding "null" only has that text removed. A
            // name matching `deductionPattern` loses its first character, e.g. "扣水费" becomes "水费".
            if (key.contains("null")){
                item.name = key.replace("null", "");
            } else if (deductionPattern.matcher(key).matches3()){
                item.name = key.substring(1);
            } else if (1 == item.kind && hasAddress){
                item.discard(2);
            }

            // Tested on the possibly renamed name, so a name cleaned to "地址" above still counts.
            if (item.name.equals("地址") && !hasAddress){
                hasAddress = true;
            }

            String newValue = value;
            if (classify != null){
                if (!classify.equals("客户") && !key.equals("地址")){
                    // A bracketed number is unwrapped, e.g. "费用(12.5)" becomes "费用12.5"; each copy
                    // of that exact bracket text is replaced.
                    RegexEngine.RegexResult bracketNumberMatch = bracketNumberPattern.matcher(value);
                    if (bracketNumberMatch.find3()){
                        String bracketStr = bracketNumberMatch.group();
                        newValue = value.replace(bracketStr, bracketNumberMatch.group(1));
                    }
                }

                // Spaces and "null" are stripped from all values except the customer, date and
                // address labels, whose spaces are kept.
                if (!classify.equals("客户")&&!classify.equals("缴费时间")&&!classify.equals("缴费截止日")&&!classify.equals("抄表日期")
                        &&!classify.equals("抄表日期")&&!classify.equals("缴费时间")&&!classify.equals("缴费截止日")&&!classify.equals("地址")){
                    newValue = newValue.replaceAll(" ", "").replaceAll("null", "");
                }
                if (classify.equals("计费时段")){
                    newValue = newValue.replace("|", "-");
                }
                // Only short customer values lose spaces, e.g. "张 三" (3 characters) becomes "张三".
                if (classify.equals("客户") && newValue.length()<=3){
                    newValue = newValue.replace(" ", "");
                }
            }
            // At most one trailing ",", then one ".", then one "、" is removed, in this order. For
            // example, "5,." loses only the dot and stays "5,".
            if (newValue.endsWith(",")){
                newValue = newValue.substring(0, newValue.length()-1);
            }
            if (newValue.endsWith(".")){
                newValue = newValue.substring(0, newValue.length()-1);
            }
            if (newValue.endsWith("、")){
                newValue = newValue.substring(0, newValue.length()-1);
            }
            // A bracketed condition and everything after it is cut off, e.g. "30元(如逾期加收)" becomes
            // "30元".
            RegexEngine.RegexResult conditionalNoteMatch = conditionalNotePattern.matcher(newValue);
            if (conditionalNoteMatch.find3()){
                newValue = newValue.substring(0, conditionalNoteMatch.start());
            }
            // Whole bracket groups survive and stray brackets go. A value fully wrapped in one
            // pair then loses it: "(A)" becomes "A" and "3)" becomes "3".
            newValue = this.removeMatchedGroups(newValue, bracketGroupPattern);
            if (newValue.startsWith("(") && newValue.endsWith(")")){
                newValue = newValue.substring(1, newValue.length()-1);
            } else if (newValue.startsWith("[") && newValue.endsWith("]")){
                newValue = newValue.substring(1, newValue.length()-1);
            }
            item.value = newValue;
        }

        // Without a customer-number row, the first address row and then the first customer row are
        // each renamed "客户编号" when the value fully matches `accountIdPattern`, e.g. "A12-345".
        // Both can be renamed.
        String key = "客户编号";
        if (!hasAnyKey(this.rows, key)){
            key = "地址";
            Object item = findFirstKey(this.rows, key);
            if (item != null){
                String value = ((ItemChain.ChainItem)item).value;
                RegexEngine.RegexResult accountMatch = accountIdPattern.matcher(value);
                if (accountMatch.matches3()){
                    ((ItemChain.ChainItem)item).name = "客户编号";
                }
            }

            Object customerItem = findFirstKey(this.rows, "客户");
            if (customerItem != null){
                String value = ((ItemChain.ChainItem)customerItem).value;
                RegexEngine.RegexResult accountMatch = accountIdPattern.matcher(value);
                if (accountMatch.matches3()){
                    ((ItemChain.ChainItem)customerItem).name = "客户编号";
                }
            }
        }
        // When a card-number row is also present, an ID-like customer number is relabelled "客户".
        if (hasAnyKey(this.rows, "客户编号") && hasAnyKey(this.rows, "卡号")){
            key = "客户编号";
            String value = findFirstKey(this.rows, key).value;
            RegexEngine.RegexResult accountMatch = accountIdPattern.matcher(value);
            if (accountMatch.matches3() && (findFirstKey(this.rows, key)) != null){
                findFirstKey(this.rows, key).name = "客户";
            }
        }

        // A reading-date row holding a span such as "3月-4月" becomes "计费时段". One ending in "月", or
        // a year-month like "2023-05", becomes "账单月份".
        key = "抄表日期";
        ItemChain.ChainItem dateTokenItem = findFirstKey(rows, key);
        if (dateTokenItem != null) {
            String dateToken = dateTokenItem.value;
            if (billingPeriodPattern.matcher(dateToken).find3()) {
                dateTokenItem.name = "计费时段";
            } else if (dateToken.endsWith("月") || yearMonthPattern.matcher(dateToken).matches3()) {
                dateTokenItem.name = "账单月份";
            }
        }else{
            // split a leading month/day out of a meter reading row into its own reading date row
            key = "表底";
            Object lastMonthItem = null;
            String monthDayValue = null;
            ItemChain.ChainItem monthdayItem = null;
            int count = 0;
            // The month/day pattern is applied to the row name, not its value. For example, a "表底"
            // row named "5月12日表底" yields "5月12日".
            for (int i=0;i<rows.size();i++){
                ItemChain.ChainItem item = (ItemChain.ChainItem)rows.get(i);
                String itemValue = item.name;
                if (item.label.equals(key)){
                    RegexEngine.RegexResult monthDayMatch = monthDayPattern.matcher(itemValue);
                    if (monthDayMatch.find3()){
                        count++;
                        monthDayValue = monthDayMatch.group();
                        lastMonthItem = itemValue;
                        monthdayItem = item;
                    }
                }
            }
            // Only a single matching row is split; with two or more candidates the rows are left
            // as they are.
            if (count < 2 && monthDayValue != null){
                int start = monthdayItem.fullText.indexOf(monthDayValue);
                int end = start + monthDayValue.length();
                String fullText = monthdayItem.fullText;
                String kind = "抄表日期";
                // The new row is linked right after the source row in the `nextRow` chain and also
                // appended to `rows`.
                ItemChain.ChainItem newItem = ItemChain.createItem(kind, monthDayValue, start, end, 1, false);
                if (newItem != null){
                    newItem.label = kind;
                    newItem.kind = 0;
                    newItem.value = monthDayValue;
                    newItem.original = monthDayValue;
                    newItem.fullText = fullText;
                }
                if (newItem != null){
                    // A value such as "5月" is named "账单月份" instead of "抄表日期".
                    if (monthDayValue.endsWith("月") || yearMonthPattern.matcher(monthDayValue).matches3()){
                        newItem.name = "账单月份";
                    }
                    Object nextItem = monthdayItem.nextRow;
                    monthdayItem.nextRow = newItem;
                    newItem.nextRow = (ItemChain.ChainItem) nextItem;
                    rows.add(newItem);
                    // Removes the date from the source row's name, so "5月12日表底" becomes "表底".
                    monthdayItem.name = ((String)lastMonthItem).replace(monthDayValue,"");
                }
            }
        }

        // An address ending within 10 characters of the end of `originalText` is discarded with
        // code 9 and its value cleared, so the empty-row sweep below drops it. Otherwise, when
        // there is no customer row, an address that is not kind 1 and contains a person name
        // becomes the customer with kind 2.
        key = "地址";
        ItemChain.ChainItem addressItem2 = findFirstKey(rows, key);
        if (addressItem2 != null){
            if (isNearEnd(rows, key, 10)){
                addressItem2.discard(9);
                addressItem2.value = "";
            }else if (!hasAnyKey(rows, "客户")){
                if (1 != addressItem2.kind){
                    if (isAddressValid(addressItem2.value)){
                        addressItem2.name = "客户";
                        addressItem2.kind = 2;
                    }
                }
            }
        }


        // Trims a "before" suffix from the deadline: "5月20日之前" and "5月20日前" both become "5月20日".
        key = "缴费截止日";
        ItemChain.ChainItem payDateItem = findFirstKey(rows, key);
        if (payDateItem != null){
            String payDeadline = payDateItem.value;
            if (payDeadline.endsWith("之前") || payDeadline.endsWith("以前")){
                payDateItem.value = payDeadline.substring(0, payDeadline.length()-2);
            }else if (payDeadline.endsWith("前")){
                payDateItem.value = payDeadline.substring(0, payDeadline.length()-1);
            }
        }

        // Removes rows whose trimmed value is empty, including an address cleared above.
        Iterator iter = rows.iterator();
        while(iter.hasNext()) {
            String value = ((ItemChain.ChainItem)iter.next()).value.trim();
            if (value.length() == 0){
                iter.remove();
            }
        }
        // Fewer than two remaining rows rejects the record.
        if (rows.size() > 1){
        }else{
            this.valid = false;
            return false;
        }
        // The checks run in a fixed order, and the first one that fires rejects the record.
        if (this.endsWithLongNumber()){
            this.valid = false;
            return false;
        }else{
            if (this.isCustomerNameInvalid()){
                this.valid = false;
                return false;
            }
            if (this.isCustomerCodeInvalid()){
                this.valid = false;
                return false;
            }
            if (this.isAddressSuspicious()){
                this.valid = false;
                return false;
            }
            if (this.hasBillingDate()){
                this.valid = false;
                return false;
            }
            if (this.hasSuspiciousRow()){
                this.valid = false;
                return false;
            }else{
                // keep the record only with an identity row plus an amount row, or with at least two amount rows
                boolean hasIdentityKeys = !hasAnyKey(this.rows, "客户编号") && !hasAnyKey(this.rows, "水表编号") && !hasAnyKey(this.rows, "原表号") && !hasAnyKey(this.rows, "合同号") && !hasAnyKey(this.rows, "客户") && !hasAnyKey(this.rows, "地址") && !hasAnyKey(this.rows, "卡号") ? false : true;
                boolean optionalKeyJustified = false;
                int matchCount = 0;
                Iterator iterator = rows.iterator();
                while(iterator.hasNext()) {
                    String rowText = ((ItemChain.ChainItem)iterator.next()).label;
                    if (rowText.equals("费用") || rowText.equals("表底") || rowText.equals("账户余额") || rowText.equals("已欠水费") || rowText.equals("欠费时长") || rowText.equals("成功充值水费")) {
                        ++matchCount;
                        optionalKeyJustified = true;
                    }
                }
                // The record is kept with an identity row plus at least one amount-type label, or
                // with two or more amount-type labels. So "客户" + "费用" is kept, "费用" + "表底" is
                // kept, and a lone "表底" is rejected.
                if ((hasIdentityKeys && optionalKeyJustified || matchCount >= 2 ? 1 : 0) == 0) {
                    this.valid = false;
                    return false;
                }
            }
        }
        // The result lives in `valid`; this return value carries no verdict.
        return false;
    }

    // strips brackets from the text, except for those that enclose a whole matched group
    public final String removeMatchedGroups(String text, CompiledPattern compiledPattern) {
        StringBuilder builder = new StringBuilder();
        RegexResult match = compiledPattern.matcher(text);
        // Only the first group splits the text, and recursion handles the rest. The prefix and
        // suffix are strictly shorter, so it ends. For example, "a(b)c]" gives "a" + "(b)" + "c",
        // which is "a(b)c".
        if (match.find3()) {
            int start = match.start();
            int end = match.end();
            String prefix = text.substring(0, start);
            String suffix = text.substring(end, text.length());
            builder.append(this.removeMatchedGroups(prefix, compiledPattern));
            builder.append(match.group());
            builder.append(this.removeMatchedGroups(suffix, compiledPattern));
        } else {
            builder.append(text.replaceAll("\\(|\\)|\\[|\\]", ""));
        }

        return builder.toString();
    }

    /**
     * Flags a record when a name is one character long, or differs from its label and starts with
     * noise such as "后". It also flags a value containing invalid words or edge punctuation,
     * except for rows labelled 费用, 账户余额 or 已欠水费, or named 提示. For example, a "费用" row named "后水费"
     * returns true.
     */
    public final boolean hasSuspiciousRow() {
        Iterator iterator = this.rows.iterator();

        while(iterator.hasNext()) {
            ItemChain.ChainItem item = (ItemChain.ChainItem)iterator.next();
            String name = item.name;
            String text = item.label;
            if (name.length() == 1){
                return true;
            } else if (!name.equals(text) && prefixNoisePattern.matcher(name).find3()) {
                return true;
            } else {
                if (text.equals("费用") || text.equals("账户余额") || text.equals("已欠水费") || name.equals("提示")) {
                    continue;
                }
                String value = item.value;
                if (invalidTextPattern.matcher(value).find3()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the remark contains an amount or quantity such as "30元" or "12吨". Otherwise it is
     * true when a bracketed run of 5 or more digits is followed by more than 5 characters: in
     * "(12345)abcdef", 13 − 0 − 7 = 6 > 5.
     */
    public final boolean endsWithLongNumber() {
        RegexResult moneyMatch = moneyPattern.matcher(this.remarkText);
        if (moneyMatch.find3()) {
            moneyMatch.group();
            return true;
        } else {
            String parenthesizedDigitsStr;
            RegexResult parenthesizedDigitsResult = parenthesizedDigitsPattern.matcher(this.remarkText);
            if (parenthesizedDigitsResult.find3()) {
                parenthesizedDigitsStr = parenthesizedDigitsResult.group();
                if (this.remarkText.length() - parenthesizedDigitsResult.start() - parenthesizedDigitsStr.length() > 5) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isCustomerNameInvalid() {
        String key = "客户";
        ItemChain.ChainItem item = findFirstKey(this.rows, key);
        if (item != null) {
            String itemValue = item.value;
            int itemKind = item.kind;
            int valueLen = itemValue.length();
            // Invalid when the value is 1 character or longer than 28, contains a stopword, or
            // ends in a lone digit ("张三1" but not "张三12"). If no person name is found in it, an
            // address-like value is invalid only when shorter than 4 characters and not a plain
            // code, and any other value is invalid unless its kind is 2. If a name is found, it is
            // invalid when it sits near the end of `originalText`.
            if (valueLen == 1 || valueLen > 28 || stopwordPattern.matcher(itemValue).find3() || trailingDigitPattern.matcher(itemValue).find3() || (!this.isAddressValid(itemValue) ? (this.looksLikeAddress(itemValue) ? valueLen < 4 && !alnumTokenPattern.matcher(itemValue).matches3() : 2 != itemKind) : isNearEnd(this.rows, key, 10))) {
                return true;
            }
        }

        return false;
    }

    public final boolean isCustomerCodeInvalid() {
        String key = "客户编号";
        ItemChain.ChainItem item = findFirstKey(this.rows, key);
        if (item != null) {
            String itemValue = item.value;
            // Invalid when 3 characters or fewer, when it contains 3 or more letters followed by 3
            // or more digits or dashes (e.g. "ABC123"), or when it lies near the end of the text.
            if (itemValue.length() <= 3 || letterDigitCodePattern.matcher(itemValue).find3() || isNearEnd(this.rows, key, 10)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isAddressSuspicious() {
        String key = "地址";
        Object item = findFirstKey(this.rows, key);
        if (item != null) {
            // A discarded address is exempt, since its removal was already decided.
            if (((ItemChain.ChainItem)item).isDiscarded()){
                return false;
            }
            String itemValue = ((ItemChain.ChainItem)item).value;
            // Suspicious when shorter than 4 or longer than 100 characters, when it contains a
            // non-address word, when no address or code shape is found, or when it ends in 5 or
            // more digits, e.g. "幸福路12345".
            return itemValue.length() < 4 || itemValue.length() > 100 || nonAddressPattern.matcher(itemValue).find3() || !this.looksLikeAddress(itemValue) || longDigitsPattern.matcher(itemValue).matches3();
        } else {
            return false;
        }
    }

    public final boolean hasEnoughCompleteRows(List rows) {
        // The size test uses the rows stored by `preprocess`, while the merged count runs over the
        // argument.
        if (this.rows.size() >= 12) {
            int count = 0;

            for(Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                ItemChain.ChainItem item = (ItemChain.ChainItem)iterator.next();
                if (item.isMerged()) {
                    ++count;
                }
            }

            if (count >= 3) {
                return true;
            }
        }

        return false;
    }

    public final boolean isPersonName(String text) {
        boolean result = false;
        // Only 2 to 4 characters are considered; other lengths can still pass through the
        // masked-name check below.
        if (text != null && text.length() <= 4 && text.length() >= 2) {
            // A string ending in one of the listed given names is accepted at once.
            CompiledPattern modelPattern = RegexEngine.compile(".*(卓玛|央吉|拉姆|本玛|尼玛|泽仁|志玛|曲措|降措|达哇|次仁|娜仁|普赤|艳木|乐玛)");
            RegexEngine.RegexResult modelResult = modelPattern.matcher(text);
            if (modelResult.matches3()) {
                result = true;
            } else {
                // Otherwise every character must be a CJK ideograph before the surname dictionary
                // is consulted.
                modelPattern = RegexEngine.compile("[\\u4E00-\\u9FFF]+");
                modelResult = modelPattern.matcher(text);
                if (!modelResult.matches3()) {
                    result = false;
                } else {
                    Dictionary dict = this.context.findRule("surname");
                    if (dict == null) {
                        result = false;
                    } else {
                        String lastName = dict.waitLookup(text);
                        // Accepts when the text starts with the looked-up surname and either the
                        // surname has 2 characters, or it has 1 and the text is at most 3. For
                        // example, a surname "张" accepts "张三" but rejects a 4-character name.
                        if (StringUtil.isEmpty(lastName) || !text.startsWith(lastName) || (lastName.length() != 1 || text.length() > 3) && lastName.length() != 2) {
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                }
            }
        }

        // masked names such as "*明" or "张**" also count as person names
        if (!result){
            RegexEngine.RegexResult empResult = emphasisPattern.matcher(text);
            if (empResult.matches3()){
                result = true;
            }
        }

        return result;
    }

    /**
     * Despite its name, it returns whether the text, or a fragment split from it, is a person
     * name. It splits on delimiters first. Failing that, it peels off a code of 4 or more
     * characters that follows or precedes Chinese text. Failing that, it cuts the text after the
     * last unit-number match. For example, "张三A1234" is reduced to "张三".
     */
    public final boolean isAddressValid(String modelString) {
        splitParts.clear();
        String[] tokens = modelString.split(delimiterPattern.pattern());
        if (tokens.length > 1) {
            splitParts.addAll(Arrays.asList(tokens));
        }

        RegexResult matchResult;
        if (splitParts.size() == 0) {
            matchResult = chineseThenCodePattern.matcher(modelString);
            if (matchResult.find3()) {
                String part = matchResult.group(2);
                modelString = modelString.replace(part, "");
                splitParts.add(part);
                chineseThenCodePattern.pattern();
            }
        }

        if (splitParts.size() == 0) {
            matchResult = codeThenChinesePattern.matcher(modelString);
            if (matchResult.find3()) {
                String part = matchResult.group(2);
                modelString = modelString.replace(part, "");
                splitParts.add(part);
                codeThenChinesePattern.pattern();
            }
        }

        if (splitParts.size() == 0) {
            matchResult = unitNumberPattern.matcher(modelString);
            int startIndex = -1;
            String matchedText = null;

            // The loop leaves the last match. In "3号楼5单元张三" that is "5单元", so the tail "张三"
            // becomes a fragment and "3号楼5单元" remains.
            while(matchResult.find3()) {
                startIndex = matchResult.start();
                matchedText = matchResult.group();
            }

            if (startIndex >= 0 && matchedText != null) {
                String tail = modelString.substring(matchedText.length() + startIndex);
                splitParts.add(tail);
                modelString = modelString.substring(0, startIndex + matchedText.length());
                unitNumberPattern.pattern();
            }
        }

        if (this.isPersonName(modelString)) {
            return true;
        } else {
            Iterator iterator = splitParts.iterator();

            while(iterator.hasNext()) {
                modelString = (String)iterator.next();
                if (this.isPersonName(modelString)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True, which rejects the record, when a date-type row holds 1–2 digits or 9 or more digits.
     * For reading-date and bill-month rows it is also true when the value first appears past 73%
     * of `fullText`, or exactly at the start of the first settlement phrase. For example, a value
     * at index 80 of a 100-character text gives 0.8 > 0.73.
     */
    public final boolean hasBillingDate() {
        Iterator iterator = this.rows.iterator();
        boolean hasBillingDate = false;

        while(iterator.hasNext()) {
            ItemChain.ChainItem item = (ItemChain.ChainItem)iterator.next();
            String name = item.name;
            String value = item.value;
            if (name.equals("抄表日期") || name.equals("账单月份") || name.equals("截止时间") || name.equals("缴费时间") || name.equals("缴费截止日")) {
                if (shortNumberPattern.matcher(value).matches3()) {
                    hasBillingDate = true;
                    break;
                }
                if (name.equals("抄表日期") || name.equals("账单月份")) {
                    if ((float) this.fullText.indexOf(value) / this.fullText.length() > 0.73F) {
                        hasBillingDate = true;
                        break;
                    }
                    RegexEngine.RegexResult settlementMatch = settlementPattern.matcher(this.fullText);
                    float matchPos = 0.0F;
                    if (settlementMatch.find3()) {
                        matchPos = settlementMatch.start();
                    }

                    // A settlement phrase at index 0 never counts, because `matchPos` must be
                    // above zero.
                    if (matchPos > 0.0F && matchPos == (float)this.fullText.indexOf(value)) {
                        hasBillingDate = true;
                        break;
                    }
                }
            }
        }

        return hasBillingDate;
    }

    /**
     * The value must be found after index 0, and its end must reach within `threshold` characters
     * of the end of `originalText`. For example, with length 50, a value of length 4 at index 38
     * ends at 42, which is at least 40, so the result is true.
     */
    public final boolean isNearEnd(List list, String key, int threshold) {
        if (list != null) {
            ItemChain.ChainItem mark = findFirstKey(list, key);
            if (mark != null) {
                String addressPart = mark.value;
                int matchIndex = this.originalText.indexOf(addressPart);
                if (matchIndex > 0 && matchIndex + addressPart.length() >= this.originalText.length() - threshold) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Any one pattern suffices; `digitCodePattern` already matches any run of 3 digits, e.g.
     * "123".
     */
    public final boolean looksLikeAddress(String text) {
        return addressPattern.matcher(text).find3() || alphaNumCodePattern.matcher(text).find3() || digitCodePattern.matcher(text).find3();
    }

    static {
        // The patterns are compiled once, at class load.
        addressPattern = compile("(?:[^客户您好编号\\s,:;\\.?!]+(?:省|城|市|州|县|乡|镇|旗|盟|郡|村|庄|处|堡|局|甫|居|楼|路|街|道|巷|弄|里|(?<![此本这])条|\\d+号|\\d+#|区|陇|小区|桥|组|队|梯|屯|坊|店|学校|大学|中学|高中|初中|小学单元|院|栋|幢|座|房|厦|商|铺|港|湾|沟|滨|门|口|弯|峰|委|站|场|馆|室|厂|苑|庭|医|写字|园|宅|府|邸|墅|公寓|坡|泊|涧|塘|堂|轩|寺|庙|中心|碑|角|国际|坪|坝|立交|仓|舍|上|下|塝|嘴|咀|屋|埭|堆|沱|窝|凼|荡|坑|洼|穴|洞|槽|寨|碥|头|滩|沿|库|垭|坳|坎|架|塔|祠|井|脚|包|岛|基|大厦|层|信箱|之家|百货|吧|所|码头|堤|[一二三四五六七八九十]+中|窑|坟|淀|地|崖|拐|排|对[面过]|(?:东西南北)侧|阳台)+[^本当上客贵您的水表\\s,:;\\.]*)");
        alphaNumCodePattern = compile("([^客户您好编\\s,:;\\.?!0-9]+[a-zA-Z0-9\\-]+)+");
        digitCodePattern = compile("([A-Za-z]*[0-9]{3,4})");
        unitNumberPattern= compile("([0-9a-zA-Z\\-]+[#号室门座单元]+)+[0-9]{0,4}");
        prefixNoisePattern = compile("(^[后计费和以及](?![费用]))|(^[元、!\\.\\?\\{\\}\\-\\+/\\|,到至])|^(本[月次期][水费用]*后)");
        stopwordPattern = compile("户号|贵户|供水|现金|客户|卡号|水价|制度|调整|已|到|去|其中|位于|地址|[划缴交付扣][账帐除费款钱]|之前|\\d日|您|请|的|水表|提醒|尊敬的|用水|账单|谢谢|银行|自来水|代[缴扣]|\\d[年月日]|\\s|\\!|\\.|\\?|\\{|\\}|<|>|,");
        nonAddressPattern = compile("钱|户号|贵户|供水|现金|客户|卡号|实行|进行|水价|制度|调整|已|到|去|其中|位于|地址|[划缴交付扣][账帐除费款钱]|之前|\\d日|您|请|的|水表|提醒|尊敬的|用水|账单|谢谢|银行|自来水|代[缴扣]|\\d[年月日]|\\!|\\.|\\?|\\{|\\}|<|>|,");
        invalidTextPattern = compile("(^[元|、|!|\\.|\\?|\\{|\\}|\\-|\\+|/|\\||,|到|至])|(.*(水表|表号|客户|地址|请|您|位于|其中|去|已|尊敬的|提醒|用水|[账帐][号上]|卡号|户号|贵户|谢谢|现金|供水|[存划入支付缴费交款扣除]{2,}).*)|([、|!|\\.|\\?|\\{|\\}|\\-|\\+|/|\\|到|至]$)");
        trailingDigitPattern = compile(".*((?<![0-9])[0-9])$");
        moneyPattern = compile("约?:?\\(?(?:(?:\\-?(?:\\d+,\\d+){1,}(?:\\.\\d+)?\\)?元)|(?:\\-?\\d+(?:\\.\\d+)?(?:\\-\\d+(?:\\.\\d+)?)?\\)?\\s*(?:元|吨|方|立方米|立方|m³|m3|个月|期|度)(?:\\(?\\-?\\d+(?:\\.\\d+)?\\)?\\s*(?:元|吨|方|立方米|立方|m³|m3|个月|期|度)\\)?)?(?!笔|年|月|日|\\-|[0-9])))");
        letterDigitCodePattern = compile("[A-Za-z]{3,}[0-9\\-]{3,}");
        bracketNumberPattern = compile("\\(([0-9\\.]+)\\)");
        bracketGroupPattern = compile("(?:\\([^\\(\\)]+\\))|(?:\\[[^\\[\\]]+\\])");
        RegexEngine.compile(".+([\\(\\[][^\\)\\]]+)$");
        // Matches a run of 6 or more letters, digits or dashes, or 5 or more digits.
        accountIdPattern = compile("[0-9a-zA-Z\\-]{6,}|[0-9]{5,}");
        parenthesizedDigitsPattern = compile("\\([0-9]{5,}\\)");
        alnumTokenPattern = compile("[0-9a-zA-Z\\-]+");
        RegexEngine.compile("[0-9]+");
        // Matches 1–2 digits, or 9 or more digits.
        shortNumberPattern = compile("[0-9]{1,2}|[0-9]{9,}");
        chineseThenCodePattern = compile("([\\u4E00-\\u9FA5]+)([0-9a-zA-Z\\-]{4,})");
        codeThenChinesePattern = compile("([0-9a-zA-Z\\-]{4,})([\\u4E00-\\u9FA5]+)");
        monthDayPattern = compile("^[0-9,]{1,2}(?:,\\d{1,2})?月(?:[0-9]{1,2}日?)?");
        conditionalNotePattern = compile("\\((如果?|若).*\\)");
        deductionPattern = compile("扣[^后除缴]+费");
        billingPeriodPattern = compile("(\\d+月\\-\\d+月)|(\\d+年\\d+\\-\\d+月)");
        // Matches year-month forms such as "202305", "2023-5" or "2023.05".
        yearMonthPattern = compile("20[12][0-9]\\d{2,3}|20[12][0-9]\\-\\d{1,2}|20[12][0-9]\\.[01]?[0-9]");
        delimiterPattern = compile("[,、\"\\(\\)\\[\\]<>]");
        emphasisPattern = compile("(\\*[\\u4E00-\\u9FA5]+)|(\\*{1,6})|([\\u4E00-\\u9FA5]{1,2}\\*{1,2})");
        longDigitsPattern = compile(".*[0-9]{5,}");
        // Matches a date or period marker followed, with no amount words in between, by a payment
        // or settlement verb.
        settlementPattern = compile("(([0-9]{1,4}[年月日号天\\-])+|(底初本月下)+|([每本下月]\\d+号))[^0-9,.\\(\\)应欠需共合计用水量费元吨]*(补[扣交款缴]|结[清款帐]|[打付存][入款钱]|扣[收费款钱除减]|[缴交][款费清存纳钱]|清[帐缴]|成功|代扣|扣|预[存交缴]|充值)+");
    }
}
