/*
 * Discards written bytes and only counts them; array writes reach write(int) through
 * OutputStream's defaults.
 */
package com.meltarix.portal.core.stream;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
    private long mCount;

    public long getCount() {
        return mCount;
    }

    @Override
    public void write(int oneByte) throws IOException {
        mCount++;
    }

}
