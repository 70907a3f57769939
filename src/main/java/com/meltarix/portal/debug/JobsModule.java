/*
 * Supplies a debug drawer panel of buttons that each start a background task on demand and confirm
 * it with a short toast. The constructor pulls the command executor and the config command
 * provider from the application component, so both are set before any button can use them.
 * onCreateView wires every button to a private starter. Most starters call a job class's
 * scheduleNow, one runs a command through the executor, and one opens a separate activity. The
 * drawer lifecycle callbacks do nothing because the panel keeps no state between openings.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.evernotejob.DownloadFAQConfigJob;
import com.meltarix.portal.evernotejob.DownloadOnboardingWizardConfigJob;
import com.meltarix.portal.evernotejob.DownloadTrustedDialogConfigJob;
import com.meltarix.portal.evernotejob.LocalPCLJob;
import com.meltarix.portal.evernotejob.RatingDialogJob;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.pcl.RequestPCLJob;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import javax.inject.Inject;

public class JobsModule implements DebugModule {

    /**
     * Package-visible so the members injector in this package can assign it; only the config
     * download button uses it.
     */
    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    CocosCommandProvider cocosCommandProvider;

    /**
     * Kept for the toasts and for starting the wizard config activity; the context passed at
     * construction serves the panel for its whole lifetime.
     */
    private Context context;

    public JobsModule(Context context) {
        this.context = context;

        // Injection runs inside the constructor, so both injected fields are assigned before
        // onCreateView attaches any click handler.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false inflates without attaching to viewGroup, leaving the drawer to add the
        // returned view itself.
        final View container = layoutInflater.inflate(R.layout.debug_module_jobs, viewGroup, false);

        container.findViewById(R.id.start_pcl_job).setOnClickListener(v -> startPCLJob());

        container.findViewById(R.id.start_rating_dialog_job).setOnClickListener(v -> startRatingDialogJob());

        container.findViewById(R.id.start_config_dl_job).setOnClickListener(v -> startConfigDownload());

        container.findViewById(R.id.start_onboarding_wizard_config_dl_job).setOnClickListener(v ->
                startOnboardingWizardConfigDownload());

        container.findViewById(R.id.start_local_pcl_job).setOnClickListener(v -> startLocalPclJob());

        container.findViewById(R.id.start_smart_wizard_config).setOnClickListener(v -> startSmartInboxWizardConfig());

        container.findViewById(R.id.start_faq_config).setOnClickListener(v -> startFaqConfig());

        container.findViewById(R.id.start_trusted_dialog_config).setOnClickListener(v -> startTrustedDialogConfig());

        return container;
    }

    private void startPCLJob() {
        RequestPCLJob.scheduleNow();
        Toast.makeText(context, "PCL Job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startRatingDialogJob() {
        RatingDialogJob.scheduleNow();
        Toast.makeText(context, "Rating dialog job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startConfigDownload() {
        // Unlike the other starters, this does not schedule a job; it hands the config command
        // from the provider straight to the executor.
        rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        Toast.makeText(context, "Download config job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startOnboardingWizardConfigDownload() {
        DownloadOnboardingWizardConfigJob.scheduleNow();
        Toast.makeText(context, "Download onboarding wizard config job running right now...", Toast.LENGTH_SHORT).show();
    }


    private void startLocalPclJob() {
        LocalPCLJob.scheduleNow();
        Toast.makeText(context, "Local PCL job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startSmartInboxWizardConfig() {
        // Opens a separate screen instead of scheduling work, so no toast is shown here.
        context.startActivity(new Intent(context, DebugSmartInboxWizardConfigActivity.class));
    }

    public void startFaqConfig() {
        DownloadFAQConfigJob.scheduleNow();
        Toast.makeText(context, "Download FAQ config job running right now...", Toast.LENGTH_SHORT).show();
    }

    private void startTrustedDialogConfig() {
        // The toast is shown before scheduling, the reverse of the order the other starters use.
        Toast.makeText(context, "Starting Trusted Dialog Config...", Toast.LENGTH_SHORT).show();
        DownloadTrustedDialogConfigJob.scheduleNow();
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
