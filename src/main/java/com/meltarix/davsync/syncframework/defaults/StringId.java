/*
 * Builds an Id from one string, or from several strings joined into one unambiguous string.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link com.meltarix.davsync.syncframework.model.Id} made of one or more strings. Multiple strings are joined
 * with a separator that keeps {@code ("a:", "b")} apart from {@code ("a", ":b")}.
 */
public final class StringId<T> extends DelegatingStringId<T>
{
    public StringId(Type<T> type, String value)
    {
        // A single value is used exactly as given, with no escaping and no separator.
        super(type, () -> value);
    }


    public StringId(Type<T> type, String... values)
    {
        super(type, () -> join(values));
    }


    private static String join(String... values)
    {
        StringBuilder result = new StringBuilder();
        for (String value : values)
        {
            // With more than one value, every value gets a leading '/', including the first. For
            // example, ("a:", "b") becomes "/a:/b".
            if (result.length() > 0 || values.length > 1)
            {
                result.append('/');
            }
            // Backslashes are escaped before slashes, so "a/" becomes "a\/" and no value can
            // imitate a separator. A null value becomes empty.
            result.append(value == null ? "" : value.replace("\\", "\\\\").replace("/", "\\/"));
        }
        return result.toString();
    }
}
