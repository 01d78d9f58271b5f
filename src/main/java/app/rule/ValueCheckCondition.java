/*
 * Prepares the response, then returns whatever ValueChecker.check gives for its content; copies
 * start without params or context.
 */
package app.rule;

import http.Response;
import util.ValueChecker;

public class ValueCheckCondition extends Condition2 {

    @Override
    public Object evaluate(Response measure) {
        measure.prepare();
        return ValueChecker.check(measure.getContent());
    }

    @Override
    public Condition2 copy() {
        return new ValueCheckCondition();
    }
}
