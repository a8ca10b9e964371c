/*
 * Lists DynamicElement entries as rows, each with an image, two texts, an optional auxiliary text
 * and an optional details button. Each bind maps fields onto views as follows: the id goes to
 * title, the title to description, and the link URL to the auxiliary text. Picasso loads the
 * subtitle as the image. The image URL drives the details button, whose tap reports an event and
 * opens that URL in a browser.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RafDynamicDataAdapter extends RecyclerView.Adapter<RafDynamicDataAdapter.DynamicDataViewHolder> {
    private final Context context;
    private final List<DynamicElement> items;

    public RafDynamicDataAdapter(Context context, List<DynamicElement> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DynamicDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DynamicDataViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_single_dynamic_data, parent, false));
    }

    @Override
    public void onBindViewHolder(DynamicDataViewHolder holder, final int position) {
        final DynamicElement element = items.get(position);

        // The details button is shown only for a non-empty image URL, with null counted as empty.
        // The listener is attached either way, but a GONE view receives no taps.
        boolean hasDetails = !TextUtils.isEmpty(element.getImageUrl());
        holder.detailsButton.setVisibility(hasDetails ? View.VISIBLE : View.GONE);

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position reported is the one captured at bind time; it is not read again
                // when the tap happens.
                Copilot.getInstance().reportAccess.submitReport(new DynamicContentItemTapEvent(element.getId(), element.getImageUrl(), position));

                NavigationHelper.openUrlInBrowser(context, element.getImageUrl());
            }
        });
        holder.title.setText(element.getId());
        holder.description.setText(element.getTitle());
        // INVISIBLE rather than GONE keeps the auxiliary text's space in the row's layout when
        // there is no link URL.
        holder.auxiliaryText.setVisibility(TextUtils.isEmpty(element.getLinkUrl()) ? View.INVISIBLE : View.VISIBLE);
        holder.auxiliaryText.setText(element.getLinkUrl());

        // The placeholder drawable is shown while Picasso loads the image from the subtitle value.
        Picasso.get().load(element.getSubtitle()).placeholder(R.drawable.ic_dynamic_image_placeholder).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DynamicDataViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView description;
        private final TextView title;
        private final TextView auxiliaryText;
        private final View detailsButton;

        DynamicDataViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.raf_dynamic_data_image);
            description = view.findViewById(R.id.raf_dynamic_data_description);
            title = view.findViewById(R.id.raf_dynamic_data_title);
            auxiliaryText = view.findViewById(R.id.raf_dynamic_data_auxiliary_text);
            detailsButton = view.findViewById(R.id.raf_dynamic_data_details);
        }
    }
}
