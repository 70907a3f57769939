/*
 * Describes a web jump and turns it into the URL to open. createJumpUrl adds the campaign and the
 * OTT placeholder, which is later replaced by a token for getServiceId() and getScope(). The
 * constructor rejects non-web targets, and the Parcelable methods carry the three strings so a
 * jump can travel in an Intent or Bundle.
 */
package com.meltarix.portal.android.lib.ott;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A jump into a web page with the user logged in: the target URL gets a one time token (OTT),
 * which the page exchanges for a web session.
 */
public class OTTJump implements Parcelable {

    /**
     * The place in the jump URL that {@link OTTJumpProgressFragment} replaces by the token.
     */
    public static final String OTT_PLACEHOLDER = "<OTT>";
    static final String DEFAULT_SERVICE_ID = "ottjump";
    static final String DEFAULT_SCOPE = "ott";

    private final String targetUrl;
    private final String campaign;
    private final String serviceId;

    /**
     * @throws IllegalArgumentException if the target is no http(s) URL.
     */
    public OTTJump(String targetUrl) {
        this(targetUrl, null, null);
    }

    /**
     * @param campaign  sent along with the jump, may be null.
     * @param serviceId the service the token is for; null for the default one.
     * @throws IllegalArgumentException if the target is no http(s) URL.
     */
    public OTTJump(String targetUrl, String campaign, String serviceId) {
        // A null target gives a null scheme and so the exception; the scheme check ignores case,
        // so HTTPS passes.
        String scheme = targetUrl == null ? null : Uri.parse(targetUrl).getScheme();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Not a web URL: " + targetUrl);
        }
        this.targetUrl = targetUrl;
        this.campaign = campaign;
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        // A null serviceId falls back to the default, so the parcel may carry null here.
        return serviceId != null ? serviceId : DEFAULT_SERVICE_ID;
    }

    public String getScope() {
        return DEFAULT_SCOPE;
    }

    /**
     * @return the target URL with the campaign and the token placeholder as query parameters; a
     * target that already holds the placeholder keeps it in its place.
     */
    public String createJumpUrl() {
        Uri.Builder builder = Uri.parse(targetUrl).buildUpon();
        if (campaign != null) {
            builder.appendQueryParameter("campaign", campaign);
        }
        String url = builder.build().toString();
        // The check runs on the built URL, so a placeholder already in the target's path or query
        // stays where it is and no ott parameter is added.
        if (url.contains(OTT_PLACEHOLDER)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        // Added as plain text because appendQueryParameter would percent-encode < and >. For
        // example, path /page with fragment #top and campaign c becomes
        // /page?campaign=c&ott=<OTT>#top.
        return base + (base.contains("?") ? "&" : "?") + "ott=" + OTT_PLACEHOLDER + fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetUrl);
        dest.writeString(campaign);
        dest.writeString(serviceId);
    }

    public static final Creator<OTTJump> CREATOR = new Creator<OTTJump>() {
        @Override
        public OTTJump createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads follow the write order; going
            // through the constructor checks the URL again.
            return new OTTJump(source.readString(), source.readString(), source.readString());
        }

        @Override
        public OTTJump[] newArray(int size) {
            return new OTTJump[size];
        }
    };
}
