/*
 * Maps a job tag to a new job instance for the job library. Mail-related tags are tried first, and
 * track-and-trace tags only when those give no match; null comes back for any other tag.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.newsletteroptin.NewsletterOptInOptOutJob;
import com.meltarix.portal.push.RestartPushJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;

/**
 * All jobs needs to be created by a {@link JobCreator}. This one is
 * for Email.
 */
public class MailJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        Job job = createMailJobs(tag);

        if (job == null) {
            job = createTrackAndTraceJobs(tag);
        }

        return job;
    }

    private Job createMailJobs(String tag) {
        // The ternary chain stops at the first match. refresh_folder_ is a prefix test, so a tag
        // like refresh_folder_42 yields a RefreshFolderJob, while every other tag in this chain
        // must match exactly.
        return tag.startsWith("refresh_folder_") ? new RefreshFolderJob() :
                tag.equals("connectivity-listening-job") ? new RetryOperationsJob() :
                tag.equals("RestartPushJob.RESTART_PUSHERS") ? new RestartPushJob() :
                tag.equals("rating_dialog_job") ? new RatingDialogJob() :
                tag.equals("create_local_pcl_job") ? new LocalPCLJob() :
                tag.equals("pacs_request_job") ? new PacsRequestJob() :
                tag.equals("clean_mail_database_job") ? new CleanMailDatabaseJob() :
                tag.equals("download_onboarding_wizard_config_job") ? new DownloadOnboardingWizardConfigJob() :
                tag.equals("newsletter_opt_in_opt_out_job") ? new NewsletterOptInOptOutJob() :
                tag.equals("download_faq_config_job") ? new DownloadFAQConfigJob() :
                tag.equals("download_trusted_dialog_config_job") ? new DownloadTrustedDialogConfigJob() : null;
    }

    private Job createTrackAndTraceJobs(String tag) {
        // Both are prefix tests. unhide_pending_orders_5 does not start with hide_pending_orders_,
        // so it falls through to the second check and yields an UnhidePendingOrdersJob.
        return tag.startsWith("hide_pending_orders_") ? new HidePendingOrdersJob() :
                tag.startsWith("unhide_pending_orders_") ? new UnhidePendingOrdersJob() : null;
    }
}
