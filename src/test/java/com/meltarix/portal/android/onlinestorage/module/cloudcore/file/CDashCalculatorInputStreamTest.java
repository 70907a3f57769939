/*
 * Checks CDashCalculatorInputStream, which hashes the bytes that pass through it chunk by chunk
 * while the caller reads. The helper hash reads a stream to its end, then finalizes, then takes
 * the result. The tests fix the chunk layout, its independence from how reads and skips are sized,
 * and the empty case.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.file;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDashCalculatorInputStreamTest {

    private static CDashResult hash(byte[] data, int chunkSize, int readSize) throws Exception {
        CDashCalculatorInputStream in = new CDashCalculatorInputStream(new ByteArrayInputStream(data), chunkSize);
        byte[] buffer = new byte[readSize];
        // read returns -1 only at the end, so the empty loop consumes every byte whatever the
        // buffer size.
        while (in.read(buffer, 0, buffer.length) >= 0) {
            // read to the end
        }
        // Called once the stream is drained and before the result is read, the order every test
        // here keeps.
        in.finalizeCalculation();
        return in.getCDashResult();
    }

    @Test
    public void chunksFollowTheChunkSizeWhateverTheReadSize() throws Exception {
        byte[] data = "0123456789".getBytes("US-ASCII");

        // Ten bytes in chunks of 4 give chunks at offsets 0, 4 and 8, the last holding 2 bytes;
        // reads of 3 end at bytes 3, 6 and 9, inside chunks, while one 64-byte read takes all ten
        // at once.
        CDashResult byThree = hash(data, 4, 3);
        CDashResult byOneRead = hash(data, 4, 64);

        List<ChunkInfo> chunks = byThree.getChunkInfoList();
        assertEquals(3, chunks.size());
        assertEquals(0, chunks.get(0).getOffset());
        assertEquals(4, chunks.get(1).getOffset());
        assertEquals(8, chunks.get(2).getOffset());
        assertEquals(2, chunks.get(2).getSize());
        assertEquals(byOneRead.getCDash64(), byThree.getCDash64());
        assertEquals(chunks.get(2).getSha256AsString(), byOneRead.getChunkInfoList().get(2).getSha256AsString());
    }

    @Test
    public void singleByteReadsAndSkipsAreHashedToo() throws Exception {
        byte[] data = "abcdefgh".getBytes("US-ASCII");
        CDashCalculatorInputStream in = new CDashCalculatorInputStream(new ByteArrayInputStream(data), 3);
        // One single-byte read, then a skip of 4 covering bytes 1 to 4 across the chunk boundary
        // at 3; the result must equal hashing all 8 bytes, so skipped bytes are hashed too.
        in.read();
        in.skip(4);
        InputStream rest = in;
        while (rest.read() >= 0) {
            // read to the end
        }
        in.finalizeCalculation();

        assertEquals(hash(data, 3, 8).getCDash64(), in.getCDashResult().getCDash64());
    }

    @Test
    public void emptyStreamHasOneEmptyChunk() throws Exception {
        // With no bytes there is still one chunk of size 0 rather than an empty list.
        CDashResult result = hash(new byte[0], 4, 8);

        assertEquals(1, result.getChunkInfoList().size());
        assertEquals(0, result.getChunkInfoList().get(0).getSize());
        // SHA-256 of the empty string
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855",
                result.getChunkInfoList().get(0).getSha256AsString());
    }
}
