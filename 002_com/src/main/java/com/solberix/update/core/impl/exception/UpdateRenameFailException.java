/*
 * Exception for a rename that failed during an update; it carries only a localized message,
 * resolved once at class initialization.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 更新时重命名失败异常
 */
public class UpdateRenameFailException extends EngineException {

    private static final long serialVersionUID = -8396677090157898685L;

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Update_Rename_Fail_Exception");

    public UpdateRenameFailException() {
        super(msg);
    }
}
