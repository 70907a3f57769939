/*
 * Carries the two values that close a chunked upload, serialized by Jackson under the JSON names
 * given on each field.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Ends a chunked upload: the digest (cDash) and size of the whole file, which the server checks
 * against the chunks it holds.
 */
public class FinishRequest {

    @JsonProperty("cdash64")
    public final String cDash64;

    /**
     * Sent as a string, so a 1048576-byte file goes out as "1048576" rather than as a JSON number.
     */
    @JsonProperty("size")
    public final String size;

    public FinishRequest(String cDash64, String size) {
        this.cDash64 = cDash64;
        this.size = size;
    }
}
