/*
 * Turns a raw RafResponse, held by the ResponseHolder base as response, into one RafData.
 * mapRafData runs one parser per section and adds each section to a RafData.Builder only if it is
 * present and passes its own check; otherwise it logs the section and skips it. The reward, coupon
 * and job lists are always set, possibly empty. The built RafData is returned only when isComplete
 * holds, else null.
 */
package unnamed;

import com.cyvotia.raf.communication.responses.RewardResponse;
import com.cyvotia.raf.model.RafJob;
import com.cyvotia.raf.model.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of {@link RafResponse} to {@link RafData}
 */
public class RafDataMapper extends ResponseHolder<RafResponse, RafData> {

    public RafDataMapper(RafResponse rafResponse) {
        super(rafResponse);
    }

    /**
     * Creates {@link RafData} from the {@link RafResponse}
     * @return RafData if valid, null otherwise
     */
    public RafData mapRafData() {
        RafData.Builder builder = RafData.Builder.create();

        // A null credit (no program metadata) and a credit that fails isValid are treated the
        // same: the builder's credit is left unset and a warning is logged.
        RafCredit meta = parseProgramMetadata(response);
        if (meta != null && meta.isValid()) {
            builder.setCredit(meta);

        } else {
            Logger.warn("RafProgramMetaData is not valid and will be ignored");
        }

        // The referrer comes from general metadata, which parseDynamicTemplate reads again later.
        // A missing block therefore leaves the referrer unset here and also makes the dynamic
        // section null.
        RafReferrer generalMetadata = parseGeneralMetadata(response);
        if (generalMetadata != null && generalMetadata.isValid()) {
            builder.setReferrer(generalMetadata);

        } else {
            Logger.error("GeneralMetadata is not valid and will be ignored");
        }

        // The lists are set unconditionally because invalid entries were already dropped one by
        // one inside the parsers; an empty list here means none survived or none were sent.
        builder.setRewards(parseRewards(response));
        builder.setOffers(parseRewardCoupons(response));

        DynamicContent dynamicContent = parseDynamicTemplate(response);
        // Content built from a template whose elements all failed validation still arrives here
        // non-null, so hasItems decides whether the section is kept.
        if (dynamicContent != null && dynamicContent.hasItems()) {
            builder.setRewardSection(dynamicContent);

        } else {
            Logger.warn("Found dynamic data is not valid and will be ignored");
        }

        RafKeyValue altruisticProgram = parseAltruisticProgram(response);
        if (altruisticProgram != null && altruisticProgram.isValid()) {
            builder.setCodePair(altruisticProgram);

        } else {
            Logger.error("Found altruistic program is not valid");
        }

        // Jobs are mapped without response headers, so every job built here has a retry-after of
        // 0.
        builder.setJobs(parseJobs(response));

        RafData rafData = builder.build();
        // Null is the only failure signal; which section made the data incomplete shows only in
        // the log.
        if (rafData.isComplete()) {
            return rafData;

        } else {
            Logger.error("RafData is not valid");
            return null;
        }
    }

    /**
     * Maps each job response through RafJobMapper and keeps only the non-null jobs that pass
     * isValid; a null job list yields an empty list, never null.
     */
    private List<RafJob> parseJobs(RafResponse response) {
        List<RafJob> jobs = new ArrayList<>();

        List<RafJobResponse> jobResponses = response.getJobs();
        if (jobResponses != null) {
            for (RafJobResponse jobResponse : jobResponses) {
                RafJobMapper rafJobMapper = new RafJobMapper(jobResponse);
                RafJob job = rafJobMapper.toRafJob();
                if (job != null && job.isValid()) {
                    jobs.add(job);

                } else {
                    Logger.warn("Found pending job that is not valid and will be ignored.");
                }
            }
        }
        return jobs;
    }

    /**
     * Copies the key and value as given; whether the pair is usable is left to isValid in
     * mapRafData.
     */
    private RafKeyValue parseAltruisticProgram(RafResponse response) {
        RafKeyValue altruisticProgram = null;

        AltruisticProgramResponse altruisticProgramResponse = response.getAltruisticProgram();
        if (altruisticProgramResponse != null) {
            String key = altruisticProgramResponse.getKey();
            String value = altruisticProgramResponse.getValue();
            altruisticProgram = new RafKeyValue(key, value);
        }

        return altruisticProgram;
    }


    /**
     * Builds DynamicContent only when general metadata, its dynamic content, a template and the
     * template id "1" are all present. Example: template id "2" logs a warning and returns null,
     * while id "1" with a null element list returns content with the title and no items.
     */
    private DynamicContent parseDynamicTemplate(RafResponse response) {
        DynamicContent dynamicContent = null;
        GeneralMetadataResponse generalMetadata = response.getGeneralMetadata();

        if (generalMetadata != null) {
            DynamicContentResponse dynamicContentResponse = generalMetadata.getDynamicContent();

            if (dynamicContentResponse != null) {
                DynamicTemplateResponse templateResponse = dynamicContentResponse.getTemplate();

                // Calling equals on the literal keeps a null template id from throwing; a null id
                // is simply treated as unrecognized.
                if (templateResponse != null && "1".equals(dynamicContentResponse.getTemplateId())) {
                    String title = templateResponse.getTitle();
                    List<DynamicElement> items = new ArrayList<>();
                    List<DynamicElementResponse> dynamicElementResponses = templateResponse.getElements();
                    if (dynamicElementResponses != null) {
                        for (DynamicElementResponse raw : dynamicElementResponses) {
                            String imageUrl = raw.getImageUrl();
                            String linkUrl = raw.getLinkUrl();
                            String id = raw.getId();
                            String subtitle = raw.getSubtitle();
                            String elementTitle = raw.getTitle();
                            // The arguments follow the DynamicElement constructor order: id,
                            // title, subtitle, image URL, link URL. Each element is validated on
                            // its own, so one bad element does not drop the rest.
                            DynamicElement dynamicElement = new DynamicElement(id, elementTitle, subtitle, imageUrl, linkUrl);
                            if (dynamicElement.isValid()) {
                                items.add(dynamicElement);

                            } else {
                                Logger.warn("Dynamic element with id " + raw.getId() + " is not valid and will be ignored");
                            }
                        }

                    } else {
                        Logger.warn("Dynamic template exists, but no DynamicElement found");
                    }
                    dynamicContent = new DynamicContent(title, items);

                } else {
                    Logger.warn("Unrecognized dynamic template id = " + dynamicContentResponse.getTemplateId() + "" +
                            " will be ignored");
                }

            } else {
            Logger.info("No dynamic content found in response");
            }
        } else {
            Logger.error("General meta data is missing, unable to generate dynamic content");
        }
        return dynamicContent;
    }

    /**
     * Builds one RewardCoupon per raw entry and keeps those that pass isValid; a null coupon list
     * yields an empty list.
     */
    private List<RewardCoupon> parseRewardCoupons(RafResponse response) {
        List<RewardCoupon> offers = new ArrayList<>();

        if (response.getRewardCoupons() != null) {
            for (RewardCouponResponse raw : response.getRewardCoupons()) {
                String currencySymbol = raw.getCurrencySymbol();
                String title = raw.getTitle();
                String code = raw.getCode();
                double amount = raw.getAmount();
                RewardCoupon rewardCoupon = new RewardCoupon(amount, currencySymbol, title, code);

                if (rewardCoupon.isValid()) {
                    offers.add(rewardCoupon);

                } else {
                    Logger.warn("Found reward coupon is not valid and will be ignored");
                }
            }
        }

        return offers;
    }

    /**
     * Maps each raw reward's status to a Reward.Type: Available to Active, Pending to Pending,
     * Claimed to Claimed, and Canceled to Returned. Any other status leaves the type null, and
     * isValid alone then decides whether the reward is kept or dropped.
     */
    private List<Reward> parseRewards(RafResponse response) {
        List<Reward> rewards = new ArrayList<>();

        if (response.getRewards() != null) {
            for (RewardResponse raw : response.getRewards()) {
                RewardResponse.RewardStatusResponse statusRaw = raw.getStatus();
                Reward.Type type = null;
                // A missing or unknown status arrives as null and is read as Unknown.
                switch (statusRaw != null ? statusRaw : RewardResponse.RewardStatusResponse.Unknown) {
                    case Available:
                        type = Reward.Type.Active;
                        break;
                    case Pending:
                        type = Reward.Type.Pending;
                        break;
                    case Claimed:
                        type = Reward.Type.Claimed;
                        break;

                    case Canceled:
                        type = Reward.Type.Returned;
                        break;

                    // Any status not listed above, including Unknown, lands here with type still
                    // null.
                    default:
                        break;
                }

                Reward reward = new Reward(raw.getId(), raw.getValue(), type, raw.getCurrencySymbol(), raw.getCurrencyCode());
                if (reward.isValid()) {
                    rewards.add(reward);

                } else {
                    Logger.warn("Reward with id " + reward.getCode() + " is not valid and will be ignored");
                }
            }
        }

        return rewards;
    }

    /**
     * Builds the referrer from the general metadata's id, name and email, in that order; no field
     * is checked here.
     */
    private RafReferrer parseGeneralMetadata(RafResponse response) {
        RafReferrer generalMetadata = null;

        GeneralMetadataResponse generalMetadataResponse = response.getGeneralMetadata();
        if (generalMetadataResponse != null) {
            generalMetadata = new RafReferrer(
                    generalMetadataResponse.getId(),
                    generalMetadataResponse.getName(),
                    generalMetadataResponse.getEmail());
        }

        return generalMetadata;
    }

    /**
     * A program block without details still yields a credit, with null currency and amount 0, so
     * isValid in mapRafData decides whether that credit is accepted.
     */
    private RafCredit parseProgramMetadata(RafResponse response) {
        RafCredit meta = null;

        ProgramMetadataResponse programMetadata = response.getProgramMetadata();
        if (programMetadata != null) {
            String currency = null;
            double amount = 0;

            ProgramMetadataDetailsResponse details = programMetadata.getDetails();
            if (details != null) {
                currency = details.getCurrency();
                amount = details.getAmount();
            }

            meta = new RafCredit(
                    programMetadata.getId(),
                    programMetadata.getTitle(),
                    currency,
                    amount,
                    programMetadata.getDescription()
            );
        }
        return meta;
    }
}
