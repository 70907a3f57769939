/*
 * Builds a TrOP pixel URL for a tracker section and queues it on TrackerCommon's work queue.
 * submitPixel reads the default account from the module adapter. generateTropUrl takes the
 * country, hashed account id, opt-out state and an optional CRX value from that account's Mobsi
 * profile. getBaseUrl fills the eueTropUrl format pattern with those values plus app info.
 * enquePixel then sets TrackerCommon's cookie use to the opt-in state and queues the URI. A
 * missing account is handled as opted out, with empty account values.
 */
package com.meltarix.portal.android.mail.tracking.endpoints;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.android.mail.tracking.PortalParameter;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.android.mail.tracking.TrackingModuleAdapter;
import com.meltarix.portal.android.mail.tracking.TropSoziodemProvider;
import com.meltarix.portal.android.mail.tracking.data.MobsiProfile;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Random;

import timber.log.Timber;

public class TropEndpoint implements TrackerEndpoint {

    private final TrackingModuleAdapter moduleAdapter;
    private final String eueTropUrl;

    public TropEndpoint(TrackingModuleAdapter moduleAdapter, String eueTropUrl) {
        this.moduleAdapter = moduleAdapter;
        this.eueTropUrl = eueTropUrl;
    }

    /**
     * Submits the pixel to TrOP
     *
     * @throws Exception if the pixel could not be transmitted
     */
    @Override
    public void submitPixel(Context context, TrackingAccountInfo trackingAccountInfo, HostTrackerSection trackerSection, String trackingLabels) throws Exception {
        if (trackerSection.getTropPixelSection() != null) {
            TrackingAccountInfo defaultAccountTrackingInfo = getDefaultAccountTrackingInfo();
            String tropUrl = generateTropUrl(trackerSection, defaultAccountTrackingInfo);
            // Cookies are allowed only when an account exists and its profile is not opted out.
            boolean optedIn = defaultAccountTrackingInfo != null && !defaultAccountTrackingInfo.getMobsiProfile().getOptedOut();
            enquePixel(tropUrl, optedIn);
        }
    }

    String generateTropUrl(HostTrackerSection pixelSection, TrackingAccountInfo trackingInfo) {
        String tropPixelSection = pixelSection.getTropPixelSection();
        String addressCountryIso;
        String hashedAccountId;
        String crxParam;
        boolean isOptedOut;
        if (trackingInfo != null) {
            MobsiProfile mobsiProfile = trackingInfo.getMobsiProfile();
            addressCountryIso = mobsiProfile.getAddressCountryIso();
            // A country of "_" becomes empty, so no country code reaches the URL.
            if ("_".equalsIgnoreCase(addressCountryIso)) {
                addressCountryIso = "";
            }
            hashedAccountId = mobsiProfile.getHashedAccountId();
            isOptedOut = mobsiProfile.getOptedOut();
            // The CRX value from TropSoziodemProvider is added only for the APP_STATES Trop
            // section; every other section gets an empty string.
            boolean requiresCrx = StringUtils.areEqual(TrackerSection.APP_STATES.getTropPixelSection(), tropPixelSection);
            crxParam = requiresCrx ? new TropSoziodemProvider(mobsiProfile, new Random()).getCRXParameter() : "";
        } else {
            addressCountryIso = "";
            hashedAccountId = "";
            crxParam = "";
            isOptedOut = true;
        }
        // A random number from 0 to 9999 is appended as the d parameter, for example "...&d=4821".
        return getBaseUrl(tropPixelSection, hashedAccountId, addressCountryIso, isOptedOut, crxParam)
                + "&d="
                + new Random().nextInt(10000);
    }

    private String getBaseUrl(String tropPixelSection, String hashedAccountId, String addressCountryIso, boolean isOptedOut, String crxParam) {
        TrackingAppInfo moduleInfo = moduleAdapter.getAppInfo();
        String lowercaseAddressCountryIso = addressCountryIso.toLowerCase();
        String portalParameter = PortalParameter.getPortalParameter(moduleInfo.getAppBrand(), lowercaseAddressCountryIso);
        String versionCode = String.valueOf(moduleInfo.getVersionCode());
        String packageId = moduleInfo.getAdvertisingId();

        // Opting out empties the hashed id, the advertising id and the CRX value. Advertising
        // opt-out alone empties only the advertising id. For example, an opted-out account from
        // "DE" still sends the portal parameter, the section, the version code and "de", with flag
        // 1.
        if (isOptedOut) {
            hashedAccountId = "";
            packageId = "";
            crxParam = "";
        }
        if (moduleInfo.getAdvertisingOptedOut()) {
            packageId = "";
        }

        // The arguments fill the placeholders of eueTropUrl in this order: portal parameter,
        // section, hashed id, version code, advertising id (held in packageId), lowercase country,
        // CRX value, and the opt-out flag as 1 or 0.
        return String.format(
                eueTropUrl,
                portalParameter, tropPixelSection, hashedAccountId, versionCode, packageId, lowercaseAddressCountryIso, crxParam, isOptedOut ? 1 : 0);
    }

    protected TrackingAccountInfo getDefaultAccountTrackingInfo() {
        return moduleAdapter.getTrackingInfo();
    }

    void enquePixel(String url, boolean optedIn) throws URISyntaxException {
        // A malformed URL throws URISyntaxException here, and submitPixel passes it on to its
        // caller.
        URI uri = new URI(url);
        Timber.d("TROP Tracking: %s", uri);
        TrackerCommon.setUseCookies(optedIn);
        TrackerCommon.addToWorkQueue(uri);
    }
}
