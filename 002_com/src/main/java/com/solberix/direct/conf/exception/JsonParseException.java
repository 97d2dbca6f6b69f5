/*
 * Engine exception whose message is a localized prefix followed directly by msg, with a fixed
 * error code.
 */
package com.solberix.direct.conf.exception;

import com.solberix.exception.EngineException;
import com.fr.locale.InterProviderFactory;

public class JsonParseException extends EngineException {
    /**
     * Resolved once when the class loads, and joined to msg with no separator.
     */
    private static final String mag = InterProviderFactory.getProvider().getLocText("BI-Spider_Exception_Json_Parse_Failure");

    public JsonParseException(String msg) {
        super(mag + msg);
        setErrorCode(62400001);
    }
}
