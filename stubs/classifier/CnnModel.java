package classifier;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the SMS SDK's CNN text classifier (outside code, not served by any registry).
 * The model file must exist; without the real network no label is predicted, so predict returns
 * null and callers fall back to their default classification.
 */
public class CnnModel {
    public CnnModel(String modelPath, boolean mapped) throws IOException {
        if (!new File(modelPath).isFile()) {
            throw new IOException("model not found: " + modelPath);
        }
    }

    /** "label_score" for the text, or null when nothing can be predicted. */
    public String predict(String text) {
        return null;
    }
}
