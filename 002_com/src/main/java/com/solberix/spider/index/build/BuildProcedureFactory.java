/*
 * Creates the build procedure for a given job.
 */
package com.solberix.spider.index.build;

/**
 * 创建{@link BuildProcedure}
 */
public interface BuildProcedureFactory {
    BuildProcedure createProcedure(JobInfo jobInfo);

}
