package filter;

import app.dict.search.RecogTreeNode;

/**
 * Text filter built from the rules of a resource package for one recognizer node.
 */
public class RuleFilter extends TextFilter {
    public final RecogTreeNode node;

    public RuleFilter(String name, RecogTreeNode node) {
        this.name = name;
        this.node = node;
    }
}
