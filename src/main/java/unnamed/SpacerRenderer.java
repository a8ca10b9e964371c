/*
 * Renders Spacer rows from a layout that has nothing to fill, so binding does no work and the
 * holder keeps only its root view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItemType;

public class SpacerRenderer extends RafItemRenderer<SpacerItem, SpacerRenderer.SpacerViewHolder> {

    @Override
    public SpacerViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(SpacerItem rafItem, SpacerViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.Spacer;
    }

    /**
     * Left empty because the spacer layout carries no data; RafItemAdapter still calls it for
     * every Spacer row.
     */
    public void bindItem(SpacerItem rafItem, SpacerViewHolder holder) {
    }

    public SpacerViewHolder inflateHolder(ViewGroup parent) {
        return new SpacerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_spacer, parent, false));
    }

    static class SpacerViewHolder extends RecyclerView.ViewHolder {

        SpacerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
