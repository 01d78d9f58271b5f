/*
 * Immutable pair of a classification label and its score.
 */
package app.classify;

/**
 * 分类结果
 */
public class ClassifyResult {

  public final String label;
  public final float score;

  public ClassifyResult(String label, float score) {
    this.label = label;
    this.score = score;
  }

}
