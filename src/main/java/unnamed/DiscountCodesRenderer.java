/*
 * Renders the DiscountCodes row in one of two states: an empty-state view with an explanatory text
 * when the coupon list is empty, or a nested list of coupons drawn by RafDiscountCodeAdapter. The
 * holder looks up its views once and sets up spacing between coupon rows. Each bind then switches
 * visibility and replaces the nested list's layout manager and adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItemType;

public class DiscountCodesRenderer extends RafItemRenderer<DiscountCodesItem, DiscountCodesRenderer.DiscountCodesViewHolder> {
    private final Context context;

    public DiscountCodesRenderer(Context context) {
        this.context = context;
    }

    @Override
    public DiscountCodesViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(DiscountCodesItem rafItem, DiscountCodesViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.DiscountCodes;
    }

    public void bindItem(DiscountCodesItem rafItem, DiscountCodesViewHolder holder) {
        // Only a non-null empty list selects the empty state. A null list falls to the else
        // branch, where RafDiscountCodeAdapter counts it as zero rows, so the list is shown but
        // blank. Both branches set every view's visibility because the holder may be recycled from
        // the other state.
        if (rafItem.getCoupons() != null && rafItem.getCoupons().size() == 0) {
            holder.emptyState.setVisibility(View.VISIBLE);
            holder.codesRecyclerView.setVisibility(View.GONE);
            holder.explanation.setText(context.getString(R.string.raf_your_codes_will_be_here_use_them_on_store_checkout));

        } else {
            holder.emptyState.setVisibility(View.GONE);
            holder.codesRecyclerView.setVisibility(View.VISIBLE);
            holder.codesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.codesRecyclerView.setAdapter(new RafDiscountCodeAdapter(context, rafItem.getCoupons()));
            holder.explanation.setText(R.string.raf_your_discount_codes_apply_them_on_store_checkout);
        }
    }

    public DiscountCodesViewHolder inflateHolder(ViewGroup parent) {
        return new DiscountCodesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_discount_codes, parent, false));
    }

    static class DiscountCodesViewHolder extends RecyclerView.ViewHolder {
        final View emptyState;
        final RecyclerView codesRecyclerView;
        final TextView explanation;

        DiscountCodesViewHolder(View itemView) {
            super(itemView);
            emptyState = itemView.findViewById(R.id.raf_discount_codes_empty_state);
            codesRecyclerView = itemView.findViewById(R.id.raf_discount_codes_recycler_view);
            // The spacing is 12 dp converted to pixels for this context and cast to int, which
            // drops any fractional pixel.
            codesRecyclerView.addItemDecoration(new SpacingItemDecoration((int) DimensionUtils.dpToPx(itemView.getContext(), 12)));
            explanation = itemView.findViewById(R.id.discount_code_explanation);
        }
    }
}
