/*
 * Holds a rule's file name, name and description, each defaulting to an empty string. toString
 * prints the first two and leaves out the description.
 */
package app.dict.search;

public class RuleInfo
{
    public String fileName = "";

    /**
     * 规则名称
     */
    public String ruleName = "";

    /**
     * 描述信息
     */
    public String description = "";

    @Override
    public String toString()
    {
        return "ExtendRuleInfo{" +
                "fileName='" + fileName + '\'' +
                ", ruleName='" + ruleName + '\'' +
                '}';
    }
}
