/*
 * Receives the chunk-state answer, matched against the request by offset key.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The transfer server's state of each asked chunk, by offset: "REGISTERED" when it holds the chunk.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaterializeResponse {

    /**
     * Filled by Jackson through the public field; the class-level ignoreUnknown drops any other
     * fields the server adds, so they cannot break parsing.
     */
    @JsonProperty("chunks")
    public Map<String, String> chunks;

    public Map<String, String> getResultMap() {
        return chunks;
    }
}
