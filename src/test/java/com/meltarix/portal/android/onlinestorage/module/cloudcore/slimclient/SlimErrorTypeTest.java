/*
 * Checks the Kotlin extension toSlimErrorType, reached through its file class SlimErrorTypeKt, and
 * the round trip of SlimErrorType through its int value.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import static org.junit.Assert.assertEquals;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import org.junit.Test;

import java.io.IOException;

/**
 * The host shows a message by the slim error of a failed cloud request.
 */
public class SlimErrorTypeTest {

    private static SlimErrorType of(Throwable t) {
        return SlimErrorTypeKt.toSlimErrorType(t);
    }

    @Test
    public void cloudErrorsMapToTheErrorsTheHostTellsApart() {
        // Several server error types each fold into one slim error; a plain IOException also
        // counts as NETWORK, and any other throwable becomes UNKNOWN.
        assertEquals(SlimErrorType.QUOTA_EXCEEDED, of(new SmartDriveException(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE)));
        assertEquals(SlimErrorType.FILE_NAME_CONFLICT, of(new SmartDriveException(ErrorType.NETWORK_RESPONSE_CONFLICT)));
        assertEquals(SlimErrorType.NAME_TOO_LONG, of(new SmartDriveException(ErrorType.GENERAL_FILENAME_TOO_LONG)));
        assertEquals(SlimErrorType.NETWORK, of(new SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR)));
        assertEquals(SlimErrorType.NETWORK, of(new IOException("offline")));
        assertEquals(SlimErrorType.UNKNOWN, of(new IllegalStateException()));
    }

    @Test
    public void theIntValueTravelsBackAndAnUnknownValueIsUnknown() {
        for (SlimErrorType type : SlimErrorType.values()) {
            // A round trip for every value only works if each type's int value is distinct.
            assertEquals(type, SlimErrorType.fromInt(type.getIntValue()));
        }
        // 99 yields UNKNOWN rather than null or an exception.
        assertEquals(SlimErrorType.UNKNOWN, SlimErrorType.fromInt(99));
    }
}
