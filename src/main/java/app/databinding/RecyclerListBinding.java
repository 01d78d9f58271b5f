/*
 * Base binding for layouts whose only exposed view is a RoundedCornerRecyclerView; subclasses pass
 * the list in, and the field never changes.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {
   public final RoundedCornerRecyclerView recyclerView;

   public RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount, RoundedCornerRecyclerView recyclerView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.recyclerView = recyclerView;
   }
}
