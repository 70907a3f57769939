/*
 * Supplies the app's modules manager and finds its attachment provider instance through the
 * content resolver.
 */
package com.meltarix.portal;

import android.content.ContentProviderClient;

import com.meltarix.portal.database.providers.TokenBasedAttachmentProvider;
import com.meltarix.portal.modules.AbstractModulesManager;
import com.meltarix.portal.modules.ModulesManager;

/**
 * The Application the manifest registers: a MailApplication whose modules manager holds the mail,
 * cloud and magazine modules.
 */
public class LiveMailApplication extends MailApplication {

    @Override
    protected AbstractModulesManager createModulesManager() {
        return new ModulesManager(this);
    }

    /**
     * The token-based attachment provider that the manifest registers (it keeps the tokens it hands out).
     */
    @Override
    public TokenBasedAttachmentProvider getAttachmentProvider() {
        // getLocalContentProvider gives the provider object only when the provider runs in this
        // process; the client is released in finally, while the provider object itself is still
        // returned.
        ContentProviderClient client = getContentResolver()
                .acquireContentProviderClient(getPackageName() + ".tokenaccess.attachmentprovider");
        try {
            return (TokenBasedAttachmentProvider) client.getLocalContentProvider();
        } finally {
            client.release();
        }
    }
}
