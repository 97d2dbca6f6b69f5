/*
 * Engine exception for a missing config, with a localized message that is looked up once, when the
 * class is initialized.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * config的配置不存在异常
 */
public class ConfigAbsentException extends EngineException {

    private static final String msg = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Config_Absent");

    public ConfigAbsentException() {
        super(msg);
    }
}
