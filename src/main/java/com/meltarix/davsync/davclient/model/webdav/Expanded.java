/*
 * Wraps an iterator of responses and yields one response per href. Single-href responses pass
 * through unchanged, multi-href ones are split, and zero-href ones are skipped. Across next calls,
 * current holds the response being split and currentHrefs holds its remaining hrefs.
 */
package com.meltarix.davsync.davclient.model.webdav;

import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.iterators.AbstractBaseIterator;

/**
 * Expands responses with several hrefs (e.g. a 404 for many resources) into one response per href.
 */
public final class Expanded<T extends Response> extends AbstractBaseIterator<Response>
{
    private final Iterator<T> delegate;
    private Response current;
    private Iterator<URI> currentHrefs = Collections.emptyIterator();


    public Expanded(Iterator<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public boolean hasNext()
    {
        // Pending hrefs of the current response come first; otherwise the delegate decides.
        return currentHrefs.hasNext() || delegate.hasNext();
    }


    @Override
    public Response next()
    {
        if (!currentHrefs.hasNext())
        {
            if (!delegate.hasNext())
            {
                throw new NoSuchElementException("No further responses");
            }
            current = delegate.next();
            List<URI> hrefs = current.hrefs();
            if (hrefs.size() == 1)
            {
                // currentHrefs stays exhausted, so the next call goes straight to the delegate
                // again.
                return current;
            }
            currentHrefs = hrefs.iterator();
            if (!currentHrefs.hasNext())
            {
                // A response with no hrefs produces nothing, and the recursive call moves on to
                // the following one.
                return next();
            }
        }
        // For example, a 404 response with hrefs a and b yields a copy for a now and a copy for b
        // on the next call, both carrying the 404 status.
        URI href = currentHrefs.next();
        if (current instanceof BasicResponse)
        {
            // Copies of a BasicResponse share its property maps; any other Response type gets a
            // delegating wrapper.
            return ((BasicResponse) current).withHref(href);
        }
        return new SingleHrefResponse(current, href);
    }


    /**
     * Fixes the href and passes status and property lookups through to the wrapped response.
     */
    private static final class SingleHrefResponse implements Response
    {
        private final Response delegate;
        private final URI href;


        SingleHrefResponse(Response delegate, URI href)
        {
            this.delegate = delegate;
            this.href = href;
        }


        @Override
        public URI href()
        {
            return href;
        }


        @Override
        public List<URI> hrefs()
        {
            return Collections.singletonList(href);
        }


        @Override
        public org.dmfs.httpessentials.HttpStatus status()
        {
            return delegate.status();
        }


        @Override
        public <V> org.dmfs.httpessentials.HttpStatus propertyStatus(PropertyType<V> property)
        {
            return delegate.propertyStatus(property);
        }


        @Override
        public <V> V propertyValue(PropertyType<V> property)
        {
            return delegate.propertyValue(property);
        }
    }
}
