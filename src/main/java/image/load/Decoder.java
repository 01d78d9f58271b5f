/*
 * Declares a decoder that reports whether it handles a source and decodes that source into a
 * Resource.
 */
package image.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface Decoder {
   Resource decode(Object source, int width, int height, Options options) throws IOException;

   boolean handles(Object source, Options options) throws IOException;
}
