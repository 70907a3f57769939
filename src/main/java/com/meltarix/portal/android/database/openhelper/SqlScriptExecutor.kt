/*
 * Runs SQL scripts stored as app assets against one open SQLite database. The public method builds
 * the asset path and opens a reader. It passes the reader to the private overload, which splits
 * the text at lines ending in a semicolon and executes each statement in order.
 */
package com.meltarix.portal.android.database.openhelper

import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import timber.log.Timber

class SqlScriptExecutor @JvmOverloads constructor(
    private val database: SQLiteDatabase,
    private val assetManager: AssetManager,
    private val fileNamePrefix: String = "sql/",
) {

    /**
     * With the default prefix, the name v2.sql opens sql/v2.sql. Only IOException is caught, so an
     * exception from a failing statement reaches the caller, and statements that already ran are
     * not undone here.
     */
    fun executeSqlScript(fileName: String) {
        if (fileName.isBlank()) {
            Timber.d("SQL script file name is empty")
            return
        }

        try {
            BufferedReader(InputStreamReader(assetManager.open(fileNamePrefix + fileName))).use { reader ->
                executeSqlScript(database, reader)
            }
        } catch (e: IOException) {
            Timber.e(e, "Exception while reading sql update script")
        }
    }

    // Collects lines until one ends with ';' and executes them as a single statement
    private fun executeSqlScript(db: SQLiteDatabase, reader: BufferedReader) {
        var statement = StringBuilder()
        reader.lineSequence().forEach { line ->
            statement.append(line).append("\n")

            // Text after the last line ending in ';' is never executed. A line whose ';' is
            // followed by trailing spaces does not end a statement.
            if (line.endsWith(";")) {
                db.execSQL(statement.toString())
                statement = StringBuilder()
            }
        }
    }
}
