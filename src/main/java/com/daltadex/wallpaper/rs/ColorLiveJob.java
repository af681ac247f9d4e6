/*
 * Registers a job creator with the android-job JobManager and schedules a periodic job under that
 * creator's tag. onRunJob reports success without doing any work. setUpdateCurrent replaces a
 * pending job with the same tag instead of adding another one.
 */
package com.daltadex.wallpaper.rs;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.JobManager;

import java.util.concurrent.TimeUnit;

public class ColorLiveJob extends Job {
    public static void schedule(Context context, int repeat) {
        JobManager.create(context).addJobCreator(new ColorLiveJobCreator());
        scheduleRequest(repeat);
    }

    static void scheduleRequest(int repeat) {
        try {
            int minutes = 0;
            // Intervals under 15 minutes are raised to 15, the library's periodic minimum: repeat
            // 5 gives 15, and repeat 30 stays 30.
            if (repeat < 15) minutes = 15;
            else minutes = repeat;
            JobRequest request = new JobRequest.Builder(ColorLiveJobCreator.JOB_TAG)
                    .setPeriodic(TimeUnit.MINUTES.toMillis(minutes))
                    .setUpdateCurrent(true)
                    .setRequirementsEnforced(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.ANY)
                    .build();
            request.schedule();
        } catch (Exception e) {

        }
    }

    @Override
    protected Result onRunJob(Params params) {
        return Result.SUCCESS;
    }
}
