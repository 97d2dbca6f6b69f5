/*
 * Unchecked engine exception raised when an entity cannot be built, carrying only a message.
 */
package com.solberix.common.api.datasource.entity.build;

import com.solberix.exception.RuntimeEngineException;

public class EntityBuildException extends RuntimeEngineException {
    public EntityBuildException(String msg) {
        super(msg);
    }
}
