/*
 * Builds the WHERE clause and its arguments for the local mail search, either for all accounts or
 * for one.
 */
package com.meltarix.portal.ui.search

import com.meltarix.portal.model.MessageType

class SearchMailSQLHelper {

    private val searchQueryAllAccounts = "(" +
            "( subject LIKE ? OR cc LIKE ? OR bcc LIKE ? OR textbody LIKE ? ) OR " +
            "( type != 2 AND from_column LIKE ? ) OR " +
            "( type = 1 AND to_column LIKE ? )" +
            ") " +
            "AND hidden = 0 AND type != 3 " +
            "AND mail_type = '${MessageType.EMAIL.text}'"
    private val searchQuerySingleAccount = "$searchQueryAllAccounts AND account_id = ?"

    /**
     * The query fills every LIKE placeholder as it is, so any % wildcards must already be in it.
     * Any account other than -100 adds a seventh argument for account_id. For example, ("%bob%",
     * 5) gives six "%bob%" followed by "5".
     */
    fun getSearchSQLParamHelperFor(query: String, accountId: Long = -100): SqlParamData {
        val queryParamWithPercentage: Array<String> = if (accountId == -100L) {
            Array(6) { query }
        } else {
            Array(7) { query }.apply { set(6, accountId.toString()) }
        }
        return SqlParamData(
                if (accountId == -100L) searchQueryAllAccounts else searchQuerySingleAccount,
                queryParamWithPercentage
        )
    }
}
