/*
 * Forms a job name as key, underscore, task name, or just the key when the task name is null or
 * empty.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.utils.StringUtils;

public class JobNameUtils {
    public static String generateJobName(String key, String taskName){
        if (taskName == null || StringUtils.isEmpty(taskName)){
            return key;
        }
        return key + "_" + taskName;
    }
}
