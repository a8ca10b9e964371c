/*
 * Renders the DynamicContent row as a title above a nested vertical list whose rows
 * RafDynamicDataAdapter draws from the item's elements. The holder finds its views and adds
 * spacing once. Every bind sets the title and a fresh layout manager and adapter, so the nested
 * list always shows the elements of the item just bound.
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

public class DynamicContentRenderer extends RafItemRenderer<DynamicContentItem, DynamicContentRenderer.DynamicContentViewHolder> {
    private final Context context;

    public DynamicContentRenderer(Context context) {
        this.context = context;
    }

    @Override
    public DynamicContentViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(DynamicContentItem rafItem, DynamicContentViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.DynamicContent;
    }

    public void bindItem(DynamicContentItem rafItem, DynamicContentViewHolder holder) {
        // Visibility is set on every bind even though nothing in this renderer hides the list;
        // this keeps a reused holder's list shown whatever state its view was left in.
        holder.recyclerView.setVisibility(View.VISIBLE);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.recyclerView.setAdapter(new RafDynamicDataAdapter(context, rafItem.getItems()));
        holder.title.setText(rafItem.getTitle());
    }

    public DynamicContentViewHolder inflateHolder(ViewGroup parent) {
        return new DynamicContentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_dynamic_data, parent, false));
    }

    static class DynamicContentViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView recyclerView;

        DynamicContentViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.raf_dynamic_data_title);
            // This id names the nested RecyclerView; the 12 dp gap is converted to pixels and cast
            // to int, which drops any fraction.
            recyclerView = itemView.findViewById(R.id.raf_discount_dynamic_data_recycler_view);
            // Added once per holder so rebinding does not stack spacing
            recyclerView.addItemDecoration(new SpacingItemDecoration((int) DimensionUtils.dpToPx(itemView.getContext(), 12)));
        }
    }
}
