/*
 * Wraps a cause in a standard spider exception with code 61300101 and a localized message looked
 * up once when the class loads; the code is then set explicitly.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 无法识别主机
 */
public class UnknownHostException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_UnknownHost_Exception");

    public UnknownHostException(Throwable e) {
        super(61300101, msg, e);
        setErrorCode(61300101);
    }
}
