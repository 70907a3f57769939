/*
 * Sits between a writer and its output so raw UTF-8 bytes can be streamed into a JSON string value
 * without building the whole string first. Every byte, whether written alone or in an array, goes
 * through write(int), which writes either the byte itself or an escape sequence. Bytes of 0x80 and
 * above pass unchanged, so multi-byte characters survive as long as the input is valid UTF-8.
 */
package com.meltarix.portal.core.restmail;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes UTF-8 bytes into a JSON string value: quotes, backslashes and control characters are
 * escaped, every other byte (multi-byte UTF-8 too) passes unchanged. The quotes around the value
 * are the caller's.
 */
public class JsonStringOutputStream extends FilterOutputStream {

    private static final byte[] HEX = "0123456789abcdef".getBytes();

    public JsonStringOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        // Masking turns a negative signed byte into its unsigned value, e.g. -61 becomes 195, so
        // it is not mistaken for a control character.
        int c = b & 0xff;
        switch (c) {
            case '"':
                escape('"');
                break;
            case '\\':
                escape('\\');
                break;
            case '\n':
                escape('n');
                break;
            case '\r':
                escape('r');
                break;
            case '\t':
                escape('t');
                break;
            case '\b':
                escape('b');
                break;
            case '\f':
                escape('f');
                break;
            default:
                if (c < 0x20) {
                    out.write('\\');
                    out.write('u');
                    out.write('0');
                    out.write('0');
                    out.write(HEX[c >> 4]);
                    out.write(HEX[c & 0xf]);
                } else {
                    out.write(c);
                }
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Sends every byte of the range through write(int), so arrays get the same escaping as
        // single bytes.
        for (int i = off; i < off + len; i++) {
            write(b[i]);
        }
    }

    private void escape(char c) throws IOException {
        out.write('\\');
        out.write(c);
    }
}
