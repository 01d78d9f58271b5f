package storage;

/**
 * A failed database operation of the update module's storage, wrapping its cause.
 */
public class StorageException extends Exception {
    public StorageException(Throwable cause) {
        super(cause);
    }
}
