package app.valvivik;

/**
 * Reader side of the package's value table (TableParser): key-value pairs and a plain value
 * list are handed to an ExtraCallback.
 */
public class AppRepository {

    public interface ExtraCallback extends ParseCallback {
        void onPair(String key, String value);

        void onValues(String[] values);
    }
}
