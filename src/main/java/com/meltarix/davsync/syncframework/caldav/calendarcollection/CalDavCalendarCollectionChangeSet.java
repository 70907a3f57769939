/*
 * Works out which calendar operations are needed by comparing the locally known calendars with the
 * calendar collections found on the server under the home. Both sides are compared by the same
 * key, the local id string against the href path. Each pair becomes a tree operation: a no-op when
 * the ctag matches the local version, a synced-calendar change set when it differs, a subdirectory
 * delete for calendars that exist only locally, and a new-calendar change set for calendars that
 * exist only on the server. Every per-calendar change set gets the shared owner entity.
 */
package com.meltarix.davsync.syncframework.caldav.calendarcollection;

import android.text.TextUtils;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.BasicResourceType;
import com.meltarix.davsync.davclient.model.webdav.ResourceType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavNewCalendarChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.CalDavSyncedCalendarChangeSet;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.iterator.composite.Diff;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.xmlobjects.QualifiedName;

public final class CalDavCalendarCollectionChangeSet implements ChangeSet<CalendarCollection>
{
   private final DavBackend backend;

   private final Directory<CalendarCollection> opposite;
   /**
    * A server response counts as a calendar only if its resource type contains both this type and
    * caldavCalendar.
    */
   private final ResourceType davCollection = new BasicResourceType(QualifiedName.get("DAV:", "collection"));

   private final ResourceType caldavCalendar =
      new BasicResourceType(QualifiedName.get("urn:ietf:params:xml:ns:caldav", "calendar"));

   /**
    * Passed on unchanged to every synced and new calendar change set created here.
    */
   private final CalDavCalendarOwnerEntity ownerAccounts;

   public CalDavCalendarCollectionChangeSet(DavBackend backend, Directory<CalendarCollection> opposite, CalDavCalendarOwnerEntity ownerAccounts)
   {
      this.backend = backend;
      this.opposite = opposite;
      this.ownerAccounts = ownerAccounts;
   }

   @Override
   public Id<CalendarCollection> id()
   {
      return CalendarCollection.ID;
   }

   /**
    * Makes a single depth-one propfind on the home and keeps only children that have no
    * response-level status, an OK resource-type property, and both the collection and calendar
    * types. For example, a child typed only as DAV:collection is dropped. The filtered result is
    * collected into a list once, then sorted.
    */
   @Override
   public TreeTransformation<CalendarCollection> treeTransformation()
   {
      // server side calendar collections, sorted by href path, the key of the diff below
      Iterable<Response> remoteCalendars = new Sorted<>(new By<>((Response response) -> response.href().getPath()),
         new Collected<>(ArrayList::new,
            () -> new Sieved<>(
               (Response res) -> HttpStatus.NONE.equals(res.status())
                  && HttpStatus.OK.equals(res.propertyStatus(DavProperties.RESOURCE_TYPE))
                  && res.propertyValue(DavProperties.RESOURCE_TYPE)
                  .containsAll(Arrays.asList(davCollection, caldavCalendar)),
               backend.propfind(DavProperties.RESOURCE_TYPE,
                  DavProperties.CURRENT_USER_PRIVILEGE_SET,
                  DavProperties.DISPLAY_NAME,
                  DavProperties.GET_CTAG,
                  DavProperties.OWNER,
                  DavProperties.CALENDAR_COLOR)
               )
            )
         .value());

      // DiffMap routes each diff result: a matched pair goes to wrapCalendarOperation, a
      // local-only calendar becomes a DeleteSubDirectoryOperation, and a remote-only response goes
      // to wrapResponseNewOperation. Serialized concatenates the resulting operation iterators. A
      // local id "/calendars/u/work/" pairs with a response whose href path is
      // "/calendars/u/work/".
      return new TreeTransformation.DelegatingTreeTransformation<>(new Serialized(
         new Mapped(
            new DiffMap<>(
                  this::wrapCalendarOperation,
                  (Calendar local) -> new SingletonIterator<>(new DeleteSubDirectoryOperation<>(local.id())),
                  this::wrapResponseNewOperation
               ),
            new Diff<>((Iterator<Calendar>) opposite.directories(Calendar.TYPE),
               remoteCalendars.iterator(),
               new CompareBy<>(
                  (Calendar calendar) -> calendar.id().toString(),
                  (Response response) -> response.href().getPath()
               )))));
   }

   private Iterator wrapCalendarOperation(Calendar localCalendar, Response remoteCalendar)
   {
      Iterator operation;
      // TextUtils.equals also treats two nulls as equal, so a calendar with neither a local
      // version nor a server ctag is also left alone.
      if (TextUtils.equals(localCalendar.version(), remoteCalendar.propertyValue(DavProperties.GET_CTAG)))
      {
         operation = new SingletonIterator<>(new NoOpTreeOperation<>());
      }
      else
      {
         // The synced change set edits the existing local directory for this calendar, and its
         // operations are tagged with the server's current ctag.
         CalDavSyncedCalendarChangeSet calDavSyncedCalendarChangeSet = new CalDavSyncedCalendarChangeSet(
            backend, remoteCalendar, opposite.directory(localCalendar.id()), ownerAccounts);
         operation = new ApplyChangeSetOperations<>(calDavSyncedCalendarChangeSet,
            remoteCalendar.propertyValue(DavProperties.GET_CTAG));
      }
      return operation;
   }

   private Iterator wrapResponseNewOperation(Response currentItem)
   {
      // Remote-only calendar: its contents are loaded through a new-calendar change set, tagged
      // with its ctag.
      CalDavNewCalendarChangeSet calDavNewCalendarChangeSet = new CalDavNewCalendarChangeSet(backend, currentItem, ownerAccounts);
      return new ApplyChangeSetOperations<>(calDavNewCalendarChangeSet, currentItem.propertyValue(DavProperties.GET_CTAG));
   }
}
