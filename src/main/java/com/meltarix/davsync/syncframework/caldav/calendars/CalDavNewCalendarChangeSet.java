/*
 * Builds the operations that import a calendar collection found only on the server. A single
 * composite operation first puts the calendar entity and the owner entity. After it comes one
 * new-event change set for each qualifying resource returned by a calendar-query on the
 * collection. The calendar id is the collection's href path, the same key the collection-level
 * diff uses.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.CalendarQueryResult;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavResponseCalendarEntity;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.FirstOwner;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.iterator.decorators.Mapped;

public final class CalDavNewCalendarChangeSet implements ChangeSet<Calendar>
{
   private final DavBackend backend;

   private final Response calendarResponse;

   private final CalDavCalendarOwnerEntity ownerAccounts;

   public CalDavNewCalendarChangeSet(DavBackend backend, Response calendarResponse, CalDavCalendarOwnerEntity ownerAccounts)
   {
      this.backend = backend;
      this.calendarResponse = calendarResponse;
      this.ownerAccounts = ownerAccounts;
   }

   @Override
   public Id<Calendar> id()
   {
      // Using the href path keeps the id equal to the key that later diffs compare against.
      return new StringId<>(Calendar.TYPE, calendarResponse.href().getPath());
   }

   /**
    * A resource is skipped if it has a response-level status, any of the three properties lacks OK
    * status, or its content type is anything other than text/calendar.
    */
   @Override
   public TreeTransformation<Calendar> treeTransformation()
   {
      // only complete text/calendar resources are taken over
      Iterator<Response> events = new Sieved<>(
         (Response resp) ->
            HttpStatus.NONE.equals(resp.status())
               && HttpStatus.OK.equals(resp.propertyStatus(DavProperties.CONTENT_TYPE))
               && HttpStatus.OK.equals(resp.propertyStatus(DavProperties.CALENDAR_DATA))
               && HttpStatus.OK.equals(resp.propertyStatus(DavProperties.GETETAG))
               && new StringMediaType("text/calendar").equals(resp.propertyValue(DavProperties.CONTENT_TYPE)),
         new Expanded(
            new CalendarQueryResult(backend, calendarResponse.href(), new ArrayPropTypes(
               DavProperties.CONTENT_TYPE, DavProperties.CALENDAR_DATA, DavProperties.GETETAG)
            ).iterator()));

      // Serialized puts the calendar and owner puts ahead of every event operation, so the
      // calendar exists before its events are added.
      return new TreeTransformation.DelegatingTreeTransformation<>(new Serialized(
         new SingletonIterator<>(
            new CompositeOperation<Calendar>(
               new PutEntityOperation<>(new CalDavResponseCalendarEntity(calendarResponse)),
               new PutEntityOperation<>(ownerAccounts))),
         new Serialized(new Mapped<>((Response response) -> {
            // Calendar data is handed over as a supplier reading the response, and the owner is
            // wrapped in FirstOwner.
            CalDavNewEventChangeSet calDavNewEventChangeSet =
               new CalDavNewEventChangeSet(response.href(), () -> response.propertyValue(DavProperties.CALENDAR_DATA),
                  response.propertyValue(DavProperties.GETETAG), new FirstOwner(ownerAccounts));
            // Each event's operations are tagged with its server etag.
            return new ApplyChangeSetOperations<>(calDavNewEventChangeSet, response.propertyValue(DavProperties.GETETAG));
         }, events))));
   }
}
