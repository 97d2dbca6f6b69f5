/*
 * Wraps a cause in a standard spider exception with code 61300110 and a localized message read
 * once at class initialization; the constructor also sets that code explicitly.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 中 spark 初始化失败
 */
public class SparkInitialException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Spark_Initial_Exception");

    public SparkInitialException(Throwable e) {
        super(61300110, msg, e);
        setErrorCode(61300110);
    }
}
