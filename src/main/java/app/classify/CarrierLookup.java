package app.classify;

/**
 * Classifier that guesses the service a message comes from when no rule matched
 * (Classifiers.ModelClassifier): from the sender name and keyword to a classification result.
 */
public interface CarrierLookup {
    ClassifyResult predict(String signName, String signKeyword);
}
