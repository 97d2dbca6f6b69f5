/*
 * Exception for a modified config; its localized text is fetched anew on each construction, and
 * the public getMsg lets callers reuse that same text.
 */
package com.solberix.update.core.impl.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

/**
 * 配置被修改异常
 */
public class ConfigModifiedException extends EngineException {

    private static final long serialVersionUID = 2896808538965225832L;

    public ConfigModifiedException() {
        super(getMsg());
    }

    public static String getMsg() {
        return InterProviderFactory.getProvider().getLocText("BI-Spider_Config_Modified_Exception");
    }
}
