/*
 * Wraps a throwable in a standard spider exception with code 61300419; the localized message is
 * fetched once when the class initializes, so every instance shares that text, and the code is set
 * again.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 调用 spark 时参数过多
 */
public class SparkTooManyArgumentsException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Spark_Too_Many_Arguments_Exception");

    public SparkTooManyArgumentsException(Throwable throwable) {
        super(61300419, msg, throwable);
        setErrorCode(61300419);
    }
}
