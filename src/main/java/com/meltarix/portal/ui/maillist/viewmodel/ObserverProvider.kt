/*
 * Creates each observer with the Context given at construction and the listener or callback of the
 * call. Every call returns a new instance, so two calls give two observers that must be registered
 * and unregistered separately.
 */
package com.meltarix.portal.ui.maillist.viewmodel

import android.content.Context
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListChangeListener
import com.meltarix.portal.navigationDrawer.viewmodel.DrawerAccountListContentObserver
import com.meltarix.portal.ui.folder.FolderDeletedListener
import com.meltarix.portal.ui.folder.FolderObserver
import com.meltarix.portal.ui.folder.FoldersChangedListener
import com.meltarix.portal.ui.settings.observer.AccountsChangedListener
import com.meltarix.portal.ui.settings.observer.AccountsObserver

/**
 * Builds the database observers of the screens' view models, so tests can hand in their own.
 * The observers come unregistered; the caller registers and unregisters them.
 */
class ObserverProvider(private val context: Context) {

    /**
     * Both listeners are nullable, so a caller can pass only the one it needs.
     */
    fun provideFolderObserver(
        folderDeletedListener: FolderDeletedListener?,
        folderListChangedListener: FoldersChangedListener?
    ): FolderObserver = FolderObserver(context, folderDeletedListener, folderListChangedListener)

    /**
     * The callback runs on the main thread, because UnifiedInboxSyncObserver hands its Handler the
     * main looper.
     */
    fun provideUnifiedInboxSyncObserver(syncStateChangedCallback: Runnable): UnifiedInboxSyncObserver =
        UnifiedInboxSyncObserver(context, syncStateChangedCallback)

    fun provideAccountsObserver(accountsChangedListener: AccountsChangedListener): AccountsObserver =
        AccountsObserver(context, accountsChangedListener)

    fun provideDrawerAccountListObserver(listener: DrawerAccountListChangeListener): DrawerAccountListContentObserver =
        DrawerAccountListContentObserver(context, listener)
}
