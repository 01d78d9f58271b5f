/*
 * Combines child evaluators into one test on a JSON element. And matches only when every child
 * matches, and Or matches when at least one does; each stops at the first child that settles the
 * answer. The children live in one shared list, but the match loops are bounded by a cached count,
 * so every change to the list must be followed by updateNumEvaluators. toString joins the children
 * with a space for And and with a comma for Or.
 */
package app.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import util.StringUtil;
import nodes.JsonElement;

public abstract class CombiningEvaluator extends Evaluator {
    public final ArrayList<Evaluator> evaluators;
    /**
     * Copy of evaluators.size() that the match loops read instead of the list, so an element added
     * straight to the list is ignored until the count is refreshed.
     */
    public int count = 0;

    public CombiningEvaluator() {
        evaluators = new ArrayList<Evaluator>();
    }

    public CombiningEvaluator(Collection<Evaluator> evaluators) {
        this();
        this.evaluators.addAll(evaluators);
        updateNumEvaluators();
    }

    /**
     * Returns the last counted child, or null when the count is 0.
     */
    public Evaluator rightMostEvaluator() {
        return count > 0 ? evaluators.get(count - 1) : null;
    }

    /**
     * Needs a count of at least 1; with 0 the index is -1 and ArrayList.set throws
     * IndexOutOfBoundsException. The count needs no refresh because the size does not change.
     */
    public void replaceRightMostEvaluator(Evaluator replacement) {
        evaluators.set(count - 1, replacement);
    }

    public void updateNumEvaluators() {
        // caches the evaluator count used by the match loops
        count = evaluators.size();
    }

    public static final class Or extends CombiningEvaluator {
        public Or() {
            super();
        }

        public Or(Collection<Evaluator> evaluators) {
            if (count > 1) {
                this.evaluators.add(new And(evaluators));
            } else {
                this.evaluators.addAll(evaluators);
            }
            updateNumEvaluators();
        }

        public Or(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public boolean matches(JsonElement root, JsonElement element) {
            // An empty Or returns false, since no child can match.
            for (int i = 0; i < count; i++) {
                if (evaluators.get(i).matches(root, element))
                    return true;
            }
            return false;
        }

        /**
         * Adding through this method keeps the cached count in step with the list.
         */
        public void add(Evaluator evaluator) {
            evaluators.add(evaluator);
            updateNumEvaluators();
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, ", ");
        }
    }

    public static final class And extends CombiningEvaluator {
        public And(Collection<Evaluator> evaluators) {
            super(evaluators);
        }

        public And(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public boolean matches(JsonElement root, JsonElement element) {
            // An empty And returns true; with children [a, b] where a fails, the loop returns
            // false without calling b.
            for (int i = 0; i < count; i++) {
                if (!evaluators.get(i).matches(root, element))
                    return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return StringUtil.join(evaluators, " ");
        }
    }
}
