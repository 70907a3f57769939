/*
 * Holds one qualified name and uses it for equality, hashing and text.
 */
package com.meltarix.davsync.davclient.model.webdav;

import org.dmfs.xmlobjects.QualifiedName;

/**
 * A {@link ResourceType} of the given name. Equal to any resource type of the same name.
 */
public final class BasicResourceType implements ResourceType
{
    private final QualifiedName qualifiedName;


    public BasicResourceType(QualifiedName qualifiedName)
    {
        this.qualifiedName = qualifiedName;
    }


    @Override
    public QualifiedName qualifiedName()
    {
        return qualifiedName;
    }


    @Override
    public boolean equals(Object obj)
    {
        // Compares by name against any ResourceType, not only this class, so two resource types
        // built separately with the same name match. hashCode uses the same name, which keeps
        // equal objects consistent.
        return obj instanceof ResourceType && qualifiedName.equals(((ResourceType) obj).qualifiedName());
    }


    @Override
    public int hashCode()
    {
        return qualifiedName.hashCode();
    }


    @Override
    public String toString()
    {
        return qualifiedName.toString();
    }
}
