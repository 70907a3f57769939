/*
 * Holds two logo URL strings, a siegel logo and a brand logo. Either may be null, and both are set
 * only through the constructor because the class has no setters.
 */
package com.meltarix.portal.model;

public class TrustedIconUrl {
    private String siegelLogoUrl = null;
    private String brandLogoUrl  = null;

    public TrustedIconUrl(String siegelLogoUrl, String brandLogoUrl) {
        this.siegelLogoUrl = siegelLogoUrl;
        this.brandLogoUrl  = brandLogoUrl;
    }

    public String getSiegelLogoUrl() {
        return siegelLogoUrl;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }
}
