/*
 * Wraps a throwable as a StandardSpiderException with error code 61300111 and a localized message
 * that is looked up once, when the class is loaded.
 */
package com.solberix.exception;

import com.fr.locale.InterProviderFactory;

public class MemoryErrorException extends StandardSpiderException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Memory_Exception");

    public MemoryErrorException(Throwable e) {
        super(61300111, msg, e);
        this.setErrorCode(61300111);
    }
}
