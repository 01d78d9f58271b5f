/*
 * Mutable holder for scan results. Lists are stored and returned by reference without copying,
 * lists start null, and count starts at 0 until set.
 */
package app.threat;

import java.util.ArrayList;

public class ScanResultHolder {
  public ArrayList appList;
  /**
   * Set independently of the lists, so nothing ties it to their sizes.
   */
  public int count;
  public ArrayList threatList;

  public ArrayList getThreatList() {
    return threatList;
  }

  public ArrayList getAppList() {
    return appList;
  }

  public int getCount() {
    return count;
  }

  public void setThreatList(ArrayList newThreatList) {
    threatList = newThreatList;
  }

  public void setAppList(ArrayList newAppList) {
    appList = newAppList;
  }

  public void setCount(int newCount) {
    count = newCount;
  }
}
