/*
 * Builds the sync steps that bring one local calendar in line with a CalDAV collection described
 * by a multistatus response. The calendar's own properties and owner are updated first. Then a
 * calendar query lists the remote event resources, and they are matched against the local event
 * directories by path. Each pair, local-only entry and remote-only entry becomes a no-op, a synced
 * event change set, a delete or a new event change set. All of these are streamed lazily as one
 * sequence of tree operations.
 */
package com.meltarix.davsync.syncframework.caldav.calendars;

import android.text.TextUtils;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.model.webdav.ArrayPropTypes;
import com.meltarix.davsync.davclient.model.webdav.Expanded;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.CalendarQueryResult;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavCalendarOwnerEntity;
import com.meltarix.davsync.syncframework.caldav.calendars.entities.CalDavResponseCalendarEntity;
import com.meltarix.davsync.syncframework.caldav.events.CalDavNewEventChangeSet;
import com.meltarix.davsync.syncframework.caldav.events.CalDavSyncedEventChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompareBy;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryOperation;
import com.meltarix.davsync.syncframework.defaults.FirstOwner;
import com.meltarix.davsync.syncframework.defaults.NoOpTreeOperation;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.UpdateOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import java.util.Iterator;
import com.meltarix.davsync.syncservice.utils.MappedSingle;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.types.StringMediaType;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Sorted;
import org.dmfs.jems.iterator.decorators.Chunked;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.single.elementary.Frozen;

import timber.log.Timber;

/**
 * Change set for a calendar known on both sides; FirstOwner of the owner entity is handed to every
 * event change set it creates, so events get their owner from the same accounts that are written
 * to the calendar.
 */
public final class CalDavSyncedCalendarChangeSet implements ChangeSet<Calendar> {

    private final DavBackend backend;

    /**
     * Multistatus entry of the calendar collection; its href path is this change set's id and its
     * href is the target of the event query.
     */
    private final Response calendarResponse;
    /**
     * Local calendar directory that remote state is applied to: its event subdirectories are the
     * left side of the diff, and its calendar and owner entities are overwritten.
     */
    private final Directory<Calendar> opposite;
    private final CalDavCalendarOwnerEntity ownerAccounts;

    public CalDavSyncedCalendarChangeSet(DavBackend backend,
                                         Response calendarResponse,
                                         Directory<Calendar> opposite,
                                         CalDavCalendarOwnerEntity ownerAccounts) {
        this.backend = backend;
        this.calendarResponse = calendarResponse;
        this.opposite = opposite;
        this.ownerAccounts = ownerAccounts;
    }

    @Override
    public Id<Calendar> id() {
        // Only the path part of the href is used, so two hrefs that differ only in scheme or host
        // give the same id; an href ending in /cals/work/ yields /cals/work/.
        return new StringId<>(Calendar.TYPE, calendarResponse.href().getPath());
    }

    @Override
    public TreeTransformation<Calendar> treeTransformation() {
        Sorted<Response> opposites;
        // Remote side of the diff. The query asks only for content type and ETag. It keeps entries
        // with no top-level status, both properties reported OK and the type text/calendar, then
        // sorts them by href path. Because the source is a lambda, each iteration builds a new
        // CalendarQueryResult iterator. Both sides must be sorted by the same keys that CompareBy
        // uses below, or Diff cannot pair matching entries.
        opposites = new Sorted<>(
                new By<>((Response response) -> response.href().getPath()),
                new Sieved<>(
                        response ->
                                HttpStatus.NONE.equals(response.status()) &&
                                        HttpStatus.OK.equals(response.propertyStatus(DavProperties.CONTENT_TYPE)) &&
                                        HttpStatus.OK.equals(response.propertyStatus(DavProperties.GETETAG)) &&
                                        new StringMediaType("text/calendar").equals(response.propertyValue(DavProperties.CONTENT_TYPE)),
                        () -> new Expanded<>(
                                new CalendarQueryResult(backend, calendarResponse.href(), new ArrayPropTypes(DavProperties.CONTENT_TYPE, DavProperties.GETETAG)).iterator()
                        )
                ));

        // local event directories, sorted by id
        Sorted<Directory<Event>> originals = new Sorted<>(new By<>(entry -> entry.id().toString()), () -> opposite.directories(Event.TYPE));
        // The single composite operation updates calendar entity and owner before any event is
        // touched. After it, the diff yields one element per path: pairs go to the first lambda,
        // local-only directories to the second, and remote-only responses to the third, which adds
        // them through CalDavNewEventChangeSet with the remote ETag as version. Chunked pulls 100
        // diff results into a list at a time, and the Mapped and Serialized layers flatten them
        // again, so operations keep the diff order.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new SingletonIterator<>(new CompositeOperation<>(
                                new UpdateOperation<>((CalendarEntity) opposite.entity(CalendarEntity.ID), new CalDavResponseCalendarEntity(calendarResponse)),
                                new UpdateOperation<>((CalendarOwnerEntity) opposite.entity(CalendarOwnerEntity.ID), ownerAccounts))),
                        new Serialized<>(
                                new Serialized<>(
                                        new Mapped<>(Iterable::iterator,
                                                new Chunked<>(
                                                        100,
                                                        new Mapped<>(
                                                                new DiffMap<Directory<Event>, Response, Iterator<TreeOperation<Calendar>>>((dir, res) -> {
                                                                            Timber.d("Comparing %s (%s) and %s (%s)", dir.id(), dir.version(), res.href().getPath(), res.propertyValue(DavProperties.GETETAG));
                                                                            // The stored version counts as current if it equals
                                                                            // the ETag or the ETag with a W/ prefix, so a
                                                                            // version kept as a weak tag still matches: version
                                                                            // W/abc with ETag abc gives a no-op.
                                                                            // TextUtils.equals also treats two nulls as equal.
                                                                            if (TextUtils.equals(dir.version(), res.propertyValue(DavProperties.GETETAG)) ||
                                                                                    TextUtils.equals(dir.version(), "W/" + res.propertyValue(DavProperties.GETETAG))) {
                                                                                Timber.d("No remote changes");
                                                                                // One no-op operation leaves this event's local
                                                                                // subtree untouched.
                                                                                return new SingletonIterator<>(new NoOpTreeOperation<>());
                                                                            }
                                                                            // Changed remotely. The calendar data is fetched
                                                                            // from the event's own href, because the query above
                                                                            // asked only for content type and ETag. Frozen keeps
                                                                            // the first mapped value, so later reads reuse it.
                                                                            // The new ETag goes both into the change set and
                                                                            // into ApplyChangeSetOperations as the version
                                                                            // applied to the directory.
                                                                            return new ApplyChangeSetOperations<>(
                                                                                    new CalDavSyncedEventChangeSet(
                                                                                            res.href(),
                                                                                            new Frozen<>(
                                                                                                    new MappedSingle<>(
                                                                                                            r -> r.propertyValue(DavProperties.CALENDAR_DATA),
                                                                                                            backend.resource(res.href()))),
                                                                                            res.propertyValue(DavProperties.GETETAG),
                                                                                            dir,
                                                                                            new FirstOwner(ownerAccounts)), res.propertyValue(DavProperties.GETETAG));
                                                                        },
                                                                        one -> {
                                                                            // Present locally but missing from the filtered
                                                                            // query result, so the local event directory is
                                                                            // removed; a remote entry whose ETag status is not
                                                                            // OK, or whose type is not text/calendar, is
                                                                            // filtered out above and therefore leads here too.
                                                                            Timber.d("Removing %s", one.id());
                                                                            return new SingletonIterator<>(new DeleteSubDirectoryOperation<>(one.id()));
                                                                        },
                                                                        one -> new ApplyChangeSetOperations<>(
                                                                                new CalDavNewEventChangeSet(
                                                                                        one.href(),
                                                                                        new Frozen<>(
                                                                                                new MappedSingle<>(
                                                                                                        r -> r.propertyValue(DavProperties.CALENDAR_DATA),
                                                                                                        backend.resource(one.href()))),
                                                                                        one.propertyValue(DavProperties.GETETAG),
                                                                                        new FirstOwner(ownerAccounts)),
                                                                                one.propertyValue(DavProperties.GETETAG))
                                                                ),
                                                                new Diff<>(
                                                                        originals,
                                                                        opposites,
                                                                        new CompareBy<>(
                                                                                dir -> dir.id().toString(),
                                                                                res -> res.href().getPath())
                                                                ).iterator())
                                                )
                                        )))));
    }

}
