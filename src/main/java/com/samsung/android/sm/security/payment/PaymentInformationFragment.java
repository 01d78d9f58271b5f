/*
 * Shows payment information in a fragment. onCreate gets a PaymentInfoViewModel shared through the
 * hosting activity, and onCreateView inflates the layout and builds the presenters.
 * onActivityCreated then observes the view model's payment data, and onResume asks the view model
 * to load it. When a resource arrives in the LOADING_COMPLETED state, its data is pushed to each
 * presenter in mInitViews; every other state is ignored.
 */
package com.samsung.android.sm.security.payment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.security.payment.data.LoadState;
import com.samsung.android.sm.security.payment.data.PaymentInfo;
import com.samsung.android.sm.security.payment.data.PaymentInfoResource;
import com.samsung.android.sm.security.payment.viewmodel.PaymentInfoViewModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

public class PaymentInformationFragment extends Fragment {

    private static final String TAG = "PaymentInformationFragment";

    private Context mContext;

    private View mRootView;
    private PaymentInfoViewModel mViewModel;
    private InfoPresenter mInfoPresenter;
    private ListPresenter mListPresenter;
    private StatusPresenter mStatusPresenter;

    /**
     * mStateViews holds only the StatusPresenter and is handed to ListPresenter, while mInitViews
     * (InfoPresenter and ListPresenter) receives each completed PaymentInfo.
     */
    private ArrayList<Updatable> mStateViews;
    private ArrayList<Updatable> mInitViews;

    private PaymentInfo mPaymentInfo;

    public static PaymentInformationFragment newInstance() {
        return new PaymentInformationFragment();
    }

    private void initViews(ViewGroup container) {
        // Inflates with mContext, which onCreate has already set, before refreshing it from
        // getContext(); attachToRoot is false because onCreateView returns the root to the
        // framework.
        mRootView = LayoutInflater.from(mContext)
                .inflate(R.layout.payment_information_fragment, container, false);
        mContext = getContext();

        mInfoPresenter = new InfoPresenter(mContext, this, mRootView);
        mStatusPresenter = new StatusPresenter(this, mRootView);
        mStateViews = new ArrayList();
        mStateViews.add(mStatusPresenter);

        mListPresenter = new ListPresenter(mRootView, mStateViews);
        mInitViews = new ArrayList();
        mInitViews.add(mInfoPresenter);
        mInitViews.add(mListPresenter);
    }

    private void onPaymentInfoChanged(PaymentInfoResource resource) {
        // A null resource or any state other than LOADING_COMPLETED leaves mPaymentInfo and the
        // presenters untouched.
        if (resource != null &&
                resource.state == LoadState.LOADING_COMPLETED) {
            SemLog.i(TAG, "onChanged : " + resource.state);
            mPaymentInfo = (PaymentInfo) resource.data;
            for (Updatable view : mInitViews) {
                view.update(mPaymentInfo);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SemLog.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Observing with the view lifecycle owner ties the subscription to the view created in
        // onCreateView, so a destroyed view stops receiving updates.
        mViewModel.getPaymentInfoData().observe(getViewLifecycleOwner(),
                resource -> onPaymentInfoChanged((PaymentInfoResource) resource));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Scoping to the activity gives other fragments of the same activity the same view model
        // instance.
        mViewModel = ViewModelProviders.of(getActivity()).get(PaymentInfoViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreateView");
        initViews(parent);
        return mRootView;
    }

    @Override
    public void onResume() {
        SemLog.d(TAG, "onResume");
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes the data delivered through
        // the observer.
        mViewModel.loadPaymentInfo();
    }
}
