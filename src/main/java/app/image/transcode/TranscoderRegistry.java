package app.image.transcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains a set of transcoders for converting from one type of decoded resource to another.
 */
public class TranscoderRegistry {

    /**
     * Kept in registration order. Lookups scan it from the front, so earlier entries win. The
     * synchronized methods hold this registry's lock while they touch it.
     */
    public final List<Entry<?, ?>> transcoders = new ArrayList<>();

    /**
     * Returns the first registered {@link Transcoder} for converting a decoded
     * resource in the given class to the given transcoded resource class.
     *
     * <p> If the data class is assignable to the transcoded class, an {@link IdentityTranscoder}
     * will be returned. </p>
     *
     * @throws IllegalArgumentException if no transcoder has been registered for
     * the given resource classes.
     * @param dataClass The current class of the resource.
     * @param transcodedClass The desired class of the resource.
     */
    public synchronized Transcoder getTranscoder(Class<?> dataClass,
                                                 Class<?> transcodedClass) {
        // Checked before any entry, so no registered transcoder can replace the identity path. For
        // example, ArrayList to List always returns IdentityTranscoder.
        if (transcodedClass.isAssignableFrom(dataClass)) {
            return IdentityTranscoder.getInstance();
        }
        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, transcodedClass)) {
                return entry.transcoder;
            }
        }
        // Throws instead of returning null, so callers never need a null check on the result.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass
                + " to " + transcodedClass);
    }

    /**
     * Returns a list that holds the given transcode class once if the data class is
     * assignable to it, else once for every registered transcoder that matches both classes.
     *
     * @param dataClass The class of the data being decoded.
     * @param transcodedClass The desired transcode class.
     * @param <Data> The type of the data being decoded.
     * @param <TranscodeType> The type the resource will be transcoded to.
     */
    public synchronized <Data, TranscodeType> List<Class<TranscodeType>> getTranscodeTypes(
            Class<Data> dataClass, Class<TranscodeType> transcodedClass) {
        List<Class<TranscodeType>> transcodeClasses = new ArrayList<>();

        // Same identity shortcut as getTranscoder, giving a list of exactly one element.
        if (transcodedClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodedClass);
            return transcodeClasses;
        }

        for (Entry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, transcodedClass)) {
                // Adds the requested class, not the entry's class, so the list holds one identical
                // element per matching entry. Two matching entries give two copies, and an empty
                // list means there is no path.
                transcodeClasses.add(transcodedClass);
            }
        }
        return transcodeClasses;
    }

    /**
     * Add the given transcoder to the current list of registered transcoders.
     *
     * <p> Note - The order in which transcoders are added is important. Internally {@link
     * #getTranscoder(Class, Class)} will return the first {@link Transcoder} that
     * matches the given classes. </p>
     *
     * @param decodedClass The class the transcoder can transcode from.
     * @param transcodedClass The class the transcoder can transcode to.
     * @param transcoder The transcoder.
     * @param <Data> The type of the data being transcoded from.
     * @param <TranscodeType> The type of the resource that will be transcoded to.
     */
    public synchronized <Data, TranscodeType> void register(Class<Data> decodedClass,
                                           Class<TranscodeType> transcodedClass,
                                           Transcoder transcoder) {
        // Duplicates are not rejected. A second entry for an already registered pair is never
        // returned by getTranscoder, but it still counts in getTranscodeTypes.
        transcoders.add(new Entry<>(decodedClass, transcodedClass, transcoder));
    }

    /**
     * Immutable record of a single registration.
     */
    public static final class Entry<Data, TranscodeType> {
        public final Class<Data> dataClass;
        public final Class<TranscodeType> transcodedClass;
        public final Transcoder transcoder;

        public Entry(Class<Data> dataClass, Class<TranscodeType> transcodedClass,
                     Transcoder transcoder) {
            this.dataClass = dataClass;
            this.transcodedClass = transcodedClass;
            this.transcoder = transcoder;
        }

        /**
         * Matches subclasses on the input side, and on the output side accepts any requested
         * supertype. For example, an entry from Drawable to byte[] serves a request from
         * BitmapDrawable to byte[].
         */
        public boolean matches(Class<?> dataClazz, Class<?> transcodeClazz) {
            return dataClass.isAssignableFrom(dataClazz) && transcodeClazz.isAssignableFrom(transcodedClass);
        }
    }
}
