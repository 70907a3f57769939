/*
 * Stands in for the syncstate library (org.dmfs.android.syncstate), which no registry serves: only the members this
 * app calls, storing the state for real.
 */
package org.dmfs.android.syncstate;

import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;

/**
 * The state of the sync of one account and authority: values stored by {@link ElementDescriptor}.
 */
public interface SyncState
{
    void load(XmlContext xmlContext) throws java.io.IOException;

    <T> T get(ElementDescriptor<T> descriptor);

    <T> void set(ElementDescriptor<T> descriptor, T value);

    void store();
}
