package image.load;

import android.content.Context;

import c3.u_2;

/**
 * Returns a transformed resource at the given width and height, with a Context available.
 */
public interface ContextTransformation extends f_2 {
   u_2 transform(Context context, u_2 resource, int width, int height);
}
