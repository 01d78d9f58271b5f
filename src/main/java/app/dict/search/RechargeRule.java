/*
 * Rule checker for top-up records. matchesRule screens out sender numbers and texts by pattern.
 * preprocess marks or merges items in the chain, and checkRecord runs the same validations on the
 * final list but rejects by returning false. Both passes collect top-up time values of at least
 * six characters and join exactly two of them into one value. They also flag values ending in
 * listed words, short or currency-bearing phone values, and repeated amount or channel names.
 */
package app.dict.search;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import util.regex.RegexEngine;

public class RechargeRule extends RuleChecker {

    public RechargeRule(RecogTreeNode node) {
        super(node);
        setMaxValueLength(50);
        setMinValueLength(1);
    }


    @Override
    public boolean checkRecord(ResourceSession session,List list) {
            String time = "";
            String time2 = "";
            // Expects a non-empty list, since get(0) throws on an empty one. A first item named as
            // an expiry time rejects the record outright.
            ItemChain.ChainItem e = (ItemChain.ChainItem) list.get(0);
            if(e.name.equals("失效时间")){
                return false;
            }
            boolean isPayTime = false;
            boolean isPayAmount = false;
            for (ItemChain.ChainItem e1 : (List<ItemChain.ChainItem>) list) {
                if (e1.name.equals("充值时间")){
                    isPayTime=true;
                }
                else if (e1.name.equals("充值金额") || e1.name.equals("缴费金额") || e1.name.equals("交费金额")) {
                    isPayAmount = true;
                }
                if (isPayTime && isPayAmount) {
                    break;
                }
            }

            // A top-up time without any amount name anywhere in the list is rejected.
            if (isPayTime && !isPayAmount) {
                return false;
            }

            List<String> times = new ArrayList<String>();
            Set<String> phones = new HashSet<>();
            // A phone value already seen earlier in the list is discarded with reason 9. The item
            // stays in the list.
            for (int i = 0; i < list.size(); i++) {
                ItemChain.ChainItem e2 = (ItemChain.ChainItem) list.get(i);
                if (e2.name.equals("手机号")) {
                    boolean nnst = phones.add(e2.value);
                    if (nnst == false) {
                        e2.discard(9);
                    }
                }
            }
            // Splits into 12 patterns. Each is anchored with $ below, so a value ending with any
            // of them sets the error flag. The two lookbehinds exempt "次" and "使用" when particular
            // text comes right before them, and "\\." matches a literal full stop.
            String[] erroptions = "给,您,成,功,使,跨省,(?<!重启手机一)次,(?<!恢复GPRS的)使用,通过,过,本机,\\.".split(",");
            Iterator iter = list.iterator();
            boolean isError = false;
            int badPayAmount = 0;
            int badPayChannel = 0;
            while (iter.hasNext()) {
                ItemChain.ChainItem element = (ItemChain.ChainItem) iter.next();
                // A time value counts only if it has at least 6 characters and contains a run of
                // two or more digits or date/time symbols. Values of 4 or 5 characters are neither
                // collected nor treated as errors; only 3 characters or fewer set the error flag.
                if (RegexEngine.compile("充值时间 ?").matcher(element.name).find3() && element.value.length() >= 6) {
                    if (RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(element.value).find3()) {
                        times.add(element.value);
                    }
                } else if (RegexEngine.compile("充值时间 ?").matcher(element.name).find3() && element.value.length() <= 3) {
                    isError = true;
                }
                for (String o : erroptions) {
                    if (RegexEngine.compile(o + "$").matcher(element.value).find3()) {
                        isError = true;
                    }
                }
                if ("充值金额".equals(element.name) || "充值金额 ".equals(element.name)) {
                    badPayAmount++;
                }
                if ("充值渠道".equals(element.name) || "充值渠道 ".equals(element.name)) {
                    badPayChannel++;
                }
                if ("手机号".equals(element.name) && (element.value.length() < 6 || RegexEngine.compile("元").matcher(element.value).find3())) {
                    isError = true;
                }
                // Only the last element is affected. If it is an activity-name item, it is
                // discarded and removed from the list itself.
                if (!iter.hasNext() && "活动名称".equals(element.name.trim())) {
                    element.discard(9);
                    iter.remove();
                }
            }
            // With exactly two times, the record is an error when both begin with a year and
            // month. Otherwise they are taken to be a date part and a time part: the originals are
            // discarded and a new item joining them with a space, such as "A B", is added with
            // flag 8.
            if (times.size() == 2) {
                if (RegexEngine.compile("20[0-9]{2}[\\/年\\-][0-9]{1,}[\\/月\\-]").matcher(times.get(0)).find3() == true && RegexEngine.compile("20[0-9]{2}[\\/年\\-][0-9]{1,}[\\/月\\-]").matcher(times.get(1)).find3() == true) {
                    isError = true;
                } else {
                    String time3 = times.get(0) + " " + times.get(1);
                    for (int i = 0; i < list.size(); i++) {
                        ItemChain.ChainItem e2 = (ItemChain.ChainItem) list.get(i);
                        if (RegexEngine.compile("充值时间 ?").matcher(e2.name).find3()) {
                            e2.discard(9);
                        }
                    }
                    ItemChain.ChainItem e3 = new ItemChain.ChainItem("充值时间", time3);
                    e3.flags = 8;
                    list.add(e3);
                }
            } else if (times.size() > 2) {
                return false;
            } else if (times.size() == 1) {
                if (times.get(0).length() < 6) {
                    return false;
                }else if(RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(times.get(0)).find3()==false){
                    return false;
                }
            }
            // For deadline and expiry items, the last value under each name wins. Any non-empty
            // value must contain a run of two or more date/time characters.
            if (RuleChecker.hasAnyKey(list, "截止时间") || RuleChecker.hasAnyKey(list, "失效时间")) {
                for (int i = 0; i < list.size(); i++) {
                    ItemChain.ChainItem e2 = (ItemChain.ChainItem) list.get(i);
                    if (e2.name.equals("截止时间")) {
                        time = e2.value;
                    }
                    if (e2.name.equals("失效时间")) {
                        time2 = e2.value;
                    }
                }
                if (time != null && !time.equals("")) {
                    if (RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(time).find3()==false){
                        return false;
                    }
                }
                if (time2 != null && !time2.equals("")) {
                    if (RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(time2).find3()==false){
                        return false;
                    }
                }
            }
            if (isError) {
                return false;
            }

            // Two or more items named as the top-up amount, or as the top-up channel, reject the
            // record, counting names with or without a trailing space.
            if (badPayAmount >= 2) {
                return false;
            }
            if (badPayChannel >= 2) {
                return false;
            }

            return true;
    }

    /**
     * 预处理
     *
     * @param session
     * @param list
     * @return 是否预过滤掉
     */
    @Override
    public boolean preprocess(ResourceSession session, List list) {
        // Only lists holding at least one amount-style name are checked; any other list goes
        // straight to RuleChecker.markAll. Unlike checkRecord, failures here pass the list to
        // markAll instead of returning.
        if (RuleChecker.hasAnyKey(list, "充值金额", "缴费金额", "返还话费", "赠送话费", "交费金额")) {
            Set<String> phones = new HashSet<>();
            for (int i = 0; i < list.size(); i++) {
                ItemChain.ChainItem f = (ItemChain.ChainItem) list.get(i);
                if (f.name.equals("手机号")) {
                    boolean isNotSameTargetAndPhone = phones.add(f.value);
                    if (isNotSameTargetAndPhone == false) {
                        // Repeated phone values are discarded with reason 1 here, while
                        // checkRecord uses reason 9.
                        f.discard(1);
                    }
                }
            }
            String[] erroptions = "给,您,成,功,使,跨省,(?<!重启手机一)次,(?<!恢复GPRS的)使用,通过,过,本机,\\.".split(",");
            Iterator iter = list.iterator();
            boolean isError = false;
            List<ItemChain.ChainItem> times = new ArrayList<ItemChain.ChainItem>();
            int badPayAmount = 0;
            int badPayChannel = 0;
            while (iter.hasNext()) {
                ItemChain.ChainItem element = (ItemChain.ChainItem) iter.next();
                if (RegexEngine.compile("充值时间 ?").matcher(element.name).find3() && element.value.length() >= 6) {
                    if (RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(element.value).find3()) {
                        times.add(element);
                    }
                } else if (RegexEngine.compile("充值时间 ?").matcher(element.name).find3() && element.value.length() <= 3) {
                    isError = true;
                }
                for (String o : erroptions) {
                    if (RegexEngine.compile(o + "$").matcher(element.value).find3()) {
                        isError = true;
                    }
                }
                if ("充值金额".equals(element.name) || "充值金额 ".equals(element.name)) {
                    badPayAmount++;
                }
                if ("充值渠道".equals(element.name) || "充值渠道 ".equals(element.name)) {
                    badPayChannel++;
                }
                if ("手机号".equals(element.name)) {
                    // The phone check prefers the untrimmed original text and falls back to value
                    // only when original is null.
                    String value = element.original != null ? element.original : element.value;
                    if (!(value.length() < 6 || RegexEngine.compile("元").matcher(element.original != null ? element.original : element.value).find3() == true)) {
                    } else {
                        isError = true;
                    }
                }
                // The last activity-name item is removed without a discard mark, unlike in
                // checkRecord.
                if (!iter.hasNext() && "活动名称".equals(element.name.trim())) {
                    iter.remove();
                }
            }
            if (times.size() == 2) {
                if (RegexEngine.compile("20[0-9]{2}[\\/年\\-][0-9]{1,}[\\/月\\-]").matcher(times.get(0).value).find3() == true && RegexEngine.compile("20[0-9]{2}[\\/年\\-][0-9]{1,}[\\/月\\-]").matcher(times.get(1).value).find3() == true) {
                    isError = true;
                } else {
                    // The two times are merged into the second item instead of a new one. The
                    // first gets reason 6 (merged), and the second gets the joined value, a
                    // zero-length 0..0 span and the merged bit 4, so displayText returns the
                    // joined value.
                    String time2 = times.get(0).value + " " + times.get(1).value;
                    times.get(0).discard(6);

                    ItemChain.ChainItem item = times.get(1);
                    item.value = time2;
                    item.startIndex = 0;
                    item.endIndex = 0;
                    item.flags |= 4;
                }
            } else if (times.size() > 2) {
                RuleChecker.markAll(list);
            } else if (times.size() == 1) {
                if (times.get(0).value.length() < 6) {
                    RuleChecker.markAll(list);
                }else if(RegexEngine.compile("[/\\:年月日号时分秒0-9\\- ]{2,}").matcher(times.get(0).value).find3()==false){
                    RuleChecker.markAll(list);
                }
            }

            if (isError) {
                RuleChecker.markAll(list);
            }

            if (badPayAmount >= 2) {
                RuleChecker.markAll(list);
            }
            if (badPayChannel >= 2) {
                RuleChecker.markAll(list);
            }

            // Runs after any merging, so it sees the joined top-up time item.
            RuleChecker.markDuplicates(list, "充值时间");
        } else {
            RuleChecker.markAll(list);
        }

        // Always returns false; the results of this pass are the marks on the items.
        return false;
    }

    @Override
    public boolean matchesRule(String target, String phone, String s) {
        if (RegexEngine.compile("^9[0-9]{1,}").matcher(target).find3()==true) {
            return false;
        }
        if (RegexEngine.compile("^11185[0-9]{0,}").matcher(target).find3()==true) {
            return false;
        }
        if (RegexEngine.compile("[0-9]{1,}11185$").matcher(target).find3()==true) {
            return false;
        }
        // A 1069 sender passes only if the text has a bracketed operator signature, an operator or
        // service-hall word, or the other bracketed tag.
        if(RegexEngine.compile("^1069[0-9]{1,}").matcher(target).find3()==true){
            if(RegexEngine.compile("\\[[\\u4e00-\\u9fa5]{1,4}(?:移动|通信)\\]|运营商|掌上营业厅").matcher(phone).find3() ==false && RegexEngine.compile("\\[百电通\\]").matcher(phone).find3()==false){

                return false;
            }
        }
        else if(RegexEngine.compile("话费余额|运营商|掌上服务厅|4G|掌厅充值|sc\\.10086\\.cn|积分兑换的?话费|代理商.*充值[0-9\\.]{1,}元|号码于.*充值[0-9\\.]{1,}元已到帐|话费.*手机帐户|全球通|充值成功.*号码1[34578]\\d{7,9}|手机充值|动感地带|空中充值|wap\\.ha\\.|1[34578]\\d{7,9}|沃3G|[A-Za-z]{2,}\\.189\\.|神州行|[wW]{3}\\.189\\.|[wW]{3}(?:\\.bj)?\\.10086\\.|10086|100[0-9]{1,}|移动|联通|电信|话费|流量|网上营业厅|合约计划|上网套餐|掌厅便捷充值|代理商.*为号码.*充值|翼支付.*充值").matcher(phone).find3()==false){
            if(RegexEngine.compile("^10086[0-9]{0,}|^100[0-9]{1,}").matcher(target).find3()==false){//都不满足则跳出
                return false;
            }
        }
        return true;
    }
}
