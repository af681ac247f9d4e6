/*
 * Builds a ColorLiveJob when the job library asks for the ColorLiveJob tag; any other tag returns
 * null, so no job is created.
 */
package com.daltadex.wallpaper.rs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ColorLiveJobCreator implements JobCreator {

    public static final String JOB_TAG = "ColorLiveJob";

    @Override
    public Job create(String tag) {
        switch (tag) {
            case JOB_TAG:
                return new ColorLiveJob();
            default:
                return null;
        }
    }
}
