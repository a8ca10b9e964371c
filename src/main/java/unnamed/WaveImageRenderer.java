/*
 * Renders WaveImage rows from a fixed wave layout. The renderer is typed on SpacerItem, so the
 * item at a WaveImage position must be a SpacerItem for the cast in bindViewHolder's bridge method
 * to pass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItemType;

public class WaveImageRenderer extends RafItemRenderer<SpacerItem, WaveImageRenderer.WaveImageViewHolder> {

    @Override
    public WaveImageViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(SpacerItem rafItem, WaveImageViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.WaveImage;
    }

    /**
     * There is nothing to bind, because no view in the wave layout depends on the item.
     */
    public void bindItem(SpacerItem rafItem, WaveImageViewHolder holder) {
    }

    public WaveImageViewHolder inflateHolder(ViewGroup parent) {
        return new WaveImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_wave, parent, false));
    }

    static class WaveImageViewHolder extends RecyclerView.ViewHolder {

        WaveImageViewHolder(View view) {
            super(view);
        }
    }
}
