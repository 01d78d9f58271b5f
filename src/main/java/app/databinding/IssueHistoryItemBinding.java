/*
 * Holds the typed views of one issue history row inside a RelativeLayout root: date, causes and
 * result texts, a badge, a list container with a placeholder view, and a divider line. The fields
 * are final and set once from constructor arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IssueHistoryItemBinding extends ViewDataBinding {
  public final RelativeLayout badge;

  public final TextView issueHistoryCausesText;

  public final TextView issueHistoryDateText;

  public final LinearLayout issueHistoryListContainer;

  public final View issueHistoryListItemDummy;

  public final TextView issueHistoryResultText;

  public final View dividerLine;

  public final RelativeLayout rootLayout;

  /**
   * Arguments arrive as rootLayout, badge, dividerLine, causes text, date text, list container,
   * dummy view and result text. This differs from the field declaration order, and the subclass
   * casts follow the parameter order.
   */
  public IssueHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, RelativeLayout badge, View dividerLine,
      TextView issueHistoryCausesText, TextView issueHistoryDateText,
      LinearLayout issueHistoryListContainer, View issueHistoryListItemDummy,
      TextView issueHistoryResultText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.dividerLine = dividerLine;
    this.issueHistoryCausesText = issueHistoryCausesText;
    this.issueHistoryDateText = issueHistoryDateText;
    this.issueHistoryListContainer = issueHistoryListContainer;
    this.issueHistoryListItemDummy = issueHistoryListItemDummy;
    this.issueHistoryResultText = issueHistoryResultText;
    this.rootLayout = rootLayout;
  }
}
