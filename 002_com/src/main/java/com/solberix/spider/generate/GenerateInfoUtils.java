/*
 * Helpers for closing a generation record. Both updateGenerateInfo overloads stamp the current end
 * time, add the collected exceptions, and set FINISH or FAIL from them. When no record is given,
 * they log a warning and create a RUN record first.
 */
package com.solberix.spider.generate;

import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateState;
import com.solberix.spider.index.build.JobResult;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class GenerateInfoUtils {

    /**
     * Replaces every literal occurrence of target: getRealKey("a.b", ".", "_") gives "a_b", and a
     * null name gives null.
     */
    public static String getRealKey(String name, String target, String replace){
        return name == null ? null:name.replace(target, replace);
    }

    public static GenerateInfo updateGenerateInfo(GenerateInfoKey infoKey, GenerateInfo info, JobResult jobResult) {
        if (info == null) {
            FineLoggerFactory.getLogger().warn(infoKey.toString() + " info is null");
            info = new GenerateInfo(infoKey).setState(GenerateState.RUN);
        }
        info.setEndTime(System.currentTimeMillis());
        GenerateInfo finalInfo = info;
        // Only non-null task results that report failure contribute their exception.
        jobResult.getResult().stream().filter(taskResult -> taskResult != null && !taskResult.isSuccess())
                .forEach(para -> finalInfo.putGenerateException(para.getFailedException()));
        // The state is decided from every exception the record holds, not only the ones added in
        // this call.
        if (finalInfo.getGenerateExceptions().isEmpty()) {
            finalInfo.setState(GenerateState.FINISH);
        } else {
            finalInfo.setState(GenerateState.FAIL);
        }
        return finalInfo;
    }

    public static GenerateInfo updateGenerateInfo(GenerateInfoKey infoKey, GenerateInfo info, List<Throwable> exceptions) {
        if (info == null) {
            FineLoggerFactory.getLogger().warn(infoKey.toString() + " info is null");
            info = new GenerateInfo(infoKey).setState(GenerateState.RUN);
        }
        info.setEndTime(System.currentTimeMillis());
        // With an empty list, the record ends FINISH unless it already held exceptions.
        exceptions.forEach(info::putGenerateException);
        if (info.getGenerateExceptions().isEmpty()) {
            info.setState(GenerateState.FINISH);
        } else {
            info.setState(GenerateState.FAIL);
        }
        return info;
    }
}
