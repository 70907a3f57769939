/*
 * Exposes a varargs array of property types as an Iterable for the request bodies that take their
 * property list that way.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.util.Arrays;
import java.util.Iterator;

/**
 * An {@link Iterable} of the given property types.
 */
public final class ArrayPropTypes implements Iterable<PropertyType<?>>
{
    private final PropertyType<?>[] propertyTypes;


    public ArrayPropTypes(PropertyType<?>... propertyTypes)
    {
        this.propertyTypes = propertyTypes;
    }


    @Override
    public Iterator<PropertyType<?>> iterator()
    {
        // Arrays.asList wraps the array without copying, and each call starts a new iteration.
        return Arrays.asList(propertyTypes).iterator();
    }
}
