/*
 * Resolves the mail server settings (a Provider) for an e-mail domain. findProviderForDomain
 * lowercases the domain and tries three sources in order. First comes the provider list, parsed
 * once from the raw JSON resource and cached in a static map shared by all instances. Next come
 * the MX hosts returned by MxLookupExecutor, matched against that same list. Last comes a fixed
 * domain chosen by the app brand. Every list lookup goes through getProviderForDomain, which tries
 * an exact key first and then wildcard entries. Breadcrumbs go to the crash manager at the start
 * and whenever the list or an MX host gives a hit.
 */
package com.meltarix.portal.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * Auto-discover server settings based on the domain name.
 * -> our own provider list, remote check of MX records and a default provider based on the app's brand.
 */
public class AccountProviderDetector {
    public static final String DEFAULT_GMX_DOMAIN = "gmx.de";
    public static final String DEFAULT_WEB_DE_DOMAIN = "web.de";
    public static final String DEFAULT_MAIL_COM_DOMAIN = "mail.com";
    public static final String DEFAULT_EUE_DOMAIN = "*.kundenserver.de";
    /**
     * Static, so the parsed list is shared by all instances and filled by the first loadProviders
     * call; keys are each provider's domain field, wildcard entries included.
     */
    private static Map<String, Provider> providerMap;
    private final Resources resources;
    private final MxLookupExecutor mxLookupExtractor;
    private final CrashManager crashManager;

    public AccountProviderDetector(Resources resources, ConnectivityManager connectivityManager) {
        this.resources = resources;
        // Without a ConnectivityManager no MX lookup is possible, so findProviderByMxRecord
        // returns null at once and the search falls straight through to the brand default.
        mxLookupExtractor = connectivityManager != null ?
                new MxLookupExecutor(connectivityManager) : null;
        crashManager = ComponentProvider.getApplicationComponent().getCrashManager();
    }

    /**
     * Find the provider by using multiple approaches:
     * 1. domain lookup in local provider file
     * 2. get the mx records of the domain and look them up in the local provider file
     * 3. return a pre-defined provider based on the app's brand
     */
    public Provider findProviderForDomain(String domain, int appBrand) throws IOException {
        crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG,
                new Date(),
                Type.DEFAULT,
                "findProviderForDomain()",
                "login",
                Collections.singletonMap("domain", domain)));

        // Locale.ROOT keeps key matching independent of the device locale, e.g. "GMX.DE" becomes
        // "gmx.de"; a null domain stays null and matches no wildcard entry in the local list.
        final String lowerCaseDomain = domain != null ? domain.toLowerCase(Locale.ROOT) : null;
        Provider provider = getProviderForDomain(lowerCaseDomain);
        if (provider != null) {
            crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG,
                    new Date(),
                    Type.DEFAULT,
                    "findProviderForDomain() - local provider found",
                    "login",
                    Collections
                            .singletonMap("provider", provider.toString())));
            return provider;
        }

        // An IOException from the MX step (no connection, DNS network error or time-out) leaves
        // this method, so the brand default below is reached only when the lookup found no match
        // or failed with some other exception.
        provider = findProviderByMxRecord(lowerCaseDomain);
        if (provider != null) {
            return provider;
        }

        // Can still be null for an unknown brand or when the brand's domain is missing from the
        // list.
        return getDefaultProviderForAppBrand(appBrand);
    }

    @SuppressLint("SwitchIntDef")
    private Provider getDefaultProviderForAppBrand(int appBrand) {
        Provider provider;
        // Brands 0 to 3 map to the domain constants above; the EUE default is looked up by its
        // literal key "*.kundenserver.de", so it hits only if the list holds that exact wildcard
        // entry.
        switch (appBrand) {
            case 0:
                provider = getProviderForDomain(DEFAULT_GMX_DOMAIN);
                break;
            case 1:
                provider = getProviderForDomain(DEFAULT_WEB_DE_DOMAIN);
                break;
            case 2:
                provider = getProviderForDomain(DEFAULT_MAIL_COM_DOMAIN);
                break;
            case 3:
                provider = getProviderForDomain(DEFAULT_EUE_DOMAIN);
                break;
            default:
                provider = null;
                break;
        }

        return provider;
    }


    /**
     * Load the supported providers list from the JSON resource {@code R.raw.providers}
     *
     * @return A {@code Map} with all possible providers
     */
    public synchronized Map<String, Provider> loadProviders() {
        // Parsed once; later calls return the cached map even when the first parse failed.
        if (providerMap == null) {
            Map<String, Provider> providerMap = new HashMap<>();
            ObjectMapper objectMapper = new ObjectMapper();
            // Ignoring unknown JSON fields lets the resource carry properties that have no
            // matching field in Provider.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                InputStream inputStream = resources.openRawResource(R.raw.providers);
                List<Provider> providers = objectMapper.readValue(inputStream, new TypeReference<List<Provider>>() {});
                for (Provider provider : providers) {
                    // A later provider with the same domain replaces the earlier one in the map.
                    providerMap.put(provider.getDomain(), provider);
                }
            } catch (Exception e) {
                // On any failure the entries put so far (possibly none) are still cached below,
                // and the resource is never read again.
                Timber.w(e, "Failed to load providers");
            }
            AccountProviderDetector.providerMap = providerMap;
        }
        return providerMap;
    }

    private Provider getProviderForDomain(String domain) {
        Timber.d("getProviderForDomain %s", domain);
        Map<String, Provider> providerMap = loadProviders();

        // An exact key match wins over any wildcard; callers get the result of copy() rather than
        // the map's own entry, and findProviderByMxRecord then changes that result's domain.
        if (providerMap.containsKey(domain)) {
            final Provider provider = providerMap.get(domain).copy();
            Timber.d("Directly found provider: %s - %s", provider.getDomain(), provider.getIncomingUriTemplate());
            return provider.copy();
        }
        for (Provider provider : providerMap.values()) {
            // A wildcard "*.kundenserver.de" is matched by its suffix ".kundenserver.de", so
            // "mx00.kundenserver.de" hits while "kundenserver.de" itself does not; if several
            // wildcards match, the first in HashMap iteration order wins, and that order is not
            // defined.
            if (provider.getDomain().startsWith("*.") && domain != null && domain.endsWith(provider.getDomain().substring(1))) {
                Timber.d("Found provider with wildcard: %s - %s", provider.getDomain(), provider.getIncomingUriTemplate());
                return provider.copy();
            }
        }
        return null;
    }

    private Provider findProviderByMxRecord(final String domain) throws IOException {
        Provider provider;
        try {
            if (mxLookupExtractor != null) {
                List<String> mxDomainList = mxLookupExtractor.getListOfMxLookupDomains(domain);
                // MX hosts are tried in the order the DNS lookup returned them, not by MX
                // preference; the first host found in the list decides.
                for (String lookedUpDomain : mxDomainList) {
                    provider = getProviderForDomain(lookedUpDomain);
                    if (null != provider) {
                        // The hit was found under the MX host's name, so its domain is overwritten
                        // with the user's domain before it is returned.
                        provider.setDomain(domain);
                        addFindProviderByMxRecordBreadcrumb(lookedUpDomain, provider);
                        return provider;
                    }
                }
            }
        } catch (IOException ex) {
            Timber.e(ex, "autoconfig via DNS: IOException %s", ex.getMessage());
            // Rethrown so the caller sees connectivity problems instead of silently falling back
            // to the brand default.
            throw ex;
        } catch (ExceptionInInitializerError | Exception e) {
            // Any other failure, including an initialisation error inside the DNS library, is
            // logged and treated as no match.
            Timber.e(e, "autoconfig via DNS: other Exception %s", e.getMessage());
        }
        return null;
    }

    private void addFindProviderByMxRecordBreadcrumb(String lookedUpDomain, Provider provider) {
        Map<String, String> lookUpDomainProviderMap = new HashMap<>();
        lookUpDomainProviderMap.put("lookedUpDomain", lookedUpDomain);
        lookUpDomainProviderMap.put("provider", provider.toString());
        crashManager.addBreadcrumb(new GenericBreadcrumb(Level.DEBUG,
                new Date(),
                Type.DEFAULT,
                "findProviderForDomain() - remote provider found",
                "login",
                lookUpDomainProviderMap));
    }

    /**
     * return provider for provided domain, looked up on a second thread and waited for
     *
     * @param domain - domain to search for.
     * @return Provider for this domain
     */
    public static Provider findProviderForDomainOnThread(String domain, Context context) {
        // Builds a fresh detector with its own MX executor; the static provider cache is still
        // shared.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        GetProviderThread thread = new GetProviderThread(context, domain,
                new AccountProviderDetector(context.getResources(), connectivityManager));
        thread.start();
        try {
            // join blocks the calling thread until the lookup thread ends, so the caller waits for
            // the whole search, including any DNS round trips.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption the wait ends early and the method returns whatever the thread's
            // getProvider gives at that point.
            Timber.e(e, "Was not able to join the thread to find provider for domain");
        }

        return thread.getProvider();
    }
}
