/*
 * Room database of drafts, revisions and attachments, with a view over drafts and revisions and
 * DraftConverters for column types. MIGRATION_1_2 moves version 1 files to version 2.
 */
package com.meltarix.portal.android.mail.draftsync

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.meltarix.portal.android.mail.draftsync.dao.DraftAttachmentDao
import com.meltarix.portal.android.mail.draftsync.dao.DraftDao
import com.meltarix.portal.android.mail.draftsync.entities.Draft
import com.meltarix.portal.android.mail.draftsync.entities.DraftAttachment
import com.meltarix.portal.android.mail.draftsync.entities.DraftRevisionView
import com.meltarix.portal.android.mail.draftsync.entities.Revision
import com.meltarix.portal.android.mail.draftsync.helper.DraftConverters

/**
 * Local store of drafts, their revisions and attachments.
 */
@Database(
    entities = [Draft::class, Revision::class, DraftAttachment::class],
    views = [DraftRevisionView::class],
    version = 2
)
@TypeConverters(DraftConverters::class)
abstract class DraftDatabase : RoomDatabase() {
    abstract fun draftDao(): DraftDao
    abstract fun draftAttachmentDao(): DraftAttachmentDao
}

/**
 * Version 2 added the hidden state of a draft (drafts deleted in the list are hidden first).
 */
val MIGRATION_1_2 = object : Migration(1, 2) {
    // Room calls this when it opens a version 1 file and this migration was passed to its builder.
    override fun migrate(database: SupportSQLiteDatabase) {
        // NOT NULL needs the DEFAULT 0, which gives every existing draft the value 0.
        database.execSQL("ALTER TABLE `Draft` ADD COLUMN `hidden_state` INTEGER NOT NULL DEFAULT 0")
    }
}
