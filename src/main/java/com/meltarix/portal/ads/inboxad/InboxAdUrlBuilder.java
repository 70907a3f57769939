/*
 * Collects request values through chained setters and builds the inbox-ad request URL as one query
 * string in build(). Four of the values are required, and build throws IllegalStateException if
 * any of them is empty. Profile parameters go into a map that keeps one value per key, with later
 * puts winning. They are emitted last as a single p[...] parameter.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.ads.TcfLogic;
import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.HashMap;

import org.apache.commons.collections4.CollectionUtils;

public class InboxAdUrlBuilder {

    /**
     * A HashMap, so the order of the key:value pairs inside p[...] is not fixed.
     */
    private HashMap<String, String> profileParameter = new HashMap<>();

    private String wi;

    private String portal;

    private String externalUid;

    private String optOut;

    private String tcString;

    private String acString;

    public InboxAdUrlBuilder setWi(String wi) {
        this.wi = wi;
        return this;
    }

    public InboxAdUrlBuilder setPortal(String portal) {
        this.portal = portal;
        return this;
    }

    public InboxAdUrlBuilder setExternalUid(String externalUid) {
        this.externalUid = externalUid;
        return this;
    }

    public InboxAdUrlBuilder setOptout(String optOut) {
        this.optOut = optOut;
        return this;
    }

    public InboxAdUrlBuilder setTcString(String tcString) {
        this.tcString = tcString;
        return this;
    }

    public InboxAdUrlBuilder setAcString(String acString) {
        this.acString = acString;
        return this;
    }

    /**
     * Stored as an ordinary profile parameter, so a later putProfileParameter with the same key
     * replaces it.
     */
    public InboxAdUrlBuilder setInboxAdVersion(String versionNumber) {
        return putProfileParameter(InboxAdRepo.TARGETING_NMA_VERS, versionNumber);
    }

    public InboxAdUrlBuilder putProfileParameter(String key, String value) {
        profileParameter.put(key, value);
        return this;
    }

    /**
     * Values are appended exactly as given, with no encoding step.
     */
    public String build() {
        assertNotEmptyValue("wi", wi);
        assertNotEmptyValue("portal", portal);
        assertNotEmptyValue("external_uid", externalUid);
        assertNotEmptyValue("optout", optOut);

        final String linebreak = "&";
        final StringBuilder sb = new StringBuilder();
        sb.append("https://ad11.adfarm1.adition.com/lt?nw=42&wpt=x&os=12&co=1")
                .append(linebreak)
                .append("wi=")
                .append(this.wi)
                .append(linebreak)
                .append("lt=")
                .append("portal(")
                .append(this.portal)
                .append(")category(mail)")
                .append("section(app_and/inbox)")
                .append("tagid(inline)")
                .append("layoutclass(s)");

        sb.append(linebreak)
                .append("prf")
                .append("[")
                .append("optout")
                .append("]")
                .append("=")
                .append(optOut);

        // An empty TC string sends a second, plain optout parameter. Otherwise gdpr_consent and
        // gdpr=1 are sent instead.
        if (StringUtils.isEmpty(tcString)) {
            sb.append(linebreak)
                    .append("optout")
                    .append("=")
                    .append(optOut);
        } else {
            sb.append(linebreak)
                    .append("gdpr_consent")
                    .append("=")
                    .append(tcString)
                    .append(linebreak)
                    .append("gdpr")
                    .append("=")
                    .append("1");
        }

        // Always appended, even when acString is null or empty; TcfLogic decides the value sent.
        sb.append(linebreak)
                .append("prf[google_ac]")
                .append("=")
                .append(TcfLogic.convertAcStringForAdition(acString));

        // Example: optOut "0" appends "&external_uid=<id>&uid_stable=1", while "1" appends only
        // "&uid_stable=0". externalUid must be non-empty either way because of the check at the
        // start.
        if(StringUtils.areEqual(optOut, "0")) {
            sb.append(linebreak).append("external_uid")
                    .append("=")
                    .append(externalUid);
            sb.append(linebreak).append("uid_stable")
                    .append("=")
                    .append(1);
        } else {
            sb.append(linebreak).append("uid_stable")
                    .append("=")
                    .append(0);
        }

        // Example: entries vers=nma2 and optout=0 give "&p[vers:nma2,optout:0]=" with the pairs in
        // map order. The URL always ends with this parameter and an empty value.
        String join = StringUtils.join(",", CollectionUtils.collect(profileParameter.entrySet(), entry -> entry.getKey() + ":" + entry.getValue()));
        sb.append(linebreak)
                .append("p")
                .append("[")
                .append(join)
                .append("]")
                .append("=");

        return sb.toString();
    }

    /**
     * Treats null and the empty string the same and reports which parameter is missing.
     */
    private void assertNotEmptyValue(String parameter, String value) {
        if (StringUtils.isEmpty(value)) throw new IllegalStateException("Value " + parameter + " needs to be set before building");
    }
}
