/*
 * Counts and hashes every byte read through it, in fixed-size chunks, while passing the data on
 * unchanged. update splits incoming bytes on chunk boundaries and closeChunk records each finished
 * chunk with its offset, size and digest. finalizeCalculation closes the last partial chunk and
 * hashes the chunk digests into the cDash, and getCDashResult only works after that call. Example
 * with chunkSize 4 and 10 bytes read: chunks at offsets 0 and 4 of size 4, then a final chunk at 8
 * of size 2.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import android.util.Base64;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes a stream through and hashes what is read: each chunk of chunkSize bytes gets its SHA-256,
 * and the cDash is the SHA-256 over the chunk hashes in order. Call {@link #finalizeCalculation()}
 * after the stream is read to the end, then {@link #getCDashResult()}.
 */
public class CDashCalculatorInputStream extends FilterInputStream {

    /**
     * Must be positive: with 0, update would compute parts of 0 bytes and never move forward.
     */
    private final long chunkSize;
    /**
     * Reused for every chunk; digest() resets it, so the next chunk starts clean.
     */
    private final MessageDigest chunkDigest;
    private final List<ChunkInfo> chunks = new ArrayList<>();
    /**
     * Stream offset where the current chunk began, moved forward by each closeChunk.
     */
    private long chunkOffset;
    /**
     * Bytes of the current chunk hashed so far, always below chunkSize between calls.
     */
    private long chunkRead;
    /**
     * Null until finalizeCalculation runs; once set, later calls return early.
     */
    private CDashResult result;

    public CDashCalculatorInputStream(InputStream in, long chunkSize) throws NoSuchAlgorithmException {
        super(in);
        this.chunkSize = chunkSize;
        this.chunkDigest = MessageDigest.getInstance("SHA-256");
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            // A fresh one-byte array per byte; the single-byte path costs more than bulk reads.
            update(new byte[]{(byte) b}, 0, 1);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        // Only bytes actually read are hashed; -1 at end of stream and 0-byte reads change
        // nothing.
        if (n > 0) {
            update(buffer, offset, n);
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        // skipped bytes would be missing from the hash: read them instead
        byte[] buffer = new byte[8192];
        long skipped = 0;
        while (skipped < n) {
            // Goes through this class's read, so the skipped bytes pass through update and are
            // hashed like any other read.
            int r = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
            if (r < 0) {
                break;
            }
            skipped += r;
        }
        // Less than n only when the stream ended first.
        return skipped;
    }

    @Override
    public boolean markSupported() {
        // mark and reset would replay bytes, and a replayed byte would be hashed a second time.
        return false;
    }

    private void update(byte[] buffer, int offset, int length) {
        while (length > 0) {
            // Example: chunkSize 4, chunkRead 3 and 5 new bytes: 1 byte closes the chunk, then 4
            // more fill and close the next one.
            int part = (int) Math.min(length, chunkSize - chunkRead);
            chunkDigest.update(buffer, offset, part);
            chunkRead += part;
            offset += part;
            length -= part;
            if (chunkRead == chunkSize) {
                closeChunk();
            }
        }
    }

    private void closeChunk() {
        // digest() both returns this chunk's hash and resets chunkDigest for the next chunk.
        chunks.add(new ChunkInfo(chunkOffset, chunkRead, chunkDigest.digest()));
        chunkOffset += chunkRead;
        chunkRead = 0;
    }

    /**
     * Ends the last chunk and computes the cDash. An empty stream has one empty chunk.
     */
    public void finalizeCalculation() {
        if (result != null) {
            return;
        }
        // When the length is an exact multiple of chunkSize the last chunk is already closed, so
        // no empty chunk is added unless nothing was read at all.
        if (chunkRead > 0 || chunks.isEmpty()) {
            closeChunk();
        }
        try {
            MessageDigest total = MessageDigest.getInstance("SHA-256");
            for (ChunkInfo chunk : chunks) {
                total.update(chunk.getSha256());
            }
            // A SHA-256 digest is 32 bytes, which encodes to 43 characters with '-' and '_' and no
            // padding or line breaks.
            String cDash = Base64.encodeToString(total.digest(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            // The result gets its own copy of the list, so later additions to chunks do not change
            // it.
            result = new CDashResult(cDash, new ArrayList<>(chunks));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public CDashResult getCDashResult() {
        // Calling this before finalizeCalculation throws instead of returning a partial hash.
        if (result == null) {
            throw new IllegalStateException("finalizeCalculation() was not called");
        }
        return result;
    }
}
