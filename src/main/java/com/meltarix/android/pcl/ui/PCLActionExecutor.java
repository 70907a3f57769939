/*
 * The boolean of executeAction lets the host decline a uri. The three notifications carry the
 * whole PCLMessage rather than an id.
 */
package com.meltarix.android.pcl.ui;

import android.net.Uri;

import com.meltarix.android.pcl.model.PCLMessage;

/**
 * Carries out the actions of PCL messages for the host and is told what the user did with them.
 */
public interface PCLActionExecutor {

    /**
     * @return true when the action was handled
     */
    boolean executeAction(Uri uri);

    void actionClicked(PCLMessage pclMessage);

    void pclClosed(PCLMessage pclMessage);

    void pclShown(PCLMessage pclMessage);
}
