/*
 * Each property hands out the DAO for one kind of row; DatabaseInjectionComponent extends this
 * interface, so Dagger generates the code that supplies them.
 */
package com.meltarix.portal.android.database

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao

/**
 * What the database module hands to the other modules.
 */
interface DatabaseComponent {
    val mailIdentitiesDao: MailIdentitiesDao
    val mailDao: MailDao
    val folderDao: FolderDao
    val accountDao: AccountDao
    val attachmentDao: AttachmentDao
}
