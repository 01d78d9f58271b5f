package app.handler;

/**
 * Result type the update request and log upload name for their response. The callers' typed
 * callbacks ignore the result, so the response is not turned into one.
 */
public class UpdateRequestHandler {
}
