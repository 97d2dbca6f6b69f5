/*
 * Wraps a cause in a standard spider exception with code 61300401 and a localized message looked
 * up once when the class initializes; the same code is set again after the super call.
 */
package com.solberix.spider.common.exception.standard;

import com.solberix.exception.StandardSpiderException;
import com.fr.locale.InterProviderFactory;

/**
 * Spider 磁盘空间不足
 */
public class DiskSpaceException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Disk_Space_Exception");

    public DiskSpaceException(Throwable e) {
        super(61300401, msg, e);
        setErrorCode(61300401);
    }

}
