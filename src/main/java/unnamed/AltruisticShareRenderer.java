/*
 * Renders AltruisticShare rows: createViewHolder inflates the share layout into a holder that
 * caches its description TextView, and bindViewHolder writes the item's description into it.
 * RafItemAdapter picks this renderer by the ordinal of the type that getItemType returns.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItemType;

public class AltruisticShareRenderer extends RafItemRenderer<AltruisticShareItem, AltruisticShareRenderer.AltruisticShareViewHolder> {

    @Override
    public AltruisticShareViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(AltruisticShareItem rafItem, AltruisticShareViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    protected RafItemType getItemType() {
        return RafItemType.AltruisticShare;
    }

    public void bindItem(AltruisticShareItem rafItem, AltruisticShareViewHolder holder) {
        holder.description.setText(rafItem.getDescription());
    }

    public AltruisticShareViewHolder inflateHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the RecyclerView, not the parent, adds the row; the
        // parent is passed only so the layout's parameters resolve.
        return new AltruisticShareViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_altruistic_share, parent, false));
    }

    static class AltruisticShareViewHolder extends RecyclerView.ViewHolder {
        private final TextView description;

        AltruisticShareViewHolder(View itemView) {
            super(itemView);
            description = itemView.findViewById(R.id.raf_share_description);
        }
    }
}
