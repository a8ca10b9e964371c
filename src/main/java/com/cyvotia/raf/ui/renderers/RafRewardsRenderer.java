/*
 * Renders a rewards row in a RecyclerView list: it inflates the row once, then on each bind fills
 * a text with the active and pending reward counts, wires the terms and discount buttons, and
 * fills a four-column credit grid through a new CreditsAdapter. Checking or unchecking a credit
 * reports analytics and resets the discount button from the adapter's selection summary. Tapping
 * the button reports analytics and passes the checked credits and total to the callback. The
 * adapter sits in a field shared by all listeners, which read it when they fire, so they use the
 * adapter from the latest bind.
 */
package com.cyvotia.raf.ui.renderers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.analytics.predifined.raf.RafTapTermsAndConditionsAnalyticsEvent;
import com.cyvotia.raf.model.Reward;
import com.cyvotia.raf.ui.CreditItem;
import com.cyvotia.raf.ui.CreditsAdapter;
import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.RafItemRenderer;
import unnamed.NavigationHelper;
import unnamed.GetDiscountTapEvent;
import unnamed.RewardCreditTapEvent;
import unnamed.Copilot;
import unnamed.DimensionUtils;
import unnamed.PriceFormatter;
import unnamed.RafRewardsItem;
import unnamed.GridSpacingItemDecoration;
import unnamed.Triple;

public class RafRewardsRenderer extends RafItemRenderer {
    private final Context context;
    private final RafRewardsCallback callback;
    /**
     * Replaced on every bindRewards call; the listeners set in bindRewards read this field only
     * when they fire, not when they are created.
     */
    private CreditsAdapter creditsAdapter;

    /**
     * Delegates to inflateViewHolder, so every holder this renderer produces is its own ViewHolder
     * type.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    /**
     * The item must be a RafRewardsItem and the holder one made by createViewHolder; any other
     * type makes these casts throw ClassCastException.
     */
    @Override
    public void bindViewHolder(RafItem item, RecyclerView.ViewHolder holder) {
        bindRewards((RafRewardsItem) item, (ViewHolder) holder);
    }

    /**
     * Receives the checked credits together with the adapter's total, currency symbol and currency
     * code when the discount button is tapped.
     */
    public interface RafRewardsCallback {
        void onDiscountRequested(List<CreditItem> selectedCredits, double total, String currencySymbol, String currencyCode);
    }

    public RafRewardsRenderer(Context context, RafRewardsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void bindRewards(final RafRewardsItem rafRewards, final ViewHolder holder) {
        int activeRewardsNumber = rafRewards.getActiveRewardsCount();
        int pendingRewardsNumber = rafRewards.getPendingRewardsCount();

        String rewardsNumberText;
        // Example: 2 active and 1 pending gives both formatted strings joined by a spaced bar; 2
        // and 0 gives only the active string; 0 and 0 falls back to the no-rewards text.
        if (activeRewardsNumber != 0 && pendingRewardsNumber != 0) {
            rewardsNumberText = String.format("%s   |   %s",
                    String.format(context.getString(R.string.raf_active_rewards), activeRewardsNumber),
                    String.format(context.getString(R.string.raf_pending_rewards), pendingRewardsNumber));
        } else if (activeRewardsNumber != 0) {
            rewardsNumberText = String.format(context.getString(R.string.raf_active_rewards), activeRewardsNumber);
        } else if (pendingRewardsNumber != 0) {
            rewardsNumberText = String.format(context.getString(R.string.raf_pending_rewards), pendingRewardsNumber);
        } else {
            rewardsNumberText = context.getString(R.string.raf_no_rewards_yet);
        }
        holder.numberValue.setText(rewardsNumberText);
        // TextUtils.isEmpty is true for both null and "", so the terms button is hidden unless a
        // URL is present.
        holder.termsApplyButton.setVisibility(TextUtils.isEmpty(rafRewards.getTermsUrl()) ? View.GONE: View.VISIBLE);

        holder.termsApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openUrlInBrowser(context, rafRewards.getTermsUrl());
                Copilot.getInstance().reportAccess.submitReport(new RafTapTermsAndConditionsAnalyticsEvent(RafTapTermsAndConditionsAnalyticsEvent.TermsLocation.Rewards));
            }
        });

        holder.getDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is read at tap time: first is the total, second the currency symbol,
                // third the currency code.
                Triple<Double, String, String> summary = creditsAdapter.getSelectionSummary();
                Double total = summary.first;
                String currencySymbol = summary.second;
                String currencyCode = summary.third;
                Copilot.getInstance().reportAccess.submitReport(new GetDiscountTapEvent(total, currencyCode));
                callback.onDiscountRequested(creditsAdapter.getSelectedItems(), total, currencySymbol, currencyCode);
            }
        });

        // The new adapter below starts with nothing selected, so a rebound button starts as in the
        // layout.
        holder.getDiscountButton.setEnabled(false);
        holder.getDiscountButton.setText(context.getString(R.string.raf_get_discount_no_value));

        // Build credit adapter
        creditsAdapter = new CreditsAdapter(new ArrayList<CreditItem>(), new CreditsAdapter.OnCheckedChanged() {
            @Override
            public void onCreditChecked(List<CreditItem> selectedItems, CreditItem item, boolean isChecked) {
                Triple<Double, String, String> summary = creditsAdapter.getSelectionSummary();
                double total = summary.first;
                String currencySymbol = summary.second;

                Copilot.getInstance().reportAccess.submitReport(new RewardCreditTapEvent(item.getAmount(), isChecked, item.getDescription(), rafRewards.getAvailableRewardsSum()));
                // Three states: a nonzero total with a currency symbol enables the button and shows
                // the symbol and formatted total. A nonzero total without one enables it with the
                // plain text. A zero total disables it. Analytics is reported first, on both check
                // and uncheck.
                if (total != 0 && !TextUtils.isEmpty(currencySymbol)) {
                    holder.getDiscountButton.setEnabled(true);
                    holder.getDiscountButton.setText(String.format(
                            context.getString(R.string.raf_get_discount_with_value),
                            currencySymbol, PriceFormatter.format(total)
                    ));
                } else {
                    holder.getDiscountButton.setEnabled(total != 0);
                    holder.getDiscountButton.setText(context.getString(R.string.raf_get_discount_no_value));
                }
            }
        });
        // The adapter is attached while still empty; the credits are handed to it only at the end
        // of this method.
        holder.recyclerView.setAdapter(creditsAdapter);

        // Fill credits list
        List<Reward> rewards = rafRewards.getRewards();
        List<CreditItem> items = new ArrayList<>();
        if (rewards != null) {
            for (Reward reward : rewards) {
                // Stays null when the reward type matches none of the four cases, and the credit
                // is still added with that null type.
                CreditItem.CreditType creditType = null;

                final Reward.Type rewardType = reward.getType();
                // A null reward type makes this switch throw NullPointerException.
                switch (rewardType) {
                    case Active:
                        creditType = CreditItem.CreditType.ACTIVE;
                        break;
                    case Returned:
                        creditType = CreditItem.CreditType.RETURNED;
                        break;
                    case Pending:
                        creditType = CreditItem.CreditType.PENDING;
                        break;
                    case Claimed:
                        creditType = CreditItem.CreditType.CLAIMED;
                        break;
                }

                items.add(new CreditItem(
                        reward.getCode(),
                        reward.getAmount(),
                        reward.getDescription(),
                        reward.getTitle(),
                        creditType));
            }
        }

        // No sales flags
        holder.noSaleFlags.setVisibility((rafRewards.isNoSale()) ? View.VISIBLE : View.GONE);

        // Example: 0 real credits gets 8 placeholders, 5 gets 3 (total 8), 9 gets 3 (total 12).
        // With 8 it still adds 4 (total 12), since the do-while adds one before its first check.
        // The 4 matches the grid's span count.
        if (!rafRewards.isNoSale()) {
            // Pad with placeholder credits until the grid has full rows and at least two of them
            do {
                items.add(
                        new CreditItem(null, rafRewards.getDummyAmount(), null, rafRewards.getDummyTitle(), CreditItem.CreditType.DUMMY)
                );
            } while ((items.size() % 4) != 0 || items.size() < 8);
        }
        // Only now does the adapter get the real credits and any placeholders.
        creditsAdapter.setItems(items);
    }

    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    public RafRewardsRenderer.ViewHolder inflateViewHolder(ViewGroup parent) {
        return new RafRewardsRenderer.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.raf_item_rewards, parent, false));
    }

    /**
     * Looks up the row's views and sets up the grid once per inflated view, so each bind only
     * changes content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView numberValue;
        final RecyclerView recyclerView;
        final Button getDiscountButton;
        final View termsApplyButton;
        final ImageView noSaleFlags;

        ViewHolder(View v) {
            super(v);
            numberValue = v.findViewById(R.id.raf_rewards_number_value);

            recyclerView = v.findViewById(R.id.raf_rewards_recycler_view);
            getDiscountButton = v.findViewById(R.id.raf_rewards_get_discount_button);
            termsApplyButton = v.findViewById(R.id.raf_rewards_terms_apply_button);
            noSaleFlags = v.findViewById(R.id.raf_rewards_no_sale_flags);

            final Context context = v.getContext();
            // The span count of 4 must match the modulus in the padding loop in bindRewards, or
            // padded rows come out uneven.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            // Both spacings are converted from dp to pixels and truncated to int.
            recyclerView.addItemDecoration(
                    new GridSpacingItemDecoration((int) DimensionUtils.dpToPx(context, 16), (int) DimensionUtils.dpToPx(context, 12))
            );
            // Keeps the inner grid from scrolling on its own so it scrolls with the outer list.
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Reports the row type this renderer handles.
     */
    @Override
    public RafItemType getItemType() {
        return RafItemType.Rewards;
    }
}
