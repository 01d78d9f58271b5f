package image.load;

/**
 * Picks the encoder to use according to the supplied options.
 */
public interface EncoderProvider extends d_2 {
   c_2 getEncoder(Options options);
}
