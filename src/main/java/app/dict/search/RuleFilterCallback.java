package app.dict.search;

import app.valvivik.ClassifierParser;

/**
 * Receives a classifier's name and each of its classification expressions while the rule
 * package is read; returning false stops the reading.
 */
public interface RuleFilterCallback extends ClassifierParser.ClassifierCallback {
    boolean accept(String classifierName, String rules);
}
