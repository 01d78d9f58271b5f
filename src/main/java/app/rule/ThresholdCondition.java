/*
 * Passes a response when its code, read after prepare(), is below 300; for example 204 gives true
 * and 302 gives false.
 */
package app.rule;

import http.Response;

public class ThresholdCondition extends Condition2 {

    @Override
    public Object evaluate(Response measure) {
        measure.prepare();
        int score = measure.getCode();
        if (score < 300) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Condition2 copy() {
        // The copy is a new instance; params and context are not carried over.
        return new ThresholdCondition();
    }
}
