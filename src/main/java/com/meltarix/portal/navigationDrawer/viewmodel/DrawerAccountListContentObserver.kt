/*
 * Watches the mail provider's account view URI and forwards every change notification to a
 * DrawerAccountListChangeListener. Because the handler uses the main looper, callbacks arrive on
 * the main thread. Changes are only delivered between register and unregister.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.meltarix.portal.android.database.MailProvider
import javax.inject.Inject

class DrawerAccountListContentObserver @Inject constructor(private val context: Context, private val drawerAccountListChangeListener: DrawerAccountListChangeListener) : ContentObserver(Handler(Looper.getMainLooper())) {

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)
        drawerAccountListChangeListener.onChanged()
    }

    fun register() {
        // Passing false for notifyForDescendants means only notifications for this exact URI
        // trigger onChange, not notifications for URIs below it.
        context.contentResolver.registerContentObserver(MailProvider.getAccountViewUri(context), false, this)
    }

    fun unregister() {
        context.contentResolver.unregisterContentObserver(this)
    }
}
