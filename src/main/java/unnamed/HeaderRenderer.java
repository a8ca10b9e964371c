/*
 * Renders the Header row: it inflates the program header layout, caches its single TextView in the
 * holder, and on each bind writes the item's header text into it. RafItemAdapter reaches it
 * through the ordinal of RafItemType.Header.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.raf.ui.RafItemType;

public class HeaderRenderer extends RafItemRenderer<HeaderItem, HeaderRenderer.HeaderViewHolder> {

    @Override
    public HeaderViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(HeaderItem rafItem, HeaderViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.Header;
    }

    public void bindItem(HeaderItem rafItem, HeaderViewHolder holder) {
        // The text is set on every bind because a recycled holder still shows the text of the last
        // item it held.
        holder.headerText.setText(rafItem.getHeaderText());
    }

    public HeaderViewHolder inflateHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_program_header, parent, false));
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.raf_header_text);
        }
    }
}
