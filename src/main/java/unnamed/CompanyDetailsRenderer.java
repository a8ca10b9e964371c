/*
 * Renders the CompanyDetails row with the item's company name and a terms link that appears only
 * when the item's terms URL is non-empty. Tapping the link reports an analytics event and then
 * opens the URL in a browser through the Context given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvotia.analytics.predifined.raf.RafTapTermsAndConditionsAnalyticsEvent;
import com.cyvotia.raf.ui.RafItemType;

public class CompanyDetailsRenderer extends RafItemRenderer<CompanyDetailsItem, CompanyDetailsRenderer.CompanyDetailsViewHolder> {
    private final Context context;

    public CompanyDetailsRenderer(Context context) {
        this.context = context;
    }

    @Override
    public CompanyDetailsViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    @Override
    public void bindViewHolder(CompanyDetailsItem rafItem, CompanyDetailsViewHolder viewHolder) {
        bindItem(rafItem, viewHolder);
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.CompanyDetails;
    }

    public void bindItem(final CompanyDetailsItem rafItem, CompanyDetailsViewHolder holder) {
        holder.companyName.setText(rafItem.getCompanyName());

        // TextUtils.isEmpty treats null and "" alike, so either one hides the link with GONE,
        // which also frees its space; a recycled holder has its visibility reset here on every
        // bind.
        holder.termsLink.setVisibility(TextUtils.isEmpty(rafItem.getTermsUrl()) ? View.GONE : View.VISIBLE);
        // The listener is replaced on each bind so that a reused holder opens the URL of the item
        // it now shows, not the URL of an earlier item.
        holder.termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Copilot.getInstance().reportAccess.submitReport(new RafTapTermsAndConditionsAnalyticsEvent(RafTapTermsAndConditionsAnalyticsEvent.TermsLocation.Footer));
                NavigationHelper.openUrlInBrowser(context, rafItem.getTermsUrl());
            }
        });
    }

    public CompanyDetailsViewHolder inflateHolder(ViewGroup parent) {
        return new CompanyDetailsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raf_item_company_details, parent, false));
    }

    static class CompanyDetailsViewHolder extends RecyclerView.ViewHolder {
        final TextView companyName;
        final TextView termsLink;

        CompanyDetailsViewHolder(View itemView) {
            super(itemView);
            companyName = itemView.findViewById(R.id.raf_company_details);
            termsLink = itemView.findViewById(R.id.raf_terms_and_conditions_link);
        }
    }
}
