/*
 * Edits an event that is stored as one iCalendar resource on a CalDAV server, and turns local
 * changes into a single request at commit. delete and subtreeEditor each replace the one pending
 * commit procedure, so the last of them decides whether commit deletes or updates. Instance
 * editors handed out by subtreeEditor register their changes as runnables. These run only when the
 * update request is built, just before the iCalendar is serialized. An update answered with 404
 * falls back to creating the resource, and the callback learns the outcome through onCommit or
 * onError.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.ICalendarContent;
import com.meltarix.davsync.davclient.http.requests.CreateForResponse;
import com.meltarix.davsync.davclient.http.requests.UpdateForResponse;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.instances.CalDavInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.decorators.Expanded;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Frozen;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.predicate.composite.AllOf;
import org.dmfs.jems.predicate.composite.Having;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;

public final class CalDavEventEditor implements TreeEditor<Event> {
    private final Id<Event> id;
    /**
     * Server response for the event resource: its ETag goes with the update, and its calendar data
     * is the source of the parsed iCalendar.
     */
    private final Single<Response> eventResponse;
    /**
     * Present only when the response has no top-level status and CALENDAR_DATA came back OK;
     * Frozen keeps the first result, so the instance editors and the update all work on the same
     * ICalendar object.
     */
    private final Optional<ICalendar> event;
    private final DavBackend backend;

    /**
     * Work that commit runs; absent means commit sends nothing, and each assignment discards the
     * previous one.
     */
    private Optional<BiProcedure<OnCommitCallback<Event>, String>> commitProcedure = Absent.absent();
    /**
     * Deferred instance edits, collected from every instance editor and run in insertion order
     * each time the update request is built.
     */
    private final List<Runnable> instanceProcedures = new LinkedList<>();

    public CalDavEventEditor(DavBackend backend, Id<Event> id, final Single<Response> eventResponse) {
        this.backend = backend;
        this.id = id;
        this.eventResponse = eventResponse;
        event = new Frozen<>(new Mapped<>(res -> res.propertyValue(DavProperties.CALENDAR_DATA),
                new Conditional<>(new AllOf<>(
                        new Having<>(Response::status, new Equals<>(HttpStatus.NONE)),
                        new Having<>(res -> res.propertyStatus(DavProperties.CALENDAR_DATA), new Equals<>(HttpStatus.OK))),
                        eventResponse)));
    }

    @Override
    public void delete() {
        // Deletes with the version "*", ignoring the etag given to commit. Success reports "n/a"
        // as version, and a false result is reported as FileNotFoundException. Anything the
        // callback throws is rethrown unchecked.
        commitProcedure = new Present<>((callback, etag) -> backend.delete(URI.create(id.toString()), aBoolean -> {
            try {
                if (aBoolean) {
                    callback.onCommit(id, "n/a");
                } else {
                    callback.onError(new FileNotFoundException("File does not exist"));
                }
            } catch (Throwable throwable) {
                throw new RuntimeException("Unable to execute callback", throwable);
            }
        }, "*"));
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public void deleteEntity(HashId hashId) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public <V> void putEntity(Entity<V> entity) {
        throw new UnsupportedOperationException("Events do not support entities");
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        // Only instance subtrees are supported; other types are rejected before the pending commit
        // is replaced.
        if (!Instance.TYPE.equals(id.type())) {
            throw new UnsupportedOperationException(String.format("Unsupported id %s", id));
        }

        // Replaces any pending delete with an update of the whole resource; if the event data is
        // absent, Mapped yields absent and commit becomes a no-op.
        commitProcedure = new Mapped<>(
                source -> (callback, etag) -> backend.request(URI.create(this.id.toString()),
                        () -> {
                            // Applies the queued instance edits to the shared ICalendar right
                            // before it is serialized, so edits made through every instance editor
                            // end up in the request body.
                            new ForEach<>(instanceProcedures).process(Runnable::run);
                            // Passes the ETag of the response that was originally read, tying the
                            // update to that version.
                            return new UpdateForResponse(new ICalendarContent(source), eventResponse.value().propertyValue(DavProperties.GETETAG));
                        },
                        response -> {
                            // Without a callback the response is not examined, so failures go
                            // unreported.
                            if (callback != null) {
                                try {
                                    // The resource no longer exists on the server, so the same
                                    // ICalendar is created at the same URI instead of being
                                    // updated.
                                    if (HttpStatus.NOT_FOUND.equals(response.status())) {
                                        backend.request(
                                                URI.create(this.id.toString()),
                                                () ->new CreateForResponse(new ICalendarContent(event.value())),
                                                createResp -> {
                                                    if (createResp.status().isSuccess()) {
                                                        try {
                                                            callback.onCommit(
                                                                    new StringId<>(Event.TYPE, response.href().getPath()),
                                                                    new Backed<>(new Mapped<>(
                                                                            res -> res.propertyValue(DavProperties.GETETAG),
                                                                            new Conditional<>(
                                                                                    res -> HttpStatus.OK.equals(res.propertyStatus(DavProperties.GETETAG)),
                                                                                    response)),
                                                                            "").value());
                                                        } catch (RemoteException | OperationApplicationException e) {
                                                            throw new RuntimeException("Unable to create resource", e);
                                                        }
                                                    } else {
                                                        try {
                                                            callback.onError(new IOException(String.format("Create failed with status %s", createResp.status())));
                                                        } catch (Throwable throwable) {
                                                            throw new RuntimeException("Unable to execute callback", throwable);
                                                        }
                                                    }
                                                });
                                        // The create result is handled in its own callback, so the
                                        // update branch ends here.
                                        return;
                                    }

                                    // Any other non-success status is reported as an IOException
                                    // that carries the status.
                                    if (!response.status().isSuccess()) {
                                        try {
                                            callback.onError(new IOException(String.format("Update failed with status %s", response.status())));
                                        } catch (Throwable throwable) {
                                            throw new RuntimeException("Unable to execute callback", throwable);
                                        }
                                        return;
                                    }

                                    // On success the id is the response href path. The version is
                                    // the returned ETag only when the ETag of the originally read
                                    // response equals the etag passed to commit and the property
                                    // came back OK; otherwise it is empty. Read ETag abc with
                                    // commit etag abc and an OK status gives the returned ETag;
                                    // commit etag xyz gives "".
                                    callback.onCommit(
                                            new StringId<>(Event.TYPE,
                                                    response.href().getPath()),
                                            new Backed<>(
                                                    new Mapped<>(
                                                            res -> res.propertyValue(DavProperties.GETETAG), new Conditional<>(
                                                            res -> eventResponse.value().propertyValue(DavProperties.GETETAG).equals(etag) && HttpStatus.OK.equals(res.propertyStatus(DavProperties.GETETAG)),
                                                            response)
                                                    ),
                                                    "")
                                                    .value());
                                } catch (Exception e) {
                                    // Checked failures from the callback are rethrown unchecked
                                    // with an empty message.
                                    throw new RuntimeException("", e);
                                }
                            }
                        }),
                event);
        // The instance editor receives the shared ICalendar and the VEvent whose InstanceId equals
        // the requested id. If there is none, it receives a new VEvent that Frozen adds to the
        // calendar only once, however often it is read. The fallback reads event.value(), so it
        // needs the calendar data to be present. Edits are queued through instanceProcedures::add.
        return (TreeEditor<V>) new CalDavInstanceEditor(
                (Id) id,
                event::value,
                new Backed<>(
                        new First<>(new Sieved<>(event -> new InstanceId(event).equals(id),
                                new Expanded<>(ICalendar::getEvents, new PresentValues<>(event)))),
                        new org.dmfs.jems.single.elementary.Frozen<>(() -> {
                            VEvent newEvent = new VEvent();
                            event.value().addEvent(newEvent);
                            return newEvent;
                        })),
                instanceProcedures::add);
    }

    @Override
    public void commit(String etag, OnCommitCallback<Event> callback) {
        // Runs the pending procedure, if any, with the caller's callback and etag; nothing is sent
        // when neither delete nor subtreeEditor was called.
        new ForEach<>(commitProcedure).process(procedure -> procedure.process(callback, etag));
    }
}
