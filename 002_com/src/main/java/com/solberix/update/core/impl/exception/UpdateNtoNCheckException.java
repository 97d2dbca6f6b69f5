/*
 * Exception from the many-to-many relation check; msgKey holds the same locale key used for its
 * message, so callers can look the text up themselves.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 多对多关系检查异常
 */
public class UpdateNtoNCheckException extends EngineException {

    private static final long serialVersionUID = -5377399738958041043L;

    public static final String msgKey = "BI-Spider_Update_NtoN_Check_Info";

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Update_NtoN_Check_Info");

    public UpdateNtoNCheckException() {
        super(msg);
    }
}
