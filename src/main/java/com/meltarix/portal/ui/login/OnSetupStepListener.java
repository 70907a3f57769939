/*
 * Callback reporting which numbered setup step has just finished.
 */
package com.meltarix.portal.ui.login;

public interface OnSetupStepListener {

    void onSetupStepFinished(int setupStep);
}
