/*
 * Exception signalling that an update was cancelled, with a localized message resolved once when
 * the class is initialized.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 更新操作被取消异常
 */
public class UpdateCancelException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Update_Cancel_Exception");

    public UpdateCancelException() {
        super(msg);
    }
}
