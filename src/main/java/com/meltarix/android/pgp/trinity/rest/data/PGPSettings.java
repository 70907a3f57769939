/*
 * Jackson-bound settings response of the PGP service. Unknown properties are ignored, so extra
 * server fields do not break parsing, and a field missing from the response stays false.
 */
package com.meltarix.android.pgp.trinity.rest.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account's PGP service settings: whether the private key safe and the key ring sync are on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PGPSettings {

    @JsonProperty("privateKeySafeActive")
    private boolean privateKeySafeActive;

    /**
     * TrinityPGPServiceController reads this to set the sync flag of a recovery result.
     */
    @JsonProperty("keyringSyncActive")
    private boolean keyringSyncActive;

    public boolean isPrivateKeySafeActive() {
        return privateKeySafeActive;
    }

    public void setPrivateKeySafeActive(boolean privateKeySafeActive) {
        this.privateKeySafeActive = privateKeySafeActive;
    }

    public boolean isKeyringSyncActive() {
        return keyringSyncActive;
    }

    public void setKeyringSyncActive(boolean keyringSyncActive) {
        this.keyringSyncActive = keyringSyncActive;
    }
}
