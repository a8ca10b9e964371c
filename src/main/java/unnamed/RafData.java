/*
 * Gathers referral state into one serializable value: referrer, credit, reward and offer lists, a
 * dynamic reward section, a code pair and jobs. The constructor is private, so instances come only
 * from the nested Builder, and any field may be null. The query methods test for presence only and
 * never call the parts' own isValid.
 */
package unnamed;

import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.Reward;
import com.cyvotia.raf.model.ValidatableModel;

import java.io.Serializable;
import java.util.List;

public class RafData implements ValidatableModel, Serializable {

    private final RafReferrer referrer;
    private final RafCredit credit;
    private final List<Reward> rewards;
    private final List<RewardCoupon> offers;
    private final DynamicContent rewardSection;
    private final RafKeyValue codePair;
    private final List<RafJob> jobs;


    /**
     * The code pair arrives as the parameter named pair and is stored in codePair; build must pass
     * arguments in this exact order.
     */
    private RafData(RafReferrer referrer, RafCredit credit, List<Reward> rewards, List<RewardCoupon> offers, DynamicContent rewardSection, RafKeyValue pair, List<RafJob> jobs) {
        this.referrer = referrer;
        this.credit = credit;
        this.rewards = rewards;
        this.offers = offers;
        this.rewardSection = rewardSection;
        this.codePair = pair;
        this.jobs = jobs;
    }

    public RafReferrer getReferrer() {
        return referrer;
    }

    public RafCredit getCredit() {
        return credit;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public DynamicContent getRewardSection() { return rewardSection; }

    public List<RewardCoupon> getOffers() { return this.offers; }

    public RafKeyValue getCodePair() { return this.codePair; }

    public List<RafJob> getJobs() { return jobs; }

    /**
     * Tests for null only, so a credit that fails RafCredit.isValid, such as one with amount 0,
     * still counts as present.
     */
    public boolean hasNoCredit() { return  this.credit == null; }

    /**
     * True when either list has at least one entry; for example, null rewards with one offer gives
     * true, while two empty lists give false.
     */
    public boolean hasRewards () {

        boolean hasRewards = this.getRewards()!= null && this.getRewards().size() != 0;
        boolean hasOffers = this.getOffers()!= null && this.getOffers().size() != 0;

        return hasRewards || hasOffers;
    }

    /**
     * Requires a referrer and a code pair but ignores credit, rewards and jobs; a referrer with an
     * empty name or a pair with an empty key still counts.
     */
    public boolean isComplete() {
        return this.referrer != null && this.codePair != null;
    }

    /**
     *
     * Model Builder
     */
    public static final class Builder {

        private RafReferrer referrer;
        private RafCredit credit;
        private RafKeyValue codePair;
        private List<Reward> rewards;
        private List<RewardCoupon> offers;
        private DynamicContent rewardSection;
        private List<RafJob> jobs;

        private Builder(){}

        public static Builder create() {
            return new Builder();
        }

        public Builder setReferrer(RafReferrer referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder setCredit(RafCredit credit) {
            this.credit = credit;
            return this;
        }

        public Builder setCodePair(RafKeyValue codePair) {
            this.codePair = codePair;
            return this;
        }

        public Builder setRewards(List<Reward> rewards) {
            this.rewards = rewards;
            return this;
        }

        public Builder setOffers(List<RewardCoupon> offers) {
            this.offers = offers;
            return this;
        }

        public Builder setRewardSection(DynamicContent rewardSection) {
            this.rewardSection = rewardSection;
            return this;
        }

        public Builder setJobs(List<RafJob> jobs) {
            this.jobs = jobs;
            return this;
        }

        /**
         * The lists are passed by reference, so the built RafData shares them with the builder and
         * with whoever supplied them.
         */
        public RafData build() {
            return new RafData(referrer, credit, rewards, offers, rewardSection, codePair, jobs);
        }
    }
}
