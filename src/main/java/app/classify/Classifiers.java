/*
 * Wraps a CnnModel loaded from a fixed file name inside the given directory and turns its string
 * output into a ClassifyResult. The constructor logs and leaves model null when the path is empty
 * or loading throws. predict then returns DEFAULT_RESULT, as it also does when the model throws,
 * returns an empty result, or returns no label before an underscore.
 */
package app.classify;

import app.dict.search.AppLog;
import app.disklog.Log2;
import app.rule.json.StringUtil;
import classifier.CnnModel;

import java.io.File;

public abstract class Classifiers {

  public static final ClassifyResult DEFAULT_RESULT = new ClassifyResult("其它", 1.0f);

  public static class ModelClassifier implements CarrierLookup {


    public final CnnModel model;


    public ModelClassifier(String modelPath) {
      CnnModel tmp = null;
      try {
        if (StringUtil.isEmpty(modelPath)) {
          Log2.withTag("BlsClassifier").error("ClassifierV2 init error, model path is null or empty.");
        } else {
          Log2.withTag("BlsClassifier").debug("create ClassifierV2");
          try {
            tmp = new CnnModel(modelPath + File.separator + "CNN_cls_matrix2d.matrix", true);
          } catch (Exception e) {
            Log2.withTag("BlsClassifier").errorWithCause("ClassifierV2", e);
          }
        }
      } finally {
        // Assigned in finally so the final field is set exactly once whether loading succeeded or
        // not; after any failure it is null.
        model = tmp;
      }
    }

    @Override
    public ClassifyResult predict(String signName, String signKeyword) {
      if (model != null) {
        String result = null;
        try {
          result = model.predict(signKeyword);
        } catch (Exception e) {
          AppLog.info(e.toString());
        }
        // result format: label_score
        AppLog.info("predict result:" + result);
        if (!StringUtil.isEmpty(result)) {
          int index = result.indexOf('_');
          String label = null;
          float score = 1.0f;
          // index > 0 requires a non-empty label; e.g. "abc_0.87" gives label "abc" and score
          // 0.87, "abc_x" keeps score 1.0, while "_0.9" or "abc" gives DEFAULT_RESULT.
          if (index > 0) {
            label = result.substring(0, index);
            try {
              score = Float.parseFloat(result.substring(index + 1));
            } catch (NumberFormatException e) {
              // keep the default score
            }
          }
          if (label != null) {
            return new ClassifyResult(label, score);
          }
        }
      }
      return DEFAULT_RESULT;
    }

  }

}
