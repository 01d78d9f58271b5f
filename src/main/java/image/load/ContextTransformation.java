/*
 * Declares a Glide Key that transforms a Resource to a target width and height, using a Context.
 */
package image.load;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ContextTransformation extends Key {
   Resource transform(Context context, Resource resource, int width, int height);
}
