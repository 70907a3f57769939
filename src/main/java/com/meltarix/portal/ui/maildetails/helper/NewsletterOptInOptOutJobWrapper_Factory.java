/*
 * Builds NewsletterOptInOptOutJobWrapper objects, which take no dependencies, so create hands out
 * one shared stateless factory instead of a new one.
 */
package com.meltarix.portal.ui.maildetails.helper;

import dagger.internal.Factory;

public final class NewsletterOptInOptOutJobWrapper_Factory
    implements Factory<NewsletterOptInOptOutJobWrapper> {
    private static final NewsletterOptInOptOutJobWrapper_Factory INSTANCE = new NewsletterOptInOptOutJobWrapper_Factory();

    @Override
    public NewsletterOptInOptOutJobWrapper get() {
        // Constructs a new wrapper on every call, even though the factory itself is shared.
        return newInstance();
    }

    public static NewsletterOptInOptOutJobWrapper_Factory create() {
        return INSTANCE;
    }

    public static NewsletterOptInOptOutJobWrapper newInstance() {
        return new NewsletterOptInOptOutJobWrapper();
    }
}
