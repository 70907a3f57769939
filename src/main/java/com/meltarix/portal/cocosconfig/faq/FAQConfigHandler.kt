/*
 * Stores a downloaded FAQ document through the FAQ config block, which this handler receives by
 * injection.
 */
package com.meltarix.portal.cocosconfig.faq

import com.meltarix.portal.cocosconfig.ConfigBlock

import javax.inject.Inject

/**
 * Hands a downloaded FAQ document to the FAQ config block.
 */
class FAQConfigHandler @Inject constructor(
    private val faqConfigBlock: ConfigBlock<FAQConfigDocument>
) {
    /**
     * The document is stored first, so the block's post-config hook always runs after the new data
     * is in place. If storing throws, the hook does not run.
     */
    fun persistCocosConfig(document: FAQConfigDocument) {
        faqConfigBlock.persistConfiguration(document)
        faqConfigBlock.postConfigHook()
    }
}
