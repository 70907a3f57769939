/*
 * Fetches inbox ads for one account at most once per stored timeout window, then replaces that
 * account's stored ads with the new set. downloadInboxAds checks the timeout kept in
 * InboxAdPreferences and builds the request URL from the account's advertisement helper and
 * targeting map through InboxAdUrlBuilder. It then downloads a list of InboxAdResponse objects.
 * validateInboxAdsAndPersistInDB filters that list, downloads HTML bodies for ads that are not
 * external, and rewrites the account's rows in InboxAdsDatabase. The timeout is saved after every
 * attempt that passes the check, whether or not ads came back.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdCommandHelper;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.AdvertisementHelperProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;
import javax.inject.Inject;

public class InboxAdRepo {

    /**
     * Written into the sender, subject, preview text and icon URI of GOOGLE-type ads.
     * isValidGoogleIBA accepts those ads on contentUrl and type alone, so these display fields may
     * otherwise be empty.
     */
    private static final String GOOGLE_PLACEHOLDER = "Google";

    /**
     * Profile-parameter key used by InboxAdUrlBuilder.setInboxAdVersion, so the version ends up as
     * "vers:nma2" inside the p[...] query parameter.
     */
    public static final String TARGETING_NMA_VERS = "vers";

    private final Context context;

    private final AdvertisementHelperProvider advertisementHelperProvider;

    private final InboxAdPreferences inboxAdPreferences;

    private final MailAppMonProxy mailAppMonProxy;

    private final MailProviderClient mailProviderClient;

    private final InboxAdDownloader inboxAdDownloader;

    private final AditionTargetingProvider aditionTargetingProvider;

    /**
     * Created directly rather than injected; its only use here is supplying the wi value for the
     * URL.
     */
    private final AdCommandHelper adHelper = new AdCommandHelper();

    @Inject
    public InboxAdRepo(final Context context, final AdvertisementHelperProvider advertisementHelperProvider,
            final InboxAdPreferences inboxAdPreferences, final MailAppMonProxy mailAppMonProxy,
            final MailProviderClient mailProviderClient, final InboxAdDownloader inboxAdDownloader,
            final AditionTargetingProvider aditionTargetingProvider) {
        this.context = context;
        this.advertisementHelperProvider = advertisementHelperProvider;
        this.inboxAdPreferences = inboxAdPreferences;
        this.mailAppMonProxy = mailAppMonProxy;
        this.mailProviderClient = mailProviderClient;
        this.inboxAdDownloader = inboxAdDownloader;
        this.aditionTargetingProvider = aditionTargetingProvider;
    }

    public void downloadInboxAds(final Account account) {
        // if timeout is not yet over, should not download
        long inboxTimeout = inboxAdPreferences.getInboxAdTimeOut(account.getUuid());
        // The stored value is compared as an absolute millisecond time and the comparison is
        // strict. With a stored 5000 and a current time of 5000, nothing is downloaded.
        if (System.currentTimeMillis() > inboxTimeout) {
            AdvertisementHelper advertisementHelper = advertisementHelperProvider
                    .provideAdvertisementHelper(account.getUuid());
            final String adUrl = computeInboxAdUrl(advertisementHelper, account);
            Timber.d("AditionInboxAdUrl: %s", adUrl);

            // A null result skips persistence, but the timeout below is still saved, so a failed
            // download also waits for the next window.
            List<InboxAdResponse> responseList = inboxAdDownloader.downloadInboxAds(adUrl);
            if (responseList != null) {
                validateInboxAdsAndPersistInDB(responseList, account);
            }

            // Runs after persistence, so the window restarts only once the HTML bodies and
            // database writes for this attempt are finished.
            inboxAdPreferences.saveInboxAdTimeout(account.getUuid());
        }
    }

    /**
     * The targeting map serves twice: it supplies the optout value and it is copied whole into the
     * profile parameters.
     */
    private String computeInboxAdUrl(AdvertisementHelper advertisementHelper, final Account account) {
        final com.meltarix.portal.ads.AdTargeting aditionTargetingUrl = advertisementHelper.getAdTargeting("app_and/inbox", "inline", "list");
        final Map<String, String> targetingMap = aditionTargetingProvider
                .provideAditionTargetingMap(aditionTargetingUrl, true);

        // Defaults to "0" when the map has no "optout" key, which makes the builder send
        // external_uid and uid_stable=1. If the key maps to null, optOut becomes null and build()
        // throws IllegalStateException.
        String optOut = "0";
        if (targetingMap.containsKey("optout")) {
            optOut = targetingMap.get("optout");
        }

        final InboxAdUrlBuilder inboxAdUrlBuilder = new InboxAdUrlBuilder();
        inboxAdUrlBuilder
                .setWi(adHelper.getWI())
                .setPortal("webde")
                .setExternalUid(account.getHashedAccountId())
                .setOptout(optOut)
                .setInboxAdVersion("nma2")
                .setTcString(account.getTcString())
                .setAcString(account.getAcString());

        final Set<Map.Entry<String, String>> entries = targetingMap.entrySet();
        // Runs after setInboxAdVersion, so a targeting entry keyed "vers" replaces the "nma2"
        // value in the builder's map.
        for (final Map.Entry<String, String> entry : entries) {
            inboxAdUrlBuilder.putProfileParameter(entry.getKey(), entry.getValue());
        }

        return inboxAdUrlBuilder.build();
    }


    /**
     * Package-private. Collects the accepted ads first and touches the database only afterwards,
     * so HTML downloads happen before any stored row changes.
     */
    void validateInboxAdsAndPersistInDB(final List<InboxAdResponse> inboxAdResponses, final Account account) {
        final List<InboxAdResponse> list = new ArrayList<>();
        // The singleton is fetched even when no ad passes and nothing is written.
        final InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(context);

        for (final InboxAdResponse inboxAdResponse : inboxAdResponses) {
            // ignores ads with missing values
            if (inboxAdResponse.isValidInboxAd()) {
                String htmlBody;
                // do not download the html if it is marked as an external ad
                if (!inboxAdResponse.isExternalInboxAd()) {
                    // Downloads one body per non-external ad, one after another on the calling
                    // thread; whatever the downloader returns is stored as the HTML content.
                    htmlBody = inboxAdDownloader.downloadInboxAdHtmlBody(inboxAdResponse.getContentUrl());
                    inboxAdResponse.setHtmlContent(htmlBody);
                }
                list.add(inboxAdResponse);
            }
            // check whether we have got a valid inbox ad from Google
            if (inboxAdResponse.isValidGoogleIBA()) {
                // the placeholder for the inbox ad list item indicates that the sender is Google
                inboxAdResponse.setSender(GOOGLE_PLACEHOLDER);
                inboxAdResponse.setSubject(GOOGLE_PLACEHOLDER);
                inboxAdResponse.setPreviewText(GOOGLE_PLACEHOLDER);
                inboxAdResponse.setIconURI(GOOGLE_PLACEHOLDER);
                list.add(inboxAdResponse);
            }
        }

        /*
         * if successfully populated the inbox ad list, remove old inbox ads
         * and add to Sqlite DB. Also send an AppMon if any inbox ad that is
         * marked as isHidden, is permanently deleted in this attempt
         */
        if(!list.isEmpty()) {
             // Old rows are deleted only when at least one ad passed validation. An empty or fully
             // invalid response therefore leaves the previously stored ads untouched.
             inboxAdsDatabase.deleteAllMessagesForAccount(account.getUuid());

             for(final InboxAdResponse response : list) {
                 inboxAdsDatabase.addInboxAd(response, account.getUuid());
             }

             // Uses the account id here, whereas the inbox-ad rows above are keyed by the account
             // UUID. The boolean result decides whether the AppMon event is sent.
             boolean inboxAdMarkedAsHiddenIsMissingInResponse = mailProviderClient.deleteAllSwipedInboxAdsForAccount(account.getId());

            if (inboxAdMarkedAsHiddenIsMissingInResponse) {
                mailAppMonProxy.sendEvent(AppMonEvents.INBOX_AD_DELETED_HIDDEN_INBOX_AD_WHILE_UPDATING);
            }
        }
    }
}
