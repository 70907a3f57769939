/*
 * Parses a stream of key data into a list of key rings. read loops over blocks: hasMoreData skips
 * the whitespace between them, PGPUtil picks armored or binary decoding, and a PGPObjectFactory
 * yields the packets of one block. Only public and secret rings are collected.
 */
package com.meltarix.android.pgp.openpgp;

import org.bouncycastle.bcpg.ArmoredInputStream;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The key rings read from an armored or binary stream; armored input may hold several blocks.
 * Packets other than key rings are skipped.
 */
public class PGPKeyRingCollectionWrapper {

    private final List<PGPKeyRingWrapper> keyRings;

    private PGPKeyRingCollectionWrapper(List<PGPKeyRingWrapper> keyRings) {
        this.keyRings = keyRings;
    }

    public static PGPKeyRingCollectionWrapper read(InputStream inputStream) throws IOException {
        List<PGPKeyRingWrapper> rings = new ArrayList<>();
        // Buffering provides mark and reset, which hasMoreData needs to peek at one byte and put
        // it back.
        BufferedInputStream in = new BufferedInputStream(inputStream);
        while (hasMoreData(in)) {
            InputStream decoded = PGPUtil.getDecoderStream(in);
            PGPObjectFactory factory = new PGPObjectFactory(decoded, new BcKeyFingerprintCalculator());
            Object object;
            while ((object = factory.nextObject()) != null) {
                if (object instanceof PGPPublicKeyRing) {
                    rings.add(PGPKeyRingWrapper.wrap((PGPPublicKeyRing) object));
                } else if (object instanceof PGPSecretKeyRing) {
                    rings.add(PGPKeyRingWrapper.wrap((PGPSecretKeyRing) object));
                }
            }
            // A binary stream is consumed in a single pass. Only armored input loops to look for
            // another block after the current block's footer.
            if (!(decoded instanceof ArmoredInputStream)) {
                break;
            }
        }
        return new PGPKeyRingCollectionWrapper(rings);
    }

    private static boolean hasMoreData(BufferedInputStream in) throws IOException {
        while (true) {
            // Peeks one byte at a time: whitespace is consumed and the first other byte is pushed
            // back. Empty or whitespace-only input therefore gives an empty collection.
            in.mark(1);
            int ch = in.read();
            if (ch < 0) {
                return false;
            }
            if (!Character.isWhitespace(ch)) {
                in.reset();
                return true;
            }
        }
    }

    public List<PGPKeyRingWrapper> getKeyRings() {
        return keyRings;
    }
}
