/*
 * Stands in for the adition ad SDK (com.adition.android.sdk), which no registry serves: a plain
 * stand-in that lets the app run. No ad server is reached, so every ad request ends with NO_AD.
 */
package com.adition.android.sdk.exception;

/**
 * A profile targeting key or value that the SDK does not accept.
 */
public class ProfileValidationException extends Exception {
    public ProfileValidationException(String message) {
        super(message);
    }
}
