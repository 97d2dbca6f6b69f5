/*
 * Engine error raised when a field is not part of an entity; the message names the field, then the
 * entity id.
 */
package com.solberix.widget.api.cell.entity.exception;

import com.solberix.exception.RuntimeEngineException;

public class EntityFieldAbsentException extends RuntimeEngineException {

    public EntityFieldAbsentException(String entityId, String field) {
        super("Field：" + field + " is not in entity: " + entityId);
    }
}
