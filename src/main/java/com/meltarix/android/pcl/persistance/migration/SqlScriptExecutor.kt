package com.meltarix.android.pcl.persistance.migration

import android.content.res.AssetManager
import android.database.sqlite.SQLiteDatabase

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import timber.log.Timber

/**
 * A helper class to execute sql scripts.
 */

class SqlScriptExecutor @JvmOverloads constructor(
	private val database: SQLiteDatabase,
	private val assetManager: AssetManager,
	private val fileNamePrefix: String = "sql/"
) {

	/**
	 * Loads and executes a raw sql script of the given filename.
	 */
	fun executeSqlScript(fileName: String) {
		if (fileName.isBlank()) {
			Timber.d("SQL script file name is empty")
			return
		}

		// An asset that cannot be opened is logged and skipped, so a missing script never aborts
		// the caller.
		val reader: BufferedReader = try {
			val inputStream = assetManager.open(fileNamePrefix + fileName)
			BufferedReader(InputStreamReader(inputStream))
		} catch (e: IOException) {
			Timber.e(e, "Exception while reading sql update script")
			return
		}

		try {
			// use closes the reader even if a statement fails; only IOException is caught, so SQL
			// errors propagate.
			reader.use {
				executeSqlScript(database, it)
			}
		} catch (e: IOException) {
			Timber.e(e, "Exception while reading sql update script")
		}
	}

	private fun executeSqlScript(db: SQLiteDatabase, reader: BufferedReader) {
		var statement: StringBuilder = StringBuilder()
		// Lines are collected until one ends with ';'. A statement whose last line lacks it,
		// including trailing text, is never executed.
		for (line in reader.lineSequence()) {
			// The newline is kept so "--" comments end at the line break instead of swallowing the
			// rest of the statement.
			statement = statement.append(line).append("\n")

			// a common way to define the end of a statement
			if (line.endsWith(";")) {
				db.execSQL(statement.toString())
				statement = StringBuilder()
			}
		}
	}
}
