/*
 * Command that, when run, has the injected ForceUpdateController check for a forced update using
 * the flag given at construction.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import dagger.Lazy;

public class ForceUpdateCommand implements CompletableCommand {

    private boolean forceUpdate;

    public ForceUpdateCommand(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;

        // Injection happens in the constructor, but the Lazy delays creating the controller until
        // doCommand first calls get().
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Inject
    Lazy<ForceUpdateController> forceUpdateController;

    @Override
    public void doCommand() throws CommandException {
        forceUpdateController.get().check(forceUpdate);
    }
}
