/*
 * Joins a job's task info id and its entity id with "|" into one job id, and splits such ids back
 * apart.
 */
package com.solberix.update.schedule.job;

import com.solberix.base.tuple.Pair;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;

public class ScheduleJobIdCreator {
    private static final String SPLIT = "|";

    public static String creatJobId(CustomSchedulerJobEntity customSchedulerJobEntity) {
        return customSchedulerJobEntity.getCustomJob().getTaskInfo().getId() + SPLIT + customSchedulerJobEntity.getId();
    }

    /**
     * Splits at the first "|", so "t1|e9" gives ("t1", "e9"). An id without "|" gives two empty
     * strings, and a null id throws.
     */
    public static Pair<String, String> parseJobId(String id) {
        int index = id.indexOf(SPLIT);
        if (index == -1) {
            return new Pair("", "");
        }
        return new Pair(id.substring(0, index), id.substring(index + 1));
    }

    public static String parseEntityId(String id) {
        return parseJobId(id).getSecond();
    }
}
