/*
 * Turns an incoming push Intent into a writable-share change and hands it to
 * WritableSharePushDataHandler. The JSON string under the cloudData extra is parsed into
 * CloudEventData and dispatched on its dataType. Its data node is then converted again into
 * WritableShareChangedData and passed on together with the event's osServiceId. Missing, empty or
 * unparsable input does not escape from handlePushMessage as an IOException; it is logged and
 * reported through CrashInfo as a handled crash.
 */
package com.meltarix.portal.android.onlinestorage.push

import android.content.Intent

import com.fasterxml.jackson.databind.JsonNode
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo

import java.io.IOException

import timber.log.Timber
import javax.inject.Inject

/**
 * Class used to handle the received push messages.
 */
class PushMessageHandler @Inject constructor(private val writableSharePushDataHandler: WritableSharePushDataHandler) {

    /**
     * One mapper instance is reused for both parse steps.
     */
    private val objectMapper: SafeObjectMapper = SafeObjectMapper()

    fun handlePushMessage(intent: Intent) {
        val pushMessage = intent.getStringExtra(CLOUD_DATA_KEY)
        if (pushMessage != null && pushMessage.isNotEmpty()) {
            try {
                val cloudEventData = objectMapper.readValue(pushMessage, CloudEventData::class.java)
                handleCloudEventData(cloudEventData)
            } catch (exception: IOException) {
                Timber.e(exception, "Failed to parse the push message: %s", pushMessage)
                CrashInfo.submitHandledCrash(exception, "Push message parse IOE")
            }
        } else {
            Timber.e("Received an empty push message")
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("Received an empty push message"),
                "Empty push message"
            )
        }
    }

    /**
     * Only the WRITABLE_SHARE data type is handled; any other value falls through the when, and
     * the event is dropped without logging.
     */
    private fun handleCloudEventData(cloudEventData: CloudEventData) {
        when (cloudEventData.dataType) {
            "WRITABLE_SHARE" -> {
                handleWritableShareChangeData(
                    cloudEventData.osServiceId,
                    cloudEventData.data
                )
            }
        }
    }

    /**
     * The data node stays a raw JsonNode until dataType has been checked, and only then is it
     * converted to the writable-share type; a null node is reported the same way as an empty push.
     */
    private fun handleWritableShareChangeData(
        osServiceId: String,
        writableSharesAdded: JsonNode?,
    ) {
        if (writableSharesAdded != null) {
            try {
                val changeData = objectMapper.treeToValue(
                    writableSharesAdded,
                    WritableShareChangedData::class.java
                )
                writableSharePushDataHandler.handleWritableShareChangedData(osServiceId, changeData)
            } catch (exception: IOException) {
                Timber.e(exception, "Failed to parse the writable share data %s", writableSharesAdded)
                CrashInfo.submitHandledCrash(exception, "Writable share data parse IOE")
            }
        } else {
            Timber.e("Writable share change data is null")
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("Received an empty writable share data"),
                "Empty writable share data"
            )
        }
    }

    companion object {
        const val CLOUD_DATA_KEY = "cloudData"
    }
}
