/*
 * Asks the Spark status tracker for the job ids of a job group, returning an empty array instead
 * of null so callers need only check the length.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.spider.cluster.spark.ContextManager;

public class SparkJobDataHelper {
    public static int[] getJobIdsByGroupId(String groupId) {
        int[] jobIds = ContextManager.INSTANCE.getSc().statusTracker().getJobIdsForGroup(groupId);
        if (jobIds == null) {
            return new int[0];
        }
        return jobIds;
    }
}
