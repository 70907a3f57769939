/*
 * Runs one provider lookup for the given domain and brand on its own thread and keeps the answer
 * in a volatile field, so the thread that called join() sees the written value.
 */
package com.meltarix.portal.setup;

import android.content.Context;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import java.io.IOException;

import timber.log.Timber;

/**
 * Looks up the provider of a mail domain off the calling thread (the lookup may ask the DNS for
 * the domain's mail exchangers); the result is read after join().
 */
class GetProviderThread extends Thread {

    private final Context context;
    private final String domain;
    private final AccountProviderDetector detector;
    /**
     * Stays null when the lookup threw an IOException, which is only logged.
     */
    private volatile Provider provider;

    GetProviderThread(Context context, String domain, AccountProviderDetector detector) {
        this.context = context;
        this.domain = domain;
        this.detector = detector;
    }

    @Override
    public void run() {
        try {
            // The brand is detected from the context on this worker thread, just before the
            // lookup.
            provider = detector.findProviderForDomain(domain, BrandHelper.detectBrand(context));
        } catch (IOException e) {
            Timber.w(e, "No provider found for %s", domain);
        }
    }

    Provider getProvider() {
        return provider;
    }
}
