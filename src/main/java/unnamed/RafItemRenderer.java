package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

/**
 * @param <M> the type of the item to be rendered
 * @param <VH> the ViewHolder type used for this item
 */
public abstract class RafItemRenderer<M extends RafItem, VH extends RecyclerView.ViewHolder> {

    /**
     * Provide a reference to the type of views you are using
     * (custom ViewHolder)
     * @param parent {@link ViewGroup}'s parent view
     * @return {@link RecyclerView.ViewHolder}
     */
    public abstract VH createViewHolder(ViewGroup parent);

    /**
     * Get {@link RafItemType}
     * @return {@link RafItemType}
     */
    protected abstract RafItemType getItemType();

    /**
     * Bind to given {@link #createViewHolder(ViewGroup)}
     * @param item {@link RafItem}
     * @param viewHolder {@link RecyclerView.ViewHolder}
     */
    public abstract void bindViewHolder(M item, VH viewHolder);
}
