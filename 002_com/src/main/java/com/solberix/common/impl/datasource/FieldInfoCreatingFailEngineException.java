/*
 * Runtime engine exception for a failed field info creation, with its message prefixed by
 * "fieldInfo create fail: ".
 */
package com.solberix.common.impl.datasource;

import com.solberix.exception.RuntimeEngineException;

public class FieldInfoCreatingFailEngineException extends RuntimeEngineException {
    FieldInfoCreatingFailEngineException(String msg, Exception e) {
        super("fieldInfo create fail: " + msg, e);
    }
}
