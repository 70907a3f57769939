/*
 * Builds the body for a chunk-state query; Jackson writes the map as a JSON object whose keys are
 * the chunk offsets and whose values are ChunkInfo objects.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Asks the transfer server which chunks of an upload it already holds: the chunks by their offset,
 * each with its size and SHA-256.
 */
public class MaterializeRequest {

    /**
     * Keys are strings because JSON object keys are strings, so an offset of 0 is sent as "0".
     */
    @JsonProperty("chunks")
    public final Map<String, ChunkInfo> chunks;

    public MaterializeRequest(Map<String, ChunkInfo> chunks) {
        this.chunks = chunks;
    }

    /**
     * Size and SHA-256 (hex) of one chunk.
     */
    public static class ChunkInfo {
        @JsonProperty("size")
        public final long size;

        @JsonProperty("sha256")
        public final String sha256;

        public ChunkInfo(long size, String sha256) {
            this.size = size;
            this.sha256 = sha256;
        }
    }
}
