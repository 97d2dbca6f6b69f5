/*
 * Wraps a network connection failure as the cause, under one localized message resolved once when
 * the class is initialized.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 网络连接异常
 */
public class NetworkException extends EngineException {
    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Net_Connect_Fail");

    public NetworkException(Throwable e) {
        super(msg, e);
    }
}
