/*
 * Supplies Dagger with objects created outside the compose scope. Every dependency arrives through
 * the constructor, and all but one of the provide methods return a constructor argument unchanged,
 * so the compose component shares these same instances with whoever built the module. The content
 * resolver is the one exception: it is read from the given context.
 */
package com.meltarix.portal.android.mail.compose.di

import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.tracking.Tracker

import dagger.Module
import dagger.Provides

/**
 * Because the constructor takes arguments, Dagger cannot create this module itself. The caller
 * must construct it with all twelve objects and pass it to the component builder.
 */
@Module
@SuppressWarnings("LongParameterList")
class ComposeInjectionModule(
    private val identitiesDao: MailIdentitiesDao,
    private val mailDao: MailDao,
    private val domainRepo: DomainRepo,
    private val folderDao: FolderDao,
    private val accountDao: AccountDao,
    private val attachmentDao: AttachmentDao,
    private val knownReceiversRepo: KnownReceiversRepo,
    private val tracker: Tracker,
    private val draftRepo: DraftRepo,
    private val addressParser: AddressParser,
    private val context: Context,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin
) {

    /**
     * None of these methods carries a scope annotation, so Dagger calls them whenever a dependent
     * needs the value. The same held instance is returned each time.
     */
    @Provides
    fun provideIdentitiesDao() = identitiesDao

    @Provides
    fun provideDomainsRepo() = domainRepo

    @Provides
    fun provideMailDao() = mailDao

    @Provides
    fun provideAccountDao() = accountDao

    @Provides
    fun provideKnownReceiversRepo() = knownReceiversRepo

    @Provides
    fun provideFolderDao() = folderDao

    @Provides
    fun provideAttachmentDao() = attachmentDao

    @Provides
    fun provideContext() = context

    /**
     * Read from the held context on every call rather than stored, so it always matches the
     * context the module was given.
     */
    @Provides
    fun provideContentResolver(): ContentResolver = context.contentResolver

    @Provides
    fun provideModulePlugin() = composeModulePlugin

    @Provides
    fun provideTracker() = tracker

    @Provides
    fun provideDraftRepo() = draftRepo

    @Provides
    fun provideAddressParser() = addressParser
}
