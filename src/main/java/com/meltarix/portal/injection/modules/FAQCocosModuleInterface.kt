/*
 * Provider contract for the FAQ feature: a FAQDao built from a Context, and the concrete
 * FAQConfigBlock exposed as the generic ConfigBlock of FAQConfigDocument, so consumers depend only
 * on the generic type.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.faq.FAQConfigDocument
import com.meltarix.portal.helpandfeedback.dao.FAQDao
import com.meltarix.portal.manager.FAQConfigBlock

/**
 * What [FAQCocosModule] provides to the app graph.
 */
interface FAQCocosModuleInterface {

    fun provideFAQDao(context: Context): FAQDao

    fun provideFAQConfigBlock(faqConfigBlock: FAQConfigBlock): ConfigBlock<FAQConfigDocument>
}
