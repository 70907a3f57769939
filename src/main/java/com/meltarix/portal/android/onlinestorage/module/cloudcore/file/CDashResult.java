/*
 * Pairs a finished cDash string with the ordered chunks it was computed from, as built by
 * CDashCalculatorInputStream.finalizeCalculation.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import java.util.List;

/**
 * The content hash (cDash) of a file and the chunks it was computed from.
 */
public class CDashResult {

    private final String cDash64;
    private final List<ChunkInfo> chunkInfoList;

    public CDashResult(String cDash64, List<ChunkInfo> chunkInfoList) {
        this.cDash64 = cDash64;
        this.chunkInfoList = chunkInfoList;
    }

    /**
     * @return the cDash, URL-safe base64 without padding.
     */
    public String getCDash64() {
        return cDash64;
    }

    /**
     * The list is returned as stored, in stream order.
     */
    public List<ChunkInfo> getChunkInfoList() {
        return chunkInfoList;
    }

    /**
     * @return whether the digest is the one of empty content
     */
    public boolean isEmptyCDash() {
        // Decided from the chunk sizes, not by comparing hashes; an empty list also counts as
        // empty.
        for (ChunkInfo chunk : chunkInfoList) {
            if (chunk.getSize() > 0) {
                return false;
            }
        }
        return true;
    }
}
