package app.media;

import android.content.Context;

import w2.e_2;
import w2.k_2;
import w2.l_2;

public class RequestBuilder extends k_2 {
    public RequestBuilder(e_2 imageLoader, l_2 requestManager, Class resourceClass, Context context) {
        super(imageLoader, requestManager, resourceClass, context);
    }

    @Override
    public RequestBuilder clone() {
        return (RequestBuilder) super.clone();
    }

    @Override
    public  RequestBuilder a (t3.e_2 requestOptions) {
        return (RequestBuilder) super.a(requestOptions);
    }

    @Override
    public  RequestBuilder o (String uri) {
        return (RequestBuilder) super.o(uri);
    }

    @Override
    public  RequestBuilder n (Object model) {
        return (RequestBuilder) super.n(model);
    }

    public RequestBuilder setPlaceholder(int resourceId) {
        // Reuses the current options when they are already RequestOptions; otherwise builds a new
        // RequestOptions from g first.
        if (f() instanceof RequestOptions) {
            this.g = ((RequestOptions) f()).S(resourceId);
        } else {
            // Either branch stores a RequestOptions in g, so later calls take the first branch.
            this.g = new RequestOptions().a(g).S(resourceId);
        }
        return this;
    }
}
