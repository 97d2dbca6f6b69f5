/*
 * Wraps a database connection failure by passing the caught throwable on as the cause, with a
 * fixed localized message resolved once at class initialization.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 数据库连接失败异常
 */
public class DatabaseConnectException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_DatabaseConnect_Fail");

    private static final long serialVersionUID = -3179513200377892334L;

    public DatabaseConnectException(Throwable e) {
        super(msg, e);
    }
}
