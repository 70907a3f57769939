/*
 * Event bus over a PublishRelay: dispatchEvent pushes into the relay, and subscribe returns a
 * filtered view of it. Subscribers receive only events dispatched after they subscribe, because
 * nothing is buffered or replayed.
 */
package com.meltarix.portal.android.mail.mailutils

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Hands dispatched events on to every current subscriber; subclasses decide in [onFilter] which
 * events pass.
 */
abstract class EventDispatcher<T : BaseEvent> {

    private val relay: PublishRelay<T> = PublishRelay.create()

    fun dispatchEvent(event: T) {
        relay.accept(event)
    }

    fun subscribe(): Observable<T> = relay.filter { onFilter(it) }

    /**
     * @return true if the event is handed to subscribers.
     */
    open fun onFilter(event: T): Boolean = true
}
