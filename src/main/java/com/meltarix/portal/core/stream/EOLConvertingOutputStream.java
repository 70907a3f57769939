package com.meltarix.portal.core.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A filter that converts foo&lt;LF&gt; to foo&lt;CR&gt;&lt;LF&gt; and foo&lt;CR&gt;&lt;LF&gt;
 * to foo&lt;CR&gt;&lt;LF&gt;<br>
 * Useful for protocols that do not allow bare linefeeds that are not preceded by a carriage return.
 */
public class EOLConvertingOutputStream extends FilterOutputStream {

    private boolean ignoreNextIfLF = false;
    private int lastChar;

    public EOLConvertingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int c) throws IOException {
        // A LF that directly follows a CR already completed by flush() is swallowed so the pair is
        // not written as CRLF LF.
        if (!ignoreNextIfLF || c != '\n') {
            if (c == '\n') {
                // A LF already preceded by CR passes through unchanged, so existing CRLF pairs are
                // not doubled.
                if (lastChar != '\r') {
                    super.write('\r');
                }
            }
            super.write(c);
            lastChar = c;
        }
        // The swallow flag only applies to the single byte right after a flush.
        ignoreNextIfLF = false;
    }

    @Override
    public void flush() throws IOException {
        // A trailing CR at flush time is completed to CRLF now, because the matching LF may never
        // arrive.
        if (lastChar == '\r') {
            super.write('\n');
            lastChar = '\n';
            ignoreNextIfLF = true;
        }
        super.flush();
    }
}
