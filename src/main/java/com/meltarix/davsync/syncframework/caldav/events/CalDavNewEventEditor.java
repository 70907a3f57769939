/*
 * Editor for an event that exists only locally, written to the server as a new iCalendar resource
 * on commit. Instance editors from subtreeEditor change the shared ICalendar right away. commit
 * then sends the whole calendar in one create request and reports the resulting href and ETag.
 */
package com.meltarix.davsync.syncframework.caldav.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.ICalendarContent;
import com.meltarix.davsync.davclient.http.requests.CreateForResponse;
import com.meltarix.davsync.syncframework.caldav.backend.DavBackend;
import com.meltarix.davsync.syncframework.caldav.instances.CalDavInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.net.URI;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.elementary.Frozen;

public final class CalDavNewEventEditor implements TreeEditor<Event> {

	/**
	 * Collection URI that the event id is resolved against when the resource is created.
	 */
	private final URI calendarUri;
	private final DavBackend backend;
	private final Id<Event> id;
	private final Single<ICalendar> event;

	public CalDavNewEventEditor(URI calendarUri, DavBackend backend, Id<Event> id, Single<ICalendar> event) {
		this.calendarUri = calendarUri;
		this.backend = backend;
		this.id = id;
		this.event = event;
	}

	/**
	 * Nothing exists on the server yet, so delete records nothing, and a later commit still sends
	 * the create request.
	 */
	@Override
	public void delete() {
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
	public <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException {
		// Only instance subtrees are supported; any other id type is rejected.
		if (!Instance.TYPE.equals(id.type())) {
			throw new UnsupportedOperationException(String.format("Unsupported id %s", id));
		}
		// Edits run at once through Runnable::run, because nothing is queued for commit. The
		// instance is the VEvent with a matching InstanceId, or else a new VEvent that Frozen adds
		// to the calendar only once. event.value() is read here, not lazily.
		return (TreeEditor<V>) new CalDavInstanceEditor(
				(Id) id,
				event,
				new Backed<>(
						new First<>(new Sieved<>(instance -> new InstanceId(instance).equals(id), event.value().getEvents())),
						new Frozen<>(() -> {
							VEvent event = new VEvent();
							this.event.value().addEvent(event);
							return event;
						})),
				Runnable::run);
	}

	@Override
	public void commit(String etag, OnCommitCallback<Event> callback) throws EditorException, RemoteException, OperationApplicationException {
		// A calendar without any VEVENT is refused before any request is made.
		if (event.value().getEvents().isEmpty()) {
			throw new IllegalStateException("Created an event without instances.");
		}

		// The id is resolved against the calendar URI: a relative id such as e1.ics under
		// /cals/work/ becomes /cals/work/e1.ics, while an id starting with / replaces the whole
		// path.
		backend.request(calendarUri.resolve(id.toString()),
				() -> new CreateForResponse(new ICalendarContent(event.value())),
				response -> {
					try {
						// Only a successful create with a callback is reported. The version is the
						// returned ETag when its property status is OK, otherwise it is empty. A
						// failed status calls neither onCommit nor onError.
						if (callback != null && response.status().isSuccess()) {
							callback.onCommit(new StringId<>(Event.TYPE, response.href().getPath()),
									new Backed<>(new Mapped<>(
											resp -> resp.propertyValue(DavProperties.GETETAG),
											new Conditional<>(
													resp -> HttpStatus.OK.equals(resp.propertyStatus(DavProperties.GETETAG)),
													response)),
											"").value());
						}
					} catch (Exception e) {
						// Checked failures from the callback are rethrown unchecked with an empty
						// message.
						throw new RuntimeException("", e);
					}
				});
	}
}
