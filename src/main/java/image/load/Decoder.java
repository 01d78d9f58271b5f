package image.load;

import c3.u_2;

import java.io.IOException;

/**
 * Both handles and decode receive the options for the same source.
 */
public interface Decoder {
   u_2 decode(Object source, int width, int height, Options options) throws IOException;

   boolean handles(Object source, Options options) throws IOException;
}
