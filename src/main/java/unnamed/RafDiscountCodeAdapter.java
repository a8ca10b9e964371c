/*
 * Lists coupons as rows, each showing a title, an amount prefixed by its currency symbol, and a
 * copy button. Each bind fills the views for the coupon at that position and replaces the button's
 * listener. The listener reports an analytics event, puts the row's shown title on the clipboard
 * and confirms with a toast. A null coupon list counts as zero rows.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RafDiscountCodeAdapter extends RecyclerView.Adapter<RafDiscountCodeAdapter.DiscountCodeViewHolder> {
    private final Context context;
    private final List<RewardCoupon> coupons;

    public RafDiscountCodeAdapter(Context context, List<RewardCoupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public DiscountCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountCodeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_single_discount_code, parent, false));
    }

    @Override
    public void onBindViewHolder(DiscountCodeViewHolder holder, int position) {
        final RewardCoupon coupon = coupons.get(position);

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Copilot.getInstance().reportAccess.submitReport(new CopyRewardCouponCodeEvent(coupon.getAmount(), coupon.getCode()));

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip's label is the discount-code string resource, and its text is whatever
                // codeTitle shows, which this bind set from coupon.getTitle() rather than from the
                // code sent in the event.
                ClipData clip = ClipData.newPlainText(view.getContext().getString(R.string.raf_discount_code),
                        holder.codeTitle.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, context.getString(R.string.raf_copied_to_clipboard), Toast.LENGTH_LONG).show();
            }
        });

        holder.codeTitle.setText(coupon.getTitle());
        // The symbol is placed directly before the formatted amount with no space between them; a
        // null symbol is printed by %s as the text "null".
        holder.codeValue.setText(String.format("%s%s", coupon.getCurrencySymbol(),
                PriceFormatter.format(coupon.getAmount())));
    }

    @Override
    public int getItemCount() {
        // Guards against the null list that DiscountCodesRenderer passes when the offers are null.
        // With zero rows onBindViewHolder is never called, so the get there never meets a null
        // list.
        return coupons != null ? coupons.size() : 0;
    }

    static class DiscountCodeViewHolder extends RecyclerView.ViewHolder {
        final View copyButton;
        final TextView codeValue;
        final TextView codeTitle;

        DiscountCodeViewHolder(View view) {
            super(view);
            copyButton = view.findViewById(R.id.raf_copy_discount_code_button);
            codeValue = view.findViewById(R.id.raf_discount_code_value);
            codeTitle = view.findViewById(R.id.raf_discount_code);
        }
    }
}
