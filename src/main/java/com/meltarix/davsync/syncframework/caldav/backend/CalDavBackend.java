/*
 * Talks to a CalDAV server rooted at one calendar home URI, and turns I/O and protocol failures
 * into SyncError. Property reads and reports run at once. Single resource lookups go through a
 * batching function that combines them into one calendar-multiget. Deletes and generic requests
 * are queued as Runnables in pendingOperations and run in insertion order by flush. That happens
 * either once the queue passes its threshold or when a caller invokes flush, so queued work below
 * the threshold waits for an explicit flush.
 */
package com.meltarix.davsync.syncframework.caldav.backend;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.http.requests.CalendarMultiGetRequest;
import com.meltarix.davsync.davclient.http.requests.DeleteRequest;
import com.meltarix.davsync.davclient.http.requests.PropFindRequest;
import com.meltarix.davsync.davclient.model.caldav.PropertyCalendarMultiGet;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropertyPropFind;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncservice.utils.BatchFunction;
import com.meltarix.davsync.syncservice.utils.MapCollected;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.generator.Generator;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.elementary.Collected;

public final class CalDavBackend implements DavBackend
{
   private final URI calendarHome;
   private final HttpRequestExecutor requestExecutor;

   // batches resource lookups into a single multiget against the collection of the first resource
   private final Function<URI, Single<Response>> multigetFunction =
      new BatchFunction<>(batch -> multiget((new First<>(batch)).value().resolve("./"), batch));

   /**
    * Holds deferred deletes and requests, and also serves as the lock that guards them; only flush
    * empties it.
    */
   private final List<Runnable> pendingOperations = new ArrayList<>();

   public CalDavBackend(HttpRequestExecutor requestExecutor, URI calendarHome)
   {
      this.requestExecutor = requestExecutor;
      this.calendarHome = !calendarHome.getPath().endsWith("/") ? URI.create(calendarHome.toString() + "/") : calendarHome;
   }

   @Override
   public MultistatusReader propfind(PropertyType<?>... properties)
   {
      try
      {
         // A depth-one PROPFIND on the home returns the home itself plus its direct children,
         // which is how calendar collections are listed.
         return requestExecutor.execute(calendarHome, new PropFindRequest(new PropertyPropFind(properties), Depth.ONE));
      }
      catch (IOException | ProtocolError | ProtocolException e)
      {
         throw new SyncError("Unable to fetch properties", e);
      }
   }

   @Override
   public MultistatusReader report(URI collection, HttpRequest<MultistatusReader> request)
   {
      try
      {
         // Resolving against the home accepts both relative and absolute paths; an absolute URI
         // passes through unchanged.
         return requestExecutor.execute(calendarHome.resolve(collection), request);
      }
      catch (IOException | ProtocolError | ProtocolException e)
      {
         throw new SyncError("Unable to run report", e);
      }
   }

   @Override
   public MultistatusReader rawPropfind(URI uri, Depth depth, PropertyType<?>... properties)
   {
      try
      {
         // Unlike propfind and report, the URI is used exactly as given and is not resolved
         // against the home.
         return requestExecutor.execute(uri, new PropFindRequest(new PropertyPropFind(properties), depth));
      }
      catch (IOException | ProtocolError | ProtocolException e)
      {
         throw new SyncError("Unable to execute Request", e);
      }
   }

   @Override
   public Single<Response> resource(URI resource)
   {
      // The URI is made absolute before batching, so multiget can derive the target collection
      // from whichever resource comes first in the batch.
      return multigetFunction.value(calendarHome.resolve(resource));
   }

   @Override
   public void delete(URI resource, Procedure<Boolean> callback, String etag)
   {
      synchronized (pendingOperations)
      {
         // The delete is only recorded here; it runs during a later flush, with the etag handed to
         // the DeleteRequest.
         pendingOperations.add(() -> {
            try
            {
               requestExecutor.execute(calendarHome.resolve(resource), new DeleteRequest(etag));
               // The callback gets true only if execute returned without throwing; a failure is
               // reported as false rather than rethrown.
               callback.process(true);
            }
            catch (IOException | ProtocolError | ProtocolException e)
            {
               callback.process(false);
            }
         });

         // run the queued operations once more than 20 are pending
         if (pendingOperations.size() > 20)
         {
            flush();
         }
      }
   }

   @Override
   public void request(URI resource, Generator<? extends HttpRequest<Response>> request, Procedure<Response> callback)
   {
      synchronized (pendingOperations)
      {
         pendingOperations.add(() -> {
            try
            {
               // request.next() is called when the queued operation runs, so the generator builds
               // the request at flush time, not when it is queued.
               callback.process(requestExecutor.execute(calendarHome.resolve(resource), request.next()));
            }
            catch (IOException | ProtocolError | ProtocolException e)
            {
               // Unlike a failed delete, this error propagates out of the flush that runs the
               // operation.
               throw new SyncError("Unable to execute Request", e);
            }
         });

         if (pendingOperations.size() > 20)
         {
            flush();
         }
      }
   }

   @Override
   public void flush()
   {
      synchronized (pendingOperations)
      {
         (new ForEach<>(pendingOperations)).process(Runnable::run);
         pendingOperations.clear();
      }
   }

   /**
    * Sends one calendar-multiget REPORT to the given collection, asking for calendar data and etag
    * for the deduplicated set of URIs. Expanded flattens the multistatus into responses, which are
    * indexed by href. The batch function passes the first resource resolved with "./", its parent
    * collection, e.g. /cal/u/work/a.ics becomes /cal/u/work/.
    */
   private Map<URI, Response> multiget(URI resource, Iterable<URI> resources)
   {
      try
      {
         Iterator<Response> reader = new Expanded(requestExecutor
            .execute(resource, new CalendarMultiGetRequest(new PropertyCalendarMultiGet(
               new ArrayPropTypes(DavProperties.CALENDAR_DATA, DavProperties.GETETAG),
               (new Collected<>(HashSet::new, resources)).value()))));
         return (new MapCollected<>(Response::href, () -> reader)).value();
      }
      catch (IOException | ProtocolError | ProtocolException e)
      {
         throw new SyncError("Can't execute multiget request", e);
      }
   }
}
