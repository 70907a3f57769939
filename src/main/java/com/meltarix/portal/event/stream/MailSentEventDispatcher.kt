/*
 * Passes mail-sent events through one stream and remembers a single account id. Subscribers
 * receive only the events of the account most recently set.
 */
package com.meltarix.portal.event.stream

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells the mail list about sent mails of the account it shows.
 */
@Singleton
class MailSentEventDispatcher @Inject constructor() {

    private val events = PublishSubject.create<MailSentEvent>()

    /**
     * Marked volatile because it is written by setAccountId and read inside the filter on
     * whichever thread dispatches. The initial -1 matches no event until an account is set, unless
     * an event itself carries -1.
     */
    @Volatile
    private var accountId: Long = -1L

    fun setAccountId(accountId: Long) {
        this.accountId = accountId
    }

    fun dispatch(accountId: Long, mailId: Long, messageResId: Int, showMessage: Boolean) {
        // Events of other accounts are still emitted and then dropped by the filter. Nothing is
        // kept for later subscribers.
        events.onNext(MailSentEvent(accountId, mailId, messageResId, showMessage))
    }

    /**
     * Events of the account last set with [setAccountId].
     */
    fun subscribe(): Observable<MailSentEvent> = events.filter { it.accountId == accountId }
}
