package app.dict.search;

/**
 * Kind of problem a record checker reports on a session.
 */
public enum ErrorType {
    /** The extracted items do not form a valid record. */
    VALIDATION
}
