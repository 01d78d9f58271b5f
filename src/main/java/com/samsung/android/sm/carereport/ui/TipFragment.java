/*
 * Shows tip cards from TipViewModel in the care report and logs each tip's id when a list arrives.
 * The adapter is created in onAttach and attached to the RecyclerView in onCreateView. In
 * onActivityCreated the observer is registered on the tips data of a fragment-scoped view model,
 * through its l call, with the view lifecycle owner. An empty list hides the tip list.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import logging.EventLogger;

import com.samsung.android.sm_cn.R;

import app.binding.TipFragmentBinding;

import java.util.ArrayList;

import tipcard.TipCard;

import tips.TipViewAdapter;

import tipviewmodel.TipViewModel;

public class TipFragment extends Fragment {

    public Context context;
    public TipViewAdapter adapter;
    public TipFragmentBinding binding;
    public Observer observer = new Observer() {
        @Override
        public void onChanged(Object data) {
            onTipsChanged((ArrayList<TipCard>)data);
        }

        public void onTipsChanged(ArrayList<TipCard> tips) {

            // For a non-empty list, one event is logged per tip id with value 0 before the adapter
            // gets the list. Nothing here makes the list visible again once hidden.
            if (!tips.isEmpty()) {
                for (TipCard tip : tips) {
                    EventLogger.logEvent(context.getResources().getString(R.string.screenID_CareReport), tip.getId(), 0L);
                }
                adapter.setTips(tips);
            } else {
                binding.tipList.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Created before the view exists so onCreateView can attach it on the first inflation.
        adapter = new TipViewAdapter(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        binding = TipFragmentBinding.inflate(LayoutInflater.from(this.context), container, false);

        if (binding.tipList.getAdapter() == null) {
            binding.tipList.setLayoutManager(new LinearLayoutManager(this.context));
            binding.tipList.setAdapter(adapter);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TipViewModel model = ViewModelProviders.of(this).get(TipViewModel.class);
        model.getTips().l(getViewLifecycleOwner(), observer);
    }
}
