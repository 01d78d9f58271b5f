/*
 * A Glide Encoder that also picks an EncodeStrategy from the given Options.
 */
package image.load;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;

public interface EncoderProvider extends Encoder {
   EncodeStrategy getEncoder(Options options);
}
