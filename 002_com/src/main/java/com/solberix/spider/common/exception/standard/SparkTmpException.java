/*
 * Wraps a cause in a standard spider exception carrying code 61300107 and a localized message
 * resolved once at class initialization, then sets the same code explicitly.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 中 spark 临时文件异常
 */
public class SparkTmpException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Spark_Tmp_Exception");

    public SparkTmpException(Throwable e) {
        super(61300107, msg, e);
        setErrorCode(61300107);
    }
}
