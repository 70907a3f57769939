/*
 * Turns error templates into text with the injected context and pushes the resulting messages into
 * one shared stream. Each screen receives a filtered view of that stream. Publishing and filtering
 * happen synchronously on the calling thread.
 */
package com.meltarix.portal.event.stream

import android.content.Context

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hands app messages from background work to the screens: a screen subscribes for its account,
 * location and categories and gets each message published after that.
 */
@Singleton
class AppMessageDispatcher @Inject constructor(private val context: Context) {

    /**
     * A PublishSubject keeps no replay, so a subscriber gets only the messages sent after it
     * subscribed. Earlier messages are lost.
     */
    private val messages = PublishSubject.create<AppMessage>()

    private fun publish(message: AppMessage) {
        messages.onNext(message)
    }

    fun publishTemplatedError(accountId: Long, location: AppMessageLocation, template: ErrorAppMessageTemplate) {
        publish(AppMessage(accountId, location, AppMessageCategory.ERROR, template.format(context)))
    }

    /**
     * @param accountIdProvider read for each message, so a screen that switches accounts gets the
     * messages of the account it shows at that moment.
     */
    fun subscribe(
        accountIdProvider: () -> Long,
        location: AppMessageLocation,
        vararg categories: AppMessageCategory
    ): Observable<AppMessage> = messages.filter {
        // Calling with no categories matches nothing, because `in` on an empty array is always
        // false.
        it.accountId == accountIdProvider() && it.location == location && it.category in categories
    }
}
