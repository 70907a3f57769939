/*
 * Maps attention message types to the tabs that show them and back again, and sets the latest time
 * a badge may last. Cloud and news map both ways; any other tab gets no type.
 */
package com.meltarix.portal.ui

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import com.meltarix.portal.modules.ModuleType
import java.util.concurrent.TimeUnit

/**
 * The longest an attention message badge stays on a tab, counted from now.
 */
private val MAX_ATTENTION_MESSAGE_DURATION_MILLIS = TimeUnit.DAYS.toMillis(7)

/**
 * The tab an attention message is shown on.
 */
fun toModuleType(type: AttentionMessage.Type): ModuleType = when (type) {
    AttentionMessage.Type.CLOUD_TAB -> ModuleType.ONLINE_STORAGE
    AttentionMessage.Type.NEWS_TAB -> ModuleType.NEWS_READER
}

/**
 * The attention message type of a tab; null for tabs that take no attention message (mail).
 */
fun toAttentionMessageType(moduleType: ModuleType): AttentionMessage.Type? = when (moduleType) {
    ModuleType.ONLINE_STORAGE -> AttentionMessage.Type.CLOUD_TAB
    ModuleType.NEWS_READER -> AttentionMessage.Type.NEWS_TAB
    else -> null
}

/**
 * Now plus seven days, read from the clock on each call, so a message arriving now expires at the
 * latest a week from now.
 */
fun getMaxAttentionMessageExpirationTime(): Long = System.currentTimeMillis() + MAX_ATTENTION_MESSAGE_DURATION_MILLIS
