/*
 * Describes the ODbL v1.0 license for the licenses dialog: getContent reads the summary and full
 * text from two raw resources, while the name, version and web address are fixed strings.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about

import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.R

import de.psdev.licensesdialog.licenses.License

class ODbLicense : License() {

    override fun readSummaryTextFromResources(context: Context): String = getContent(context, R.raw.cloud_odbl_v10_summary)

    override fun readFullTextFromResources(context: Context): String = getContent(context, R.raw.cloud_odbl_v10_full)

    override fun getName() = "Open Data Commons Open Database License (ODbL) v1.0"

    override fun getVersion() = "1.0"

    override fun getUrl() = "https://opendatacommons.org/licenses/odbl/1-0/"
}
