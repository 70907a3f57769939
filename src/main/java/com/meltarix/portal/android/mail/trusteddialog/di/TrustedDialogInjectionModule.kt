/*
 * Supplies the trusted dialog graph with what the host gives it, plus the storage objects. The
 * context and adapter are passed on as they are. The HTTP client is read from the adapter once and
 * kept, and the DAO and config block are singletons per component.
 */
package com.meltarix.portal.android.mail.trusteddialog.di

import android.content.Context
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.ConfigBlock
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigBlock
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.database.TrustedDialogDatabase
import com.meltarix.portal.android.mail.trusteddialog.database.dao.TrustedDialogDao

import dagger.Module
import dagger.Provides
import dagger.Reusable

import okhttp3.OkHttpClient

import javax.inject.Singleton

/**
 * Context and adapter come from the host app through [com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModule.init].
 */
@Module
class TrustedDialogInjectionModule(
    private val context: Context,
    private val trustedDialogModuleAdapter: TrustedDialogModuleAdapter
) {
    @Provides
    @Reusable
    fun provideContext(): Context = context

    @Provides
    @Reusable
    fun provideTrustedDialogModulesAdapter(): TrustedDialogModuleAdapter = trustedDialogModuleAdapter

    @Provides
    @Singleton
    fun getOkHttpClient(): OkHttpClient = trustedDialogModuleAdapter.okHttpClient

    /**
     * One database helper per component, so every read and replace goes through the same
     * SQLiteOpenHelper.
     */
    @Provides
    @Singleton
    fun provideTrustedDialogDao(): TrustedDialogDao = TrustedDialogDao(TrustedDialogDatabase(context))

    /**
     * Lets the handler depend on the ConfigBlock interface while it receives a
     * TrustedDialogConfigBlock.
     */
    @Provides
    @Singleton
    fun provideTrustedDialogConfigBlock(trustedDialogConfigBlock: TrustedDialogConfigBlock): ConfigBlock<TrustedDialogConfigDocument> =
        trustedDialogConfigBlock
}
