/*
 * Produces a HashId from the SHA-1 digest of a prefix, a type's string form and any number of
 * values, written as 40 lowercase hex characters. The hash is computed on the first toString call
 * and cached. Equality and hashCode both rely on that string, so any HashId with the same text
 * counts as equal.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Type;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

/**
 * A {@link HashId} made of the hex SHA-1 of a prefix, a {@link Type} and a number of values.
 */
public final class Sha1Id implements HashId
{
    private final String prefix;
    private final Type<?> type;
    private final Iterable<String> values;
    /**
     * This field stays null until the first toString call computes it. Later calls reuse it, so
     * the values iterable is read only once.
     */
    private String hash;


    public Sha1Id(String prefix, Type<?> type, String value)
    {
        this(prefix, type, Collections.singletonList(value));
    }


    public Sha1Id(String prefix, Type<?> type, Iterable<String> values)
    {
        this.prefix = prefix;
        this.type = type;
        this.values = values;
    }


    @Override
    public String toString()
    {
        if (hash == null)
        {
            try
            {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                digest.update(prefix.getBytes(StandardCharsets.UTF_8));
                digest.update(type.toString().getBytes(StandardCharsets.UTF_8));
                for (String value : values)
                {
                    // A zero byte goes before each value, so the values ("ab") and ("a", "b")
                    // produce different input bytes.
                    digest.update((byte) 0);
                    // String.valueOf turns a null value into the text "null", so a null hashes the
                    // same as that literal string.
                    digest.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                }
                StringBuilder result = new StringBuilder(40);
                for (byte b : digest.digest())
                {
                    // Each of the 20 digest bytes becomes two lowercase hex digits, giving 40
                    // characters. For example, a byte of -1 becomes 255 after masking and is
                    // written as "ff".
                    result.append(String.format("%02x", b & 0xff));
                }
                hash = result.toString();
            }
            catch (NoSuchAlgorithmException e)
            {
                // The unchecked exception is only reached if the platform has no SHA-1 provider.
                throw new RuntimeException("SHA-1 not supported", e);
            }
        }
        return hash;
    }


    @Override
    public boolean equals(Object o)
    {
        // This compares the hex text with any HashId, not only another Sha1Id, so it matches a
        // StringHashId that holds the same value.
        return o instanceof HashId && toString().equals(o.toString());
    }


    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
}
