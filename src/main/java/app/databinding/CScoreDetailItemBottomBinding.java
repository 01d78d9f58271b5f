/*
 * Inflates the c_score_detail_item_bottom layout into a binding that has no view fields of its
 * own, only the root the base binding keeps.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.sm_cn.R;

public abstract class CScoreDetailItemBottomBinding extends ViewDataBinding {
	public CScoreDetailItemBottomBinding(Object _bindingComponent, View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	/**
	 * Forwards to the four-argument form with a null binding component. attachToRoot decides
	 * whether the inflated view is added to root.
	 */
	public static CScoreDetailItemBottomBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		DataBindingUtil.getDefaultComponent();
		return inflate(inflater, root, attachToRoot, null);
	}

	public static CScoreDetailItemBottomBinding inflate(LayoutInflater inflate, ViewGroup parent, boolean attachToRoot, Object root) {
		return (CScoreDetailItemBottomBinding)inflateInternal(inflate, R.layout.c_score_detail_item_bottom, parent, attachToRoot, root);
	}
}
