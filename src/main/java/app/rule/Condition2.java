/*
 * Abstract check that turns a Response into a result object, can make a fresh copy of itself, and
 * carries shared params and request context.
 */
package app.rule;

import app.core.Params;
import http.Response;
import request.HttpRequest;

public abstract class Condition2 {

    public Params params;
    public HttpRequest context;

    public abstract Object evaluate(Response measure);

    public abstract Condition2 copy();

    public void setContext(HttpRequest context) {
        this.context = context;
    }
}
