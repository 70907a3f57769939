/*
 * Each constant wraps the AttentionMessage handed to the host, with its priority, target and id;
 * AttentionMessagesManager replaces the Long.MAX_VALUE expiration with a date seven days ahead
 * before returning it.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage

/**
 * The attention messages (a dot on the cloud tab) the cloud module can ask the host to show.
 * Their ids are the ones the remote app settings list in "enabledMessageIds".
 */
enum class AttentionMessages(val attentionMessage: AttentionMessage) {
    /** Points to the cloud tab until the user has seen the cloud onboarding. */
    ONBOARDING_DOT(AttentionMessage(AttentionMessage.Priority.MEDIUM, AttentionMessage.Type.CLOUD_TAB, 1, Long.MAX_VALUE)),

    /** Points to the cloud tab when the cloud storage is nearly full. */
    QUOTA_ALMOST_FULL(AttentionMessage(AttentionMessage.Priority.HIGH, AttentionMessage.Type.CLOUD_TAB, 2, Long.MAX_VALUE));

    companion object {
        /**
         * Returns null for an id no constant has; ids must stay unique, as the first match wins.
         */
        fun byId(id: Int): AttentionMessages? = values().firstOrNull { it.attentionMessage.id == id }
    }
}
