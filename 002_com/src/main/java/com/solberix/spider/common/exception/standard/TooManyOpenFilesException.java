/*
 * Wraps a cause in a standard spider exception carrying code 61300403 and a localized message read
 * once at class initialization; the constructor repeats the code through setErrorCode.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 文件句柄数过多
 */
public class TooManyOpenFilesException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Too_many_Open_Files_Exception");

    public TooManyOpenFilesException(Throwable e) {
        super(61300403, msg, e);
        setErrorCode(61300403);
    }
}
