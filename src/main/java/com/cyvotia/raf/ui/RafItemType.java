package com.cyvotia.raf.ui;

/**
 * The kinds of rows of the RAF screen. The ordinal is used as the RecyclerView view type.
 */
public enum RafItemType {
    Header,
    Rewards,
    DiscountCodes,
    WaveImage,
    DynamicContent,
    AltruisticShare,
    CompanyDetails,
    Spacer
}
