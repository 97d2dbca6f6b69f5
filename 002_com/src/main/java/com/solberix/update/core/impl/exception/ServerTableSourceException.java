/*
 * Wraps a failure of a server-side table data source as the cause, under one localized message
 * resolved at class initialization.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 服务端表数据源异常
 */
public class ServerTableSourceException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Server_Table_Source");

    public ServerTableSourceException(Throwable e) {
        super(msg, e);
    }

}
