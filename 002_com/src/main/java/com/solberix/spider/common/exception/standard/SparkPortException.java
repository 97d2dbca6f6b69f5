/*
 * Wraps a throwable in a standard spider exception with code 61300102 and a localized message
 * fetched once when the class loads; the code is set again after construction.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 中 spark 端口异常
 */
public class SparkPortException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Spark_Port_Exception");

    public SparkPortException(Throwable throwable) {
        super(61300102, msg, throwable);
        setErrorCode(61300102);
    }
}
