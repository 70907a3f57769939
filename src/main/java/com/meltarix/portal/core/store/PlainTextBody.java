/*
 * A TextBody holding plain text, adding nothing to its superclass.
 */
package com.meltarix.portal.core.store;

import com.meltarix.portal.core.protocol.transfer.TextBody;

public class PlainTextBody extends TextBody {

    public PlainTextBody(final String text) {
        super(text);
    }
}
