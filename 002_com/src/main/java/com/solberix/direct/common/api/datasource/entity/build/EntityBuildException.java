/*
 * Engine exception carrying only a message, raised when building an entity fails.
 */
package com.solberix.direct.common.api.datasource.entity.build;

import com.solberix.exception.RuntimeEngineException;

public class EntityBuildException extends RuntimeEngineException {
	public EntityBuildException(String msg) {
		super(msg);
	}
}
