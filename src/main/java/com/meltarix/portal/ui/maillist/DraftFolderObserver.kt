/*
 * Forwards draft database updates to the mail list. register subscribes through the draft repo
 * with itself as the listener, and each change asks the list observer to reload the folder
 * contents.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.helper.DraftDbObserver
import io.reactivex.disposables.Disposable

class DraftFolderObserver(
    private val draftRepo: DraftRepo,
    private val mailListUpdateObserver: MailListUpdateObserver,
) : MailListObserver, DraftDbObserver {

    private var disposable: Disposable? = null

    fun register() {
        disposable = draftRepo.getDraftUpdatesDisposable(this)
    }

    override fun unregister() {
        disposable?.dispose()
    }
    override fun onChange() {
        mailListUpdateObserver.onFolderContentChanged()
    }

    /**
     * Subscribes again after a failure, so updates keep arriving.
     */
    override fun onError() {
        register()
    }
}
