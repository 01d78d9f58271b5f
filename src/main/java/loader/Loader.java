package loader;

/**
 * The SDK's file loader as CommonUtils keeps it (FileLoader is the implementation).
 */
public interface Loader {
}
