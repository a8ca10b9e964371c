/*
 * Shows the altruistic program's share screen. newInstance copies the value and key of the data's
 * code pair into arguments as share text and description. onCreateView reads them back, shows the
 * description and reports a screen-load event. The share button then reports a share event and
 * hands the stored text to the share helper. The text sits in a field filled in onCreateView so
 * the click handler set in onViewCreated can read it; without arguments it stays null and only an
 * error is logged.
 */
package com.cyvotia.raf.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvotia.analytics.predifined.raf.RafProgramType;

import unnamed.Logger;
import unnamed.NavigationHelper;
import unnamed.RafData;
import unnamed.R;
import unnamed.ReferAFriendScreenLoadEvent;
import unnamed.Copilot;
import unnamed.ShareReferralCouponEvent;

public class RafAltruisticShareNoBalanceFragment extends Fragment {
    private String shareText;

    public static RafAltruisticShareNoBalanceFragment newInstance(RafData rafData) {
        RafAltruisticShareNoBalanceFragment fragment = new RafAltruisticShareNoBalanceFragment();
        Bundle args = new Bundle();
        args.putString("share_text", rafData.getCodePair().getValue());
        args.putString("altruistic_share_description", rafData.getCodePair().getKey()); // free text to display in the UI
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raf_altruistic_share, container, false);
        if (getArguments() != null) {
            this.shareText = getArguments().getString("share_text");
            String description = getArguments().getString("altruistic_share_description");
            TextView descriptionView = view.findViewById(R.id.raf_share_description);
            descriptionView.setText(description);
        } else {
            Logger.error("Cannot find share text for altruistic program (fragmentArguments)");
        }
        // Runs even when arguments are missing, and runs again each time the view is recreated.
        Copilot.getInstance().reportAccess.submitReport(new ReferAFriendScreenLoadEvent(RafProgramType.Altruistic, false));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.raf_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Copilot.getInstance().reportAccess.submitReport(new ShareReferralCouponEvent(RafProgramType.Altruistic));
                NavigationHelper.share(v.getContext(), shareText);
            }
        });
    }
}
