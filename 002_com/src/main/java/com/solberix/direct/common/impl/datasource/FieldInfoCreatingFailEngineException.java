/*
 * Engine exception for failed field-info creation, prefixing the given message with "fieldInfo
 * create fail: ".
 */
package com.solberix.direct.common.impl.datasource;

import com.solberix.exception.RuntimeEngineException;

public class FieldInfoCreatingFailEngineException extends RuntimeEngineException {

    FieldInfoCreatingFailEngineException(String msg, Exception e) {
        super("fieldInfo create fail: " + msg, e);
    }
}
