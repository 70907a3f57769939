/*
 * Decides whether a mail should be treated as encrypted from its content type and the first line
 * of its stored body.
 */
package com.meltarix.portal.ui.maildetails;

import android.net.Uri;

import com.meltarix.portal.core.BodyFileHelper;

public class EncryptedMailDecider {

    public boolean isEncryptedMail(final BodyFileHelper bodyFileHelper, String contentType, String bodyPart) {
        if (contentType != null && (contentType.contains("pgp/inline") || contentType.contains("pgp/mime"))) {
            final Uri bodyUri = bodyFileHelper.getUriFromString(bodyPart);
            if (bodyUri != null) {
                String firstLineOfBody = bodyFileHelper.readLine(bodyUri);
                // A null first line, like an unresolvable body URI, still counts as encrypted once
                // the content type names PGP.
                return firstLineOfBody == null || firstLineOfBody.contains("-----BEGIN PGP MESSAGE-----");
            } else {
                return true;
            }
        }
        return false;
    }

}
