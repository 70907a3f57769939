/*
 * Carries a message and its underlying cause up through Iterator.next and hasNext, which declare
 * no checked exceptions.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

/**
 * A multistatus answer could not be read. Unchecked, since it is thrown while iterating the responses.
 */
public final class MultistatusResponseException extends RuntimeException
{
    public MultistatusResponseException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
