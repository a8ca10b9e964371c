/*
 * Hosts the referral program list. newInstance packs the items, the altruistic flag and a share
 * text into arguments. onViewCreated builds a RecyclerView with a renderer-based adapter, loads
 * the items, reports a screen-load event and restores the flag and share text. A host found in
 * onAttach, the activity first and then a parent fragment, receives share requests and credit
 * changes. The share button either shares the stored text directly for the altruistic program or
 * asks the host to share. Discounts requested by the rewards renderer are forwarded to the host
 * unchanged.
 */
package com.cyvotia.raf.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.analytics.predifined.raf.RafProgramType;
import com.cyvotia.raf.ui.CreditItem;
import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.renderers.RafRewardsRenderer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AltruisticShareRenderer;
import unnamed.CompanyDetailsRenderer;
import unnamed.DiscountCodesRenderer;
import unnamed.DynamicContentRenderer;
import unnamed.HeaderRenderer;
import unnamed.NavigationHelper;
import unnamed.RafItemAdapter;
import unnamed.ReferAFriendScreenLoadEvent;
import unnamed.Copilot;
import unnamed.ShareReferralCouponEvent;
import unnamed.SpacerRenderer;
import unnamed.WaveImageRenderer;
import unnamed.R;

public class RafProgramFragment extends Fragment implements RafRewardsRenderer.RafRewardsCallback {
    private RafItemAdapter adapter;
    private Callbacks listener;
    private boolean isAltruistic;
    private String altruisticShareText;

    public static RafProgramFragment newInstance(ArrayList<RafItem> rafItems, boolean isAltruistic, String shareText) {
        RafProgramFragment fragment = new RafProgramFragment();
        // With null or empty items no arguments are set, so onViewCreated skips loading and
        // reporting and the flag stays false.
        if (rafItems != null && rafItems.size() != 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("raf_items", rafItems);
            bundle.putBoolean("is_altruistic", isAltruistic);
            bundle.putString("altruistic_share_text", shareText); // share text for instant share in the altruistic view
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_raf_program_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setItems, which uses the adapter created in setupViews.
        setupViews(view);
        if (getArguments() != null) {
            // Unchecked cast of the ArrayList stored by newInstance.
            List<RafItem> items = (List<RafItem>) getArguments().getSerializable("raf_items");
            if (items != null) {
                setItems(items);
            }
            // Must be set before the report below, which picks the program type from it.
            isAltruistic = getArguments().getBoolean("is_altruistic");
            Copilot.getInstance().reportAccess.submitReport(new ReferAFriendScreenLoadEvent(isAltruistic ? RafProgramType.Altruistic : RafProgramType.ActiveProgram, true));
            // Read after setupViews has wired the share button. The click handler reads the field
            // at tap time, so it still sees this later assignment.
            altruisticShareText = getArguments().getString("altruistic_share_text");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RafProgramFragment.Callbacks) {
            // firstly check if the hosting activity implemented the interface
            listener = (RafProgramFragment.Callbacks) context;
        } else if (getParentFragment() != null && getParentFragment() instanceof RafProgramFragment.Callbacks) {
            // secondly (if no such activity) - fallback to parent fragment (if exists)
            listener = (RafProgramFragment.Callbacks) getParentFragment();
        } else {
            // Attaching fails when neither the activity nor a parent fragment implements
            // Callbacks.
            throw new RuntimeException(context.toString() + " must implement "
                    + RafProgramFragment.class.getSimpleName() + ".Callbacks");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, which is why the share and discount paths check listener for null.
        listener = null;
    }

    private void setupViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.raf_data_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new RafItemAdapter();
        // Registers one renderer per kind of row. The rewards renderer gets this fragment as its
        // callback, which routes discount requests to onDiscountRequested.
        adapter.registerRenderers(
                new HeaderRenderer(),
                new RafRewardsRenderer(getActivity(), this),
                new DynamicContentRenderer(getActivity()),
                new SpacerRenderer(),
                new AltruisticShareRenderer(),
                new WaveImageRenderer(),
                new DiscountCodesRenderer(getContext()),
                new CompanyDetailsRenderer(getActivity())
        );
        recyclerView.setAdapter(adapter);

        View shareButton = view.findViewById(R.id.raf_share_button2);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The altruistic branch works without a host. The other branch does nothing, not
                // even reporting, once the host has detached.
                if (isAltruistic) {
                    Copilot.getInstance().reportAccess.submitReport(new ShareReferralCouponEvent(RafProgramType.Altruistic));
                    NavigationHelper.share(v.getContext(), altruisticShareText);
                } else if (listener != null) {
                    Copilot.getInstance().reportAccess.submitReport(new ShareReferralCouponEvent(RafProgramType.ActiveProgram));
                    listener.onShareRequested();
                }
            }
        });
    }

    @Override
    public void onDiscountRequested(List<CreditItem> items, double value, String currencySymbol, String currencyCode) {
        if (listener != null) {
            listener.onCreditsChanged(items, value, currencySymbol, currencyCode);
        }
    }

    /**
     * Replaces the adapter's rows. Only valid after setupViews has created the adapter.
     */
    void setItems(List<RafItem> items) {
        adapter.setItems(items);
    }

    public interface Callbacks {
        /**
         * Invoked when the share button is tapped outside the altruistic program
         */
        void onShareRequested();

        /**
         * Receives the credits forwarded from the rewards list
         */
        void onCreditsChanged(List<CreditItem> items, double value, String currencySymbol, String currencyCode);
    }
}
