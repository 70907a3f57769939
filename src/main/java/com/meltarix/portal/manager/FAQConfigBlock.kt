/*
 * Turns the FAQ questions of a config document into numbered entities and hands the list to the
 * DAO in one call.
 */
package com.meltarix.portal.manager

import android.content.Context
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.helpandfeedback.entities.FAQEntity
import dagger.Reusable
import javax.inject.Inject

@Reusable
class FAQConfigBlock @Inject constructor(val context: Context, private val faqDao: FAQDao) :
    ConfigBlock<FAQConfigDocument> {

    override fun persistConfiguration(configDocument: FAQConfigDocument) {
        // Questions whose title StringUtils.isEmpty rejects are dropped before numbering, so ids
        // run over the kept items only: titles [a, "", b] give ids 0 and 1. The title!! relies on
        // that filter. If nothing remains, the DAO is not called and earlier entries stay.
        configDocument.questions
            .orEmpty()
            .filter { !StringUtils.isEmpty(it.title) }
            .mapIndexed { index, it ->
                FAQEntity(
                    id = index,
                    title = it.title!!,
                    action = it.action
                )
            }
            .takeIf { it.isNotEmpty() }
            ?.let { faqDao.updateFaqEntities(it) }
    }

    override fun postConfigHook() {}
}
