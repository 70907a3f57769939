/*
 * Holds one chunk's position, length and SHA-256 bytes, with a lower-case hex form for text use.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

/**
 * One chunk of a file: where it starts, how long it is and the SHA-256 of its bytes.
 */
public class ChunkInfo {

    /**
     * Byte offset of the chunk from the start of the stream.
     */
    private final long offset;
    private final long size;
    private final byte[] sha256;

    public ChunkInfo(long offset, long size, byte[] sha256) {
        this.offset = offset;
        this.size = size;
        this.sha256 = sha256;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }

    /**
     * The array is returned as stored, not copied.
     */
    public byte[] getSha256() {
        return sha256;
    }

    /**
     * @return the SHA-256 as lower-case hex.
     */
    public String getSha256AsString() {
        // Two hex characters per byte, so a 32-byte hash gives 64 characters.
        StringBuilder sb = new StringBuilder(sha256.length * 2);
        for (byte b : sha256) {
            // Masking with 0xff makes the byte unsigned, so byte -1 prints as "ff" rather than a
            // sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
