/*
 * Runs an evaluator over the tree under a root, either gathering every matching element or
 * stopping at the first match. Both paths wrap the evaluator in a callback handed to NodeTraversor
 * and pass the same root into every matches call, so an evaluator can judge an element relative to
 * it. Nodes that are not a JsonElement are skipped.
 */
package app.query;

import nodes.JsonElement;
import nodes.Node;

public abstract class Selectors {
    public static Elements collect(Evaluator eval, JsonElement root) {
        Elements elements = new Elements();
        NodeVisitor collector = new CollectingVisitor(root, elements, eval);
        // Matches are added in the order the traversor calls head, and the root itself is tested
        // too.
        NodeTraversor.traverse(collector, root);
        return elements;
    }

    public static JsonElement findFirst(Evaluator eval, JsonElement root) {
        FirstMatchFilter filter = new FirstMatchFilter(root, eval);
        NodeTraversor.filter(filter, root);
        // Stays null when nothing matched.
        return filter.match;
    }

    public static class CollectingVisitor implements NodeVisitor {
        public final JsonElement root;
        public final Elements collector;
        public final Evaluator evaluator;

        public CollectingVisitor(JsonElement root, Elements elements, Evaluator eval) {
            this.root = root;
            this.collector = elements;
            this.evaluator = eval;
        }

        @Override
        public void head(Node node, int depth) {
            if (node instanceof JsonElement) {
                JsonElement el = (JsonElement) node;
                if (evaluator.matches(root, el)) {
                    collector.add(el);
                }
            }
        }

        @Override
        public void tail(Node node, int depth) {
        }
    }

    public static class FirstMatchFilter implements NodeFilter {
        public final JsonElement root;
        public final Evaluator evaluator;
        /**
         * Set once, by the first element the evaluator accepts.
         */
        public JsonElement match = null;

        public FirstMatchFilter(JsonElement root, Evaluator eval) {
            this.root = root;
            this.evaluator = eval;
        }

        @Override
        public FilterResult head(Node node, int depth) {
            if (node instanceof JsonElement) {
                JsonElement el = (JsonElement) node;

                if (evaluator.matches(root, el)) {
                    match = el;
                    // STOP asks the traversor to end the walk, so later elements are not tested.
                    return FilterResult.STOP;
                }
            }
            return FilterResult.CONTINUE;
        }

        @Override
        public FilterResult tail(Node node, int depth) {
            return FilterResult.CONTINUE;
        }
    }
}
