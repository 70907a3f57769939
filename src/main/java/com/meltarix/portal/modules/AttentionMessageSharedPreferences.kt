/*
 * Stores at most one attention message in a private preferences file, as four keys: priority and
 * type as enum ordinals, plus the id and the expiration. The getters treat -1 as "missing" for
 * each key, and attentionMessage rebuilds the object only when all four are present. Saving writes
 * the keys together, and clearAttentionMessage removes them. requireDismissAttentionMessage wipes
 * the file only when the given id matches the stored one, then notifies the listener if one has
 * been set beforehand.
 */
package com.meltarix.portal.modules

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import javax.inject.Inject

class AttentionMessageSharedPreferences @Inject constructor(context: Context) {
    private val pref: SharedPreferences = context.getSharedPreferences(ALERT_MESSAGE_PREFS, Context.MODE_PRIVATE)

    private val currentAttentionMessageId: Int
        get() = pref.getInt(PREF_ID, -1)

    val currentAttentionMessageExpiration: Long
        get() = pref.getLong(PREF_EXPIRATION_DATE, -1)

    /**
     * Maps the stored ordinal back by indexing values(), so reordering the enum constants changes
     * what values already on disk mean.
     */
    val currentAttentionMessageType: AttentionMessage.Type?
        get() = pref.getInt(PREF_TYPE, -1).let { mapIndexId -> if (mapIndexId == -1) null else AttentionMessage.Type.values()[mapIndexId] }

    val attentionMessage: AttentionMessage?
        get() {
            val priorityIntValue = pref.getInt(PREF_PRIORITY, -1)
            val currentType = currentAttentionMessageType
            val currentId = currentAttentionMessageId
            val currentExpiration = currentAttentionMessageExpiration

            // Any missing key yields null, for example after clearAttentionMessage. A message that
            // was actually saved with id -1 or expiration -1 also reads back as absent.
            return if (priorityIntValue == -1 || currentType == null || currentId == -1 || currentExpiration == -1L) {
                null
            } else AttentionMessage(
                            AttentionMessage.Priority.values()[priorityIntValue],
                            currentType,
                            currentId,
                            currentExpiration)
        }

    /**
     * All four puts share one edit block, so they are applied together rather than leaving a
     * partly written message.
     */
    fun saveAttentionMessage(attentionMessage: AttentionMessage) {
        pref.edit {
            putInt(PREF_PRIORITY, attentionMessage.priority.ordinal)
            putInt(PREF_TYPE, attentionMessage.type.ordinal)
            putInt(PREF_ID, attentionMessage.id)
            putLong(PREF_EXPIRATION_DATE, attentionMessage.expirationDate)
        }
    }

    val debugNewsBadgeMode: Boolean
        get() = false

    fun activateDebugNewsBadgeMode(checked: Boolean) {
        pref.edit { putBoolean(PREF_DEBUG_NEWS, checked) }
    }

    /**
     * Removes only the four message keys and keeps the debug-news entry, unlike the full clear()
     * in requireDismissAttentionMessage.
     */
    fun clearAttentionMessage() {
        pref.edit {
            remove(PREF_ID)
            remove(PREF_TYPE)
            remove(PREF_EXPIRATION_DATE)
            remove(PREF_PRIORITY)
        }
    }

    /**
     * Does nothing when no message is stored or when the ids differ; on a match it clears every
     * key in the file, the debug-news entry included, before calling the listener.
     */
    fun requireDismissAttentionMessage(id: Int) {
        val currentId = currentAttentionMessageId
        if (currentId != -1 && currentId == id) {
            pref.edit { clear() }
            if (listener != null) {
                listener!!.onAttentionMessageDismissRequired()
            }
        }
    }

    /**
     * Read only by requireDismissAttentionMessage, so it must be assigned before a dismissal in
     * order to be notified.
     */
    var listener: AttentionMessageSharedPreferencesListener? = null

    companion object {

        private const val ALERT_MESSAGE_PREFS = "alert_message_prefs"
        private const val PREF_PRIORITY = "pref_priority"
        private const val PREF_TYPE = "pref_type"
        private const val PREF_ID = "pref_id"
        private const val PREF_DEBUG_NEWS = "pref_debug_news"
        private const val PREF_EXPIRATION_DATE = "pref_experation_date"
    }
}
