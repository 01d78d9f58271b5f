/*
 * Mutable holder for a single boolean flag, false until set.
 */
package app.threat;

public class FlagHolder {
  public boolean flag = false;

  public boolean getFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }
}
