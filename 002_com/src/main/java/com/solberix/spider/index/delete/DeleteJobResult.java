/*
 * Job result for delete jobs; create gives each one a fresh JobInfo whose id comes from
 * BuildUtils.getJobID4Delete.
 */
package com.solberix.spider.index.delete;

import com.solberix.spider.index.build.BasicJobResult;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.JobInfo;

public class DeleteJobResult extends BasicJobResult {
    public DeleteJobResult(JobInfo jobInfo) {
        super(jobInfo);
    }

    public static DeleteJobResult create(){
        return new DeleteJobResult(new JobInfo(BuildUtils.getJobID4Delete()));
    }
}
