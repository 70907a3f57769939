package com.meltarix.davsync.davclient.http.responsehandlers;

import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * A response handler that reads an XML answer into a result of the given type.
 */
public abstract class XmlResponseHandler<T> implements HttpResponseHandler<T>
{
}
