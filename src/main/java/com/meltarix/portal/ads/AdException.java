/*
 * Checked exception that carries only a detail message.
 */
package com.meltarix.portal.ads;

public class AdException extends Exception {

    private static final long serialVersionUID = -3925799774872141488L;

    public AdException(String detailMessage) {
        super(detailMessage);
    }
}
