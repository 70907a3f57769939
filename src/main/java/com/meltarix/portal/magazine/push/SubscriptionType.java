/*
 * Maps each subscription kind to the fixed string that the news service calls send as the
 * subscriptionType query value.
 */
package com.meltarix.portal.magazine.push;

/**
 * Kind of news subscription: a notification for every breaking news item, only the badge on the
 * news tab, or none. Stored by ordinal (MagazinePreferenceManager): keep the order.
 */
public enum SubscriptionType {
    NOTIFICATION("notification"),
    NEWS_BADGE("badge"),
    NOT_SUBSCRIBED("");

    /**
     * Fixed for each constant when it is declared; nothing changes it later.
     */
    private final String stringType;

    SubscriptionType(final String stringType) {
        this.stringType = stringType;
    }

    /**
     * @return the type as the news service expects it
     */
    public String getStringType() {
        return stringType;
    }
}
