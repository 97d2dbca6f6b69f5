/*
 * Maps a FileNotFoundException whose text also contains three directory-name fragments to a
 * SparkTmpException wrapping the original throwable.
 */
package com.solberix.spider.common.exception.handler.spark;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.exception.handler.DSExceptionHandler;
import com.solberix.spider.common.exception.standard.SparkTmpException;

import java.util.Arrays;
import java.util.List;

public class SparkTmpExceptionHandler extends DSExceptionHandler {

    private static List<String> msgTags = Arrays.asList("java.io.FileNotFoundException",
            "spark-",
            "executor-",
            "blockmgr-");

    @Override
    public RuntimeException handle(Throwable throwable) {
        LogHoneypotUtils.record(new SparkTmpException(throwable));
        return new SparkTmpException(throwable);
    }

    @Override
    protected void initPredicate() {
        // All four tags must occur in the same link's text; for example a FileNotFoundException
        // whose path has spark-, executor- and blockmgr- matches, but one missing blockmgr- does
        // not.
        isMatch = errorInfo -> msgTags.stream().allMatch(tag -> errorInfo.contains(tag));
    }
}
