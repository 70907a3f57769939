/*
 * Routes confirmation dialog events by tag: getEvents creates one PublishSubject per tag on first
 * request, and post emits only into an existing one.
 */
package com.meltarix.portal.android.onlinestorage.fragment

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment.ConfirmationDialogEvent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfirmationDialogEventBus @Inject constructor() {

    private val taggedBuses = HashMap<String, PublishSubject<ConfirmationDialogEvent>>()

    fun getEvents(tag: String): Observable<ConfirmationDialogEvent> {
        return if (taggedBuses.containsKey(tag)) {
            taggedBuses[tag]!!
        } else {
            val publishSubject = PublishSubject.create<ConfirmationDialogEvent>()
            taggedBuses[tag] = publishSubject
            publishSubject
        }
    }

    fun post(tag: String, dialogEvent: ConfirmationDialogEvent) {
        // Posting before any getEvents call for the tag drops the event, and a PublishSubject also
        // skips observers that subscribe later.
        taggedBuses[tag]?.let { it.onNext(dialogEvent) }
    }
}
