package com.meltarix.portal.android.mail.tracking.helper;

import android.net.Uri;

import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * This class manages a batched URL.
 * <p>
 * A batched URL has an on-create timestamp (the base time) and appends all following tracks with
 * relative timestamps.
 * <p>
 * Once adding an event would make the URL longer than {@value #BATCH_URL_LENGTH_LIMIT} characters, the current URL
 * is returned by {@link #addEvent} so it can be tracked, and a new batched URL is started.
 * Every returned URL contains a "t=" parameter to be a valid tracking URL. This parameter is counted towards the
 * {@value #BATCH_URL_LENGTH_LIMIT} limit.
 */
public class BatchTrackingHelper {

    /**
     * Maximum batched URL length.
     */
    private static final int BATCH_URL_LENGTH_LIMIT = 1000;

    /**
     * Matches a batched URL ending in a "pushset" parameter.
     */
    private static final Pattern BATCH_URL_PUSH_SET_PATTERN = Pattern.compile(".*pushset=\\d$");

    private final TrackingModuleAdapter trackingModuleAdapter;
    private final TrackingBatchDao trackingBatchDao;
    private final UserAgentIdProvider userAgentIdProvider;
    private final TimeProvider timeProvider = new TimeProvider();
    private final String thiloBatchBaseUrl;
    private final String agofId;
    private StringBuilder batchedUrlBuilder;
    private long basetimeStamp;
    private final AndroidOsInfoWrapper androidOsInfoWrapper;

    /**
     * @param thiloBatchBaseUrl   base url to which the entries will be appended.
     */
    public BatchTrackingHelper(final String thiloBatchBaseUrl,
                               final String agofId,
                               final TrackingBatchDao trackingBatchDao,
                               final TrackingModuleAdapter trackingModuleAdapter,
                               final UserAgentIdProvider userAgentIdProvider,
                               final AndroidOsInfoWrapper androidOsInfoWrapper) {

        this.trackingBatchDao = trackingBatchDao;
        this.trackingModuleAdapter = trackingModuleAdapter;
        this.userAgentIdProvider = userAgentIdProvider;
        this.thiloBatchBaseUrl = thiloBatchBaseUrl;
        this.agofId = agofId;
        this.androidOsInfoWrapper = androidOsInfoWrapper;
        // Restores a batch persisted by an earlier instance so events queued before a restart are
        // not lost; its stored base time must be kept, since relative timestamps already in the
        // URL were computed against it.
        if (trackingBatchDao.hasNonEmptyBatch()) {
            batchedUrlBuilder = new StringBuilder(trackingBatchDao.getBatchedUrl());
            basetimeStamp = trackingBatchDao.getBaseTime();
        } else {
            generatedNewBatchUrl();
        }
    }

    /**
     * Add an event to your batched URL.
     *
     * @param trackingEntry the entry as {@link TrackingEvent}. The {@link TrackingEvent}
     *                      may already contain its section and labels to track (e.g. Section: "simple-search", Labels: "searchResult=0)
     * @return if the batched URL would become larger then the limit of {@value #BATCH_URL_LENGTH_LIMIT} but
     * doesn't contain this entry a batched URL ready for tracking is returned.
     * In that case a new batch gets created containing the last entry.
     * <p>
     * If the added entry did not reach the threshold <code>null</code> is returned
     * and the entry is added to the current batch.
     */
    public synchronized String addEvent(final TrackingEvent trackingEntry) {


        // the timestamp will be appended when the batched URL is complete, so it is counted towards the
        // max limit of BATCH_URL_LENGTH_LIMIT.

        final String timeStampParameter = "?t=" + timeProvider.getCurrentTimeMillis();
        String urlToReturn = null;
        // The length check uses toString(), which carries an absolute "&t=" value, while the
        // appended text uses the shorter relative "&p=" form, so the estimate errs toward closing
        // a batch early rather than exceeding the limit.
        if (batchedUrlBuilder.length() + trackingEntry.toString().length()
                + timeStampParameter.length() > BATCH_URL_LENGTH_LIMIT) {

            // The closing "?t=" is appended only to the URL being handed out, never to the new
            // batch, so every returned URL carries exactly one trailing timestamp.
            batchedUrlBuilder.append(timeStampParameter);
            urlToReturn = batchedUrlBuilder.toString();
            // Starting the new batch before appending resets the base time, so the overflowing
            // event lands in the fresh batch with a relative time against the new base.
            generatedNewBatchUrl();
        }

        batchedUrlBuilder.append(trackingEntry.generateDerivedEvent(basetimeStamp));
        // Persisted after every event so the DAO always mirrors the in-memory batch; the
        // constructor relies on this to resume.
        saveUrl();

        return urlToReturn;
    }

    /**
     * Get current batched URL, without adding anything to it.
     * Calling this method starts a new batched URL.
     *
     * @return The current batched URL. Returns null if the batched URL is empty or ends in a "pushset" parameter
     */
    public synchronized String getCurrentBatchedUrl() {
        String urlToReturn = null;
        final String timeStampParameter = "?t=" + timeProvider.getCurrentTimeMillis();
        // A builder holding only the base URL ends in "pushset=0" or "pushset=1" when no country
        // or testgroup follows, so the pattern treats such a batch as having no events and returns
        // null instead of sending it.
        if (batchedUrlBuilder != null && batchedUrlBuilder.length() > 0
                && !BATCH_URL_PUSH_SET_PATTERN.matcher(batchedUrlBuilder.toString()).matches()) {
            batchedUrlBuilder.append(timeStampParameter);
            urlToReturn = batchedUrlBuilder.toString();
            generatedNewBatchUrl();
            // Saves the freshly started batch so a later restart does not resume the URL that was
            // just returned.
            saveUrl();
        }
        Timber.v("Found following batched URL: %s", urlToReturn);
        return urlToReturn;
    }

    /**
     * Base time and base URL are taken from separate clock reads, so the "t" in the URL may differ
     * slightly from the base time used for relative offsets.
     */
    private void generatedNewBatchUrl() {
        basetimeStamp = timeProvider.getCurrentTimeMillis();
        batchedUrlBuilder = generateBatchBaseUrlStringBuilder();
    }

    public long getBaseTime() {
        return basetimeStamp;
    }

    private void saveUrl() {
        trackingBatchDao.saveUrl(batchedUrlBuilder.toString(), basetimeStamp);
    }

    /**
     * Populates the batch URL by querying module adapter
     */
    StringBuilder generateBatchBaseUrlStringBuilder() {
        final String versionNameAndCalculatedVersionCode = trackingModuleAdapter.getAppInfo()
                .getVersionNameAndCalculatedVersionCode();

        final String hid;
        final boolean optedOut;
        final String brand;
        final String testgroups;
        final String country;
        final boolean pushModeFolder;
        final boolean tcStringAvailable;
        final TrackingAccountInfo trackingAccountInfo = trackingModuleAdapter.getTrackingInfo();
        // Without account info every field falls back to a profile marked as opted out, which also
        // blanks the user agent id and hid below.
        if (trackingAccountInfo != null) {
            hid = trackingAccountInfo.getMobsiProfile().getHashedAccountId();
            optedOut = trackingAccountInfo.getMobsiProfile().getOptedOut();
            brand = trackingAccountInfo.getBrand().getBrand();
            country = trackingAccountInfo.getBrand().getCountry();
            pushModeFolder = trackingAccountInfo.getUsesPushFolderMode();
            // Test groups are never sent for opted-out profiles; a null value is then skipped by
            // the isEmpty check further down.
            testgroups = optedOut ? null : trackingAccountInfo.getTestgroupsString();
            tcStringAvailable = trackingAccountInfo.getTcStringAvailable();
        } else {
            hid = "";
            optedOut = true;
            brand = "";
            country = "";
            pushModeFolder = false;
            testgroups = "";
            tcStringAvailable = false;
        }

        final String currentTimeMillis = String.valueOf(timeProvider.getCurrentTimeMillis());
        final String usesPushFolderMode = pushModeFolder ? "1" : "0";
        final String userAgentId = optedOut ? "" : userAgentIdProvider.getUserAgentId();
        // Parameter order matters: "pushset" must stay last among the fixed parameters for the
        // pushset pattern to recognise an event-free batch.
        final Uri.Builder uriBuilder = Uri.parse(thiloBatchBaseUrl)
                .buildUpon()
                .appendQueryParameter("t", currentTimeMillis)
                .appendQueryParameter("brand", brand)
                .appendQueryParameter("device", androidOsInfoWrapper.getDeviceString())
                .appendQueryParameter("version", versionNameAndCalculatedVersionCode)
                .appendQueryParameter("os", String.valueOf(androidOsInfoWrapper.getSdkInt()))
                .appendQueryParameter("hid", optedOut ? "" : hid)
                .appendQueryParameter("agofId", agofId)
                .appendQueryParameter("uaid", userAgentId)
                .appendQueryParameter("profileblocked", String.valueOf(optedOut ? 1 : 0))
                .appendQueryParameter("tcstring", String.valueOf(tcStringAvailable ? 1 : 0))
                .appendQueryParameter("pushset", usesPushFolderMode);
        // Country and testgroup are optional and appended last, so they are omitted entirely when
        // empty rather than sent blank.
        if (!StringUtils.isEmpty(country)) {
            uriBuilder.appendQueryParameter("country", country);
        }
        if (!StringUtils.isEmpty(testgroups)) {
            uriBuilder.appendQueryParameter("testgroup", testgroups);
        }

        return new StringBuilder(uriBuilder.build().toString());
    }

    /**
     * This class represents an entry ready to be added to the batched URL.
     * <p>
     * It records its timestamp when it is created.
     */
    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static class TrackingEvent {
        final String section;
        String labels = "";
        final long timestamp;

        /**
         * Creates a new entry to be used in {@link BatchTrackingHelper#addEvent(TrackingEvent)}.
         *
         * @param section URL (or section) to track, (e.g. simple-search).
         * @param labels  the labels to track to the URL (e.g. searchResult=0) or "" or null if you have no labels.
         */
        public TrackingEvent(final String section, final String labels) {
            this.section = section;
            if (!StringUtils.isEmpty(labels)) {
                // Spaces become "+" because labels are concatenated into the URL unencoded.
                this.labels = labels.replace(" ", "+");
            }
            // Uses the system clock rather than the helper's TimeProvider, so relative offsets
            // assume both clocks agree.
            this.timestamp = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "?n=" + section
                    + (!StringUtils.isEmpty(labels) ? "&" + labels : "")
                    + "&t=" + timestamp;
        }

        /**
         * n: the section to track, followed by the labels.
         * Derived tracking does not contain t (timestamp) but rather p, a relative timestamp.
         */
        public String generateDerivedEvent(final long baseTimestamp) {
            // Example: an event at 1500 with base 1000 is written as "p=500"; an event created
            // before the batch base yields a negative value.
            long relativeTimeStamp = timestamp - baseTimestamp;
            StringBuilder builder = new StringBuilder("?");
            builder.append("n=");
            builder.append(section);
            builder.append("&p=");
            builder.append(relativeTimeStamp);
            if (!StringUtils.isEmpty(labels)) {
                builder.append("&");
                builder.append(labels);
            }
            return builder.toString();
        }

        public boolean forceSend() {
            // Events whose labels contain this status are reported as needing immediate sending
            // instead of waiting for the batch to fill.
            return labels != null && labels.contains("status=spring.CLOSED");
        }
    }
}
