/*
 * Shows credit items as checkable rows in a RecyclerView, capped at twelve rows. setItems sorts
 * the list by credit type and redraws it. bindItem picks the icon, background, text and enabled
 * state for each type, and wires a tap that flips the item's selected flag and reports to the
 * listener. Each position animates in on its first bind, and the animation is cleared when the row
 * leaves the window.
 */
package com.cyvotia.raf.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.utils.CheckableConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.PriceFormatter;
import unnamed.R;
import unnamed.Triple;

public class CreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnCheckedChanged listener;
    private List<CreditItem> items;
    /**
     * Highest position animated so far. NO_POSITION is -1, so position 0 animates first. setItems
     * does not reset it, so new data at positions already seen does not animate.
     */
    private int lastAnimatedPosition = RecyclerView.NO_POSITION;

    public CreditsAdapter(List<CreditItem> items, OnCheckedChanged listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered as well, then rebinds every
     * row.
     */
    public void setItems(List<CreditItem> items) {
        this.items = items;
        Collections.sort(this.items, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                return compareItems((CreditItem) (o), (CreditItem) (o1));
            }

            int compareItems(CreditItem a, CreditItem b) {
                // Orders by CreditType declaration order: ACTIVE (0), then PENDING (1), RETURNED
                // (2), CLAIMED (3) and DUMMY (4). Collections.sort is stable, so items of the same
                // type keep their relative order.
                return a.getType().ordinal() - b.getType().ordinal();
            }
        });
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raf_credit_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((ViewHolder) holder, position);
        // The cast holds because onCreateViewHolder only ever builds ViewHolder, which implements
        // PlaysAnimation.
        View view = ((PlaysAnimation) holder).getAnimatedView();
        startItemAnimation(view, position);
    }

    // Animates each position only the first time it is bound
    private void startItemAnimation(View view, int position) {
        if (position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_animation_fall_down);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * Stops any animation still running on a row that has scrolled off screen.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((PlaysAnimation) holder).stopAnimation();
    }

    private void bindItem(final ViewHolder holder, int position) {
        final CreditItem item = items.get(position);
        final Context context = holder.layout.getContext();

        boolean enabled = true;
        int background = 0;
        int drawableResId = 0;

        // Only ACTIVE rows stay enabled. PENDING and DUMMY show the value plus the formatted
        // amount, as ACTIVE does. RETURNED and CLAIMED show a fixed label at a smaller size. DUMMY
        // also gets a transparent background.
        switch (item.getType()) {
            case ACTIVE:
                drawableResId = R.drawable.ic_reward_credit_active;
                background = R.drawable.selector_reward_background;
                enabled = true;
                holder.valueText.setText(String.format("%s%s", item.getValue(), PriceFormatter.format(item.getAmount())));
                holder.valueText.setTextSize(19);
                break;
            case PENDING:
                drawableResId = R.drawable.ic_reward_pending;
                background = R.drawable.raf_reward_background_unselected;
                enabled = false;
                holder.valueText.setText(String.format("%s%s", item.getValue(), PriceFormatter.format(item.getAmount())));
                holder.valueText.setTextSize(19);
                break;
            case RETURNED:
                drawableResId = R.drawable.ic_reward_returned;
                background = R.drawable.raf_reward_background_unselected;
                enabled = false;
                holder.valueText.setText(context.getString(R.string.raf_returned));
                holder.valueText.setTextSize(12);
                break;
            case CLAIMED:
                drawableResId = R.drawable.ic_reward_claimed;
                background = R.drawable.raf_reward_background_unselected;
                enabled = false;
                holder.valueText.setText(context.getString(R.string.raf_claimed));
                holder.valueText.setTextSize(12);
                break;
            case DUMMY:
                drawableResId = R.drawable.ic_reward_credit_dummy_placeholder;
                enabled = false;
                background = android.R.color.transparent;
                holder.valueText.setText(String.format("%s%s", item.getValue(), PriceFormatter.format(item.getAmount())));
                holder.valueText.setTextSize(19);
                break;

        }

        // The click listener is set again on every bind, so it captures the item now shown in this
        // row rather than one from before recycling.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is toggled first, then its new state is copied into the item, so the
                // next bind of this position restores it.
                holder.layout.toggle();
                boolean checked = holder.layout.isChecked();
                item.setSelected(checked);
                holder.layout.setChecked(checked);
                holder.valueText.setChecked(checked);
                if (listener != null) {
                    // Passes the whole backing list, including items beyond the twelve displayed,
                    // along with the tapped item.
                    listener.onCreditChecked(items, item, checked);
                }
            }
        });
        holder.layout.setBackgroundResource(background);
        // The row and its text both follow the enabled state chosen per type. A disabled view does
        // not receive the click set above, so PENDING rows cannot be toggled.
        holder.layout.setEnabled(enabled);
        holder.valueText.setEnabled(enabled);
        // A recycled row shows the selection of the item it now shows.
        holder.layout.setChecked(item.isSelected());
        holder.valueText.setChecked(item.isSelected());
        holder.typeImage.setImageDrawable(context.getDrawable(drawableResId));

    }

    @Override
    public int getItemCount() {
        // Shows at most twelve rows. With 15 items, only the first 12 after sorting appear, yet
        // getSelectedItems still scans all 15.
        return Math.min(items.size(), 12);
    }

    public List<CreditItem> getSelectedItems() {
        List<CreditItem> selected = new ArrayList<>();
        for (CreditItem item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;

    }

    // Total amount of the selected credits; the value text is kept only when all share one description
    public Triple<Double, String, String> getSelectionSummary() {
        // With nothing selected, the result is (0.0, null, null).
        double total = 0;
        String totalText = null;
        String description = null;
        boolean single = true;
        List<CreditItem> selectedItems = getSelectedItems();
        for (CreditItem item : selectedItems) {
            total += item.getAmount();
            if (description == null) {
                description = item.getDescription();
                totalText = item.getValue();
            }
            // Each item is compared against the first item's description. For example, amounts 5
            // and 3 with descriptions A and A give (8.0, first value, A), while descriptions A and
            // B give (8.0, null, A).
            if (!description.equals(item.getDescription())) {
                single = false;
            }
        }
        if (!single) {
            totalText = null;
        }
        return Triple.of(total, totalText, description);
    }

    /**
     * Called after each tap with the backing list, the tapped item and its new checked state.
     */
    public interface OnCheckedChanged {
        void onCreditChecked(List<CreditItem> items, CreditItem creditItem, boolean isChecked);
    }

    interface PlaysAnimation {
        View getAnimatedView();

        void stopAnimation();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements PlaysAnimation {
        final CheckableConstraintLayout layout;
        final CheckedTextView valueText;
        final ImageView typeImage;

        ViewHolder(View itemView) {
            super(itemView);
            // The inflated row root must itself be a CheckableConstraintLayout, or this cast
            // fails.
            this.layout = (CheckableConstraintLayout) itemView;
            valueText = itemView.findViewById(R.id.raf_credit_value);
            typeImage = itemView.findViewById(R.id.raf_credit_type_image);
        }

        @Override
        public View getAnimatedView() {
            return layout;
        }

        @Override
        public void stopAnimation() {
            layout.clearAnimation();
        }
    }
}
