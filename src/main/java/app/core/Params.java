package app.core;

import java.util.LinkedHashMap;

/**
 * Named parameters of a rule condition, in the order they were given.
 */
public class Params extends LinkedHashMap<String, String> {
}
