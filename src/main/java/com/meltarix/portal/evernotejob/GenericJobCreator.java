/*
 * Maps the promotion download job's tag to a new job instance. Returning null for every other tag
 * lets the job library ask its other creators.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.pcl.RequestPCLJob;

/**
 * Creates the jobs that neither the mail nor the poll job creator knows: the promotion download.
 */
public class GenericJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        return RequestPCLJob.TAG.equals(tag) ? new RequestPCLJob() : null;
    }
}
