/*
 * Immutable holder for two logo strings, siegelLogo and brandLogo, that Jackson reads from JSON
 * keys of the same names.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class TrustedDialogContext {

    private final String siegelLogo;

    private final String brandLogo;

    /**
     * Neither value is checked or converted, and a missing key leaves its field null.
     */
    @JsonCreator
    public TrustedDialogContext(@JsonProperty("siegelLogo") String siegelLogo,
            @JsonProperty("brandLogo") String brandLogo) {
        this.siegelLogo = siegelLogo;
        this.brandLogo = brandLogo;
    }

    public String getSiegelLogo() {
        return siegelLogo;
    }

    public String getBrandLogo() {
        return brandLogo;
    }
}
