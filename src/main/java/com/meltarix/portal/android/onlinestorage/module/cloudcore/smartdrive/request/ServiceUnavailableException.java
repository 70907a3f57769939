package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

import java.io.IOException;

/**
 * Custom exception that can be thrown when the SmartDrive service is unavailable
 */
public class ServiceUnavailableException extends IOException {

}
