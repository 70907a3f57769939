package com.meltarix.portal;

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
}
