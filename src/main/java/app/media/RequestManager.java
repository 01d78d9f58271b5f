package app.media;

import android.content.Context;

import q3.h_2;

import w2.e_2;
import w2.l_2;

public class RequestManager extends l_2 {

    public RequestManager(
            e_2 imageLoader, h_2 requestTracker,
            q3.m_2 lifecycle, Context context) {
        super(imageLoader, requestTracker, lifecycle, context);
    }

    public RequestBuilder load(String string) {
        // Throws ClassCastException unless super.q returns a RequestBuilder.
        return (RequestBuilder) super.q(string);
    }

    @Override
    public void t(t3.e_2 toSet) {
        // Anything not already RequestOptions is passed through a new RequestOptions first, so the
        // superclass always receives one.
        if (toSet instanceof RequestOptions) {
            super.t(toSet);
        } else {
            super.t(new RequestOptions().a(toSet));
        }
    }

    @Override
    public RequestBuilder k(Class resourceClass) {
        // Returns this package's RequestBuilder subclass, the type that load, l and m cast to.
        return new RequestBuilder(a, this, resourceClass, b);
    }

    @Override
    public RequestBuilder l() {
        return (RequestBuilder) super.l();
    }

    @Override
    public RequestBuilder m() {
        return (RequestBuilder) super.m();
    }
}
