/*
 * Rule checker for records holding a deadline field. It accepts every target, sets value lengths
 * to 1–50 characters and, in preprocess, discards repeated names, unusable deadline values and
 * lone leftover items. checkRecord then rejects a record whose only item is a time field.
 */
package app.dict.search;

import app.dict.search.ItemChain.ChainItem;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeadlineRule extends RuleChecker
{
    public DeadlineRule(RecogTreeNode typeNode)
    {
        super(typeNode);
        setMaxValueLength(50);
        setMinValueLength(1);
    }

    @Override
    public boolean matchesRule(String target, String phone, String s)
    {
        return true;
    }

    @Override
    public boolean checkRecord(ResourceSession session, List list)
    {
        // Rejects exactly one case: a single-item list whose name contains the time marker. Any
        // longer list, or a single item with another name, passes.
        return !(list.size()==1 && ((ChainItem) list.get(0)).name.contains("时间"));
    }
    /**
     * 预处理
     *
     * @param s     会话
     * @param chain 全信息链
     * @return false
     */
    @Override
    public boolean preprocess(ResourceSession s, List chain) {

        if( chain.size() == 0 )
            return false;

        chain.iterator();

        // The first item seen under each name is kept. Each later item with a name already in the
        // set is discarded with reason 2, which ItemChain prints as a duplicate key.
        Set<String> name_set = new HashSet<>();

        for( ChainItem x : (List<ChainItem>) chain )
        {
            if( name_set.add(x.name) == false )
            {
                x.discard(2);
            }
        }

        name_set.clear();

        RuleChecker.markDuplicates(chain,"截止时间");

        //截止时间含次日或10086则丢弃
        for( ChainItem x : (List<ChainItem>) chain )
        {
            if( !x.name.equals("截止时间") )
                continue;

            if( x.value.contains("次日" ) || x.value.contains("10086") )
            {
                x.discard(9);
            }

            break;
        }

        // The size counts items already discarded above. So this fires only when the chain held
        // exactly one item from the start and that item has one of the four listed names.
        if( chain.size() == 1 )
        {
            ChainItem u = (ChainItem)chain.get(0);

            if( u.name.equals("提示") || u.name.equals("手机号") || u.name.equals("有效期") || u.name.equals("缴费截止日") )
            {
                u.discard(10);
            }
        }

        // Always reports that nothing was filtered out; the effect of this method is only the
        // discard flags set on the items.
        return false;
    }

}
