/*
 * Holds a shared UTF-8 Charset; the private constructor prevents instances.
 */
package com.meltarix.portal.helper;

import java.nio.charset.Charset;

public class Charsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private Charsets() {}
}
