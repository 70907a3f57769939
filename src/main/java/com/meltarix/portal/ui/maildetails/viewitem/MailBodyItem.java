/*
 * Holds a mail body's optional text and URI, together with four flags derived once from an integer
 * body status in the constructor. Exactly one flag ends up true, and none changes afterwards
 * because no method writes them.
 */
package com.meltarix.portal.ui.maildetails.viewitem;

import com.meltarix.portal.android.lib.util.Optional;

public class MailBodyItem {
    private final Optional<String> textBody;
    private final Optional<String> bodyUri;
    /**
     * Flags start false, so only the branch taken in the constructor turns one of them on.
     */
    private boolean isBodyReady = false;
    private boolean isLoading = false;
    private boolean isEmpty = false;
    private boolean isError = false;

    public MailBodyItem(String bodyUri, String textBody, int messageBodyStatus) {
        this.bodyUri = Optional.ofNullable(bodyUri);
        this.textBody = Optional.ofNullable(textBody);

        // Status 3 sets loading, 0 sets empty, and 1 or 2 set body ready; any other value, for
        // example -1 or 4, falls through to error.
        if (messageBodyStatus == 3) {
            isLoading = true;
        } else if (messageBodyStatus == 0) {
            isEmpty = true;
        } else if (messageBodyStatus == 1 ||
                messageBodyStatus == 2) {
            isBodyReady = true;
        } else {
            isError = true;
        }
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public Optional<String> getBodyUri() {
        return bodyUri;
    }

    public Optional<String> getTextBody() {
        return textBody;
    }

    public boolean isBodyReady() {
        return isBodyReady;
    }

    public boolean isError() {
        return isError;
    }

    @Override
    public String toString() {
        return "MailBodyItem{" +
                "textBody=" + textBody +
                ", bodyUri=" + bodyUri +
                ", isBodyReady=" + isBodyReady +
                ", isLoading=" + isLoading +
                ", isEmpty=" + isEmpty +
                ", isError=" + isError +
                '}';
    }
}
