/*
 * Drives a list of mixed row types: each item's RafItemType ordinal is its view type, and that
 * ordinal keys the renderer that creates and binds holders for it. Renderers must be registered
 * before the list is shown, because creating or binding a type with no renderer throws.
 */
package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItem;

import java.util.ArrayList;
import java.util.List;

public class RafItemAdapter extends RecyclerView.Adapter {
    private final List<RafItem> items = new ArrayList<>();
    private final SparseArray<RafItemRenderer> renderers = new SparseArray<>();

    public void setItems(List<RafItem> rafItemList) {
        // Copies the given items into its own list and redraws every row; a null argument makes
        // addAll throw after the old items are already cleared.
        items.clear();
        items.addAll(rafItemList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RafItemRenderer rafItemRenderer = renderers.get(viewType);
        if (rafItemRenderer == null) {
            throw new RuntimeException("Renderer not supported for viewType = " + viewType + " Currently have "
                    + renderers.size() + " rendereres");
        }
        return rafItemRenderer.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RafItemRenderer rafItemRenderer = renderers.get(getItemViewType(position));
        if (rafItemRenderer != null) {
            // Raw types skip compile-time checks, so an item whose class differs from the
            // renderer's item type fails with ClassCastException at bind time.
            rafItemRenderer.bindViewHolder(items.get(position), holder);
        } else {
            throw new RuntimeException("Renderer not supported");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType().ordinal();
    }

    public void registerRenderers(RafItemRenderer... rafItemRenderers) {
        for (RafItemRenderer rafItemRenderer : rafItemRenderers) {
            int type = rafItemRenderer.getItemType().ordinal();
            // The first renderer registered for a type wins; later renderers with the same type
            // are ignored without notice.
            if (renderers.get(type) == null) {
                renderers.put(type, rafItemRenderer);
            }
        }
    }
}
