/*
 * Editor for one CalDAV calendar whose only supported operation is opening editors for its events;
 * deleting the calendar, or deleting or putting entities, throws UnsupportedOperationException.
 * Event ids that are server paths get an editor over the resource fetched through the backend.
 * Other ids get a new-event editor with a freshly built empty iCalendar. Commit just flushes the
 * backend, which runs any deletes and requests queued by event editors.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.events.CalDavEventEditor;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.net.URI;

import org.dmfs.jems.single.elementary.Frozen;

public final class CalDavCalendarEditor<Calendar> implements TreeEditor<Calendar>
{
   private final Id<Calendar> id;

   private final DavBackend backend;

   public CalDavCalendarEditor(DavBackend backend, Id<Calendar> id)
   {
      this.backend = backend;
      this.id = id;
   }

   @Override
   public void delete()
   {
      throw new UnsupportedOperationException("Deleting CalDAV calendars is not supported");
   }

   @Override
   public <V> void deleteEntity(Id<V> id)
   {
      throw new UnsupportedOperationException("Deleting entities is not supported");
   }

   @Override
   public void deleteEntity(HashId id)
   {
      throw new UnsupportedOperationException("Deleting entities is not supported");
   }

   @Override
   public <V> void putEntity(Entity<V> entity)
   {
      throw new UnsupportedOperationException("Putting entities is not supported");
   }

   @Override
   public <V> TreeEditor<V> subtreeEditor(Id<V> id)
   {
      // Any subtree type other than Event is rejected before the id is inspected.
      if (!Event.TYPE.equals(id.type()))
      {
         throw new IllegalArgumentException(String.format("Unsupported type %s", id.type()));
      }

      // ids without a leading slash belong to events that don't exist on the server yet
      if (!id.toString().startsWith("/"))
      {
         // The new-event editor receives this calendar's own id as the collection URI; Frozen
         // builds the iCalendar skeleton only once, on first use.
         return (TreeEditor<V>) new CalDavNewEventEditor(URI.create(this.id.toString()), backend, (Id) id, new Frozen<>(() ->
         {
            ICalendar ical = new ICalendar();
            // Starts the calendar with empty timezone information.
            ical.setTimezoneInfo(new TimezoneInfo());
            ical.setProductId(String.format("-//%s//%s-%s//EN\n", "Example Corp",
               "com.meltarix.davsync", "9.14.0"));
            return ical;
         }));
      }

      // For existing events the id string is the server path; the lookup goes through the
      // backend's batched multiget, and Frozen caches the resulting response.
      return (TreeEditor<V>) new CalDavEventEditor(backend, (Id) id, new Frozen<>(backend.resource(URI.create(id.toString()))));
   }

   @Override
   public void commit(String message, OnCommitCallback<Calendar> onCommitCallback) throws EditorException,
      RemoteException, OperationApplicationException
   {
      // The message and callback are not used; committing only runs the backend's queued
      // operations.
      backend.flush();
   }
}
