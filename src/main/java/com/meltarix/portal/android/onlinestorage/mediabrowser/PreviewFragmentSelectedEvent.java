/*
 * Event object that holds the resource of the selected preview, set once in the constructor and
 * read back through its getter.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

public class PreviewFragmentSelectedEvent {

    private Resource selectedResource;

    public PreviewFragmentSelectedEvent(Resource selected) {
        this.selectedResource = selected;
    }

    public Resource getSelectedResource() {
        return selectedResource;
    }
}
