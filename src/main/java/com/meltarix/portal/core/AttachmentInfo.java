/*
 * Pairs an attachment's name with its size as an int. Both are fixed at construction and exposed
 * read-only, and the constructor checks neither value.
 */
package com.meltarix.portal.core;

/**
 * Name and size of a stored attachment, as the attachment provider reports them.
 */
public class AttachmentInfo {

    private final String name;
    private final int size;

    public AttachmentInfo(String name, int size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }
}
