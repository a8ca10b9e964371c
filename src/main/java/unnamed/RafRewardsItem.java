package unnamed;

import com.cyvotia.raf.model.Reward;
import com.cyvotia.raf.ui.RafItem;
import com.cyvotia.raf.ui.RafItemType;

import java.util.List;

/**
 * The rewards card: counts, the rewards themselves, the terms link and the credit that the
 * placeholder cells show. Values are read from the data on each call.
 */
public class RafRewardsItem implements RafItem {
    private final RafData rafData;

    public RafRewardsItem(RafData rafData) {
        this.rafData = rafData;
    }

    public List<Reward> getRewards() {
        return rafData.getRewards();
    }

    public int getActiveRewardsCount() {
        return countRewards(Reward.Type.Active);
    }

    public int getPendingRewardsCount() {
        return countRewards(Reward.Type.Pending);
    }

    /**
     * The same terms URL the company details row opens.
     */
    public String getTermsUrl() {
        return rafData.getReferrer().getEmail();
    }

    /**
     * The sum of the amounts of the active rewards, reported when a credit is tapped.
     */
    public double getAvailableRewardsSum() {
        double sum = 0;
        List<Reward> rewards = rafData.getRewards();
        if (rewards != null) {
            for (Reward reward : rewards) {
                if (reward.getType() == Reward.Type.Active) {
                    sum += reward.getAmount();
                }
            }
        }
        return sum;
    }

    /**
     * True when there is no program credit, so the card shows no placeholder cells.
     */
    public boolean isNoSale() {
        return rafData.hasNoCredit();
    }

    /**
     * The credit amount shown by the placeholder cells; 0 without a credit.
     */
    public double getDummyAmount() {
        return rafData.getCredit() != null ? rafData.getCredit().getAmount() : 0;
    }

    /**
     * The currency shown before the amount in the placeholder cells; null without a credit.
     */
    public String getDummyTitle() {
        return rafData.getCredit() != null ? rafData.getCredit().getCurrency() : null;
    }

    @Override
    public RafItemType getItemType() {
        return RafItemType.Rewards;
    }

    private int countRewards(Reward.Type type) {
        int count = 0;
        List<Reward> rewards = rafData.getRewards();
        if (rewards != null) {
            for (Reward reward : rewards) {
                if (reward.getType() == type) {
                    count++;
                }
            }
        }
        return count;
    }
}
