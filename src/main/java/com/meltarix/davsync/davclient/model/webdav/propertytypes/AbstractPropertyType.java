/*
 * Stores a property type's qualified name and bases equality and hashing on it, so a subclass
 * decides only how values are written.
 */
package com.meltarix.davsync.davclient.model.webdav.propertytypes;

import com.meltarix.davsync.davclient.model.webdav.PropertyType;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * Base of {@link PropertyType}s. Two property types are equal when they have the same name.
 */
public abstract class AbstractPropertyType<T> implements PropertyType<T>
{
    private final QualifiedName qualifiedName;


    public AbstractPropertyType(QualifiedName qualifiedName)
    {
        this.qualifiedName = qualifiedName;
    }


    @Override
    public final QualifiedName qualifiedName()
    {
        return qualifiedName;
    }


    @Override
    public final boolean equals(Object obj)
    {
        // Final and name-based: two types with the same name but different value types are equal.
        // Any PropertyType, not only subclasses, is compared by name.
        return obj instanceof PropertyType && qualifiedName.equals(((PropertyType<?>) obj).qualifiedName());
    }


    @Override
    public final int hashCode()
    {
        return qualifiedName.hashCode();
    }


    @Override
    public String toString()
    {
        return qualifiedName.toString();
    }
}
