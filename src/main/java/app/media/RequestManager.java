/*
 * Subclasses the Glide request manager so that its builders are the app's RequestBuilder and its
 * default options are the app's RequestOptions. The as method creates the app builder directly.
 * asBitmap, asDrawable and load cast what the superclass returns, which holds while the superclass
 * builds its builders through as.
 */
package app.media;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.BaseRequestOptions;

public class RequestManager extends com.bumptech.glide.RequestManager {

    public RequestManager(
            Glide imageLoader, Lifecycle lifecycle,
            RequestManagerTreeNode treeNode, Context context) {
        super(imageLoader, lifecycle, treeNode, context);
    }

    public RequestBuilder load(String string) {
        return (RequestBuilder) super.load(string);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions toSet) {
        // Options already of the app type pass through unchanged; any other options are merged
        // onto a fresh app instance with apply, so only the app type is passed up.
        if (toSet instanceof RequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new RequestOptions().apply(toSet));
        }
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return new RequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public RequestBuilder asBitmap() {
        return (RequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder asDrawable() {
        return (RequestBuilder) super.asDrawable();
    }
}
