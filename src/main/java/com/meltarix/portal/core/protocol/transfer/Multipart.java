/*
 * Keeps the child parts of a multipart body in insertion order. addBodyPart links each new part
 * back to this container through setParent; subclasses supply the content type and how the parts
 * are written.
 */
package com.meltarix.portal.core.protocol.transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * A body made of parts.
 */
public abstract class Multipart implements Body {

    private final List<BodyPart> parts = new ArrayList<>();

    public void addBodyPart(BodyPart part) {
        parts.add(part);
        part.setParent(this);
    }

    public BodyPart getBodyPart(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
        return parts.get(index);
    }

    public int getCount() {
        return parts.size();
    }

    public abstract String getContentType();
}
