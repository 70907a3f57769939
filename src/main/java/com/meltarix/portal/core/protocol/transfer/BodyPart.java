/*
 * Adds to Part a link to the enclosing Multipart, which only code in the same package can set.
 */
package com.meltarix.portal.core.protocol.transfer;

/**
 * One part of a multipart body.
 */
public abstract class BodyPart implements Part {

    private Multipart parent;

    public Multipart getParent() {
        return parent;
    }

    void setParent(Multipart parent) {
        this.parent = parent;
    }
}
