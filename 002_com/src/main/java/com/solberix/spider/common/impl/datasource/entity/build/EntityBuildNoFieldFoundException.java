/*
 * Runtime engine exception for a named field that is absent from an entity. Each constructor
 * starts the message with the field name and may append a plain message or one built by
 * MessageFormatter.arrayFormat from the pattern and arguments.
 */
package com.solberix.spider.common.impl.datasource.entity.build;

import com.solberix.exception.RuntimeEngineException;
import com.fr.general.log.MessageFormatter;

public class EntityBuildNoFieldFoundException extends RuntimeEngineException {
    public EntityBuildNoFieldFoundException(String fieldName, String msg) {
        super("Field：" + fieldName + " is not in entity, message: " + msg);
    }

    public EntityBuildNoFieldFoundException(String fieldName) {
        super("Field：" + fieldName + " is not in entity. ");
    }

    public EntityBuildNoFieldFoundException(String fieldName, String msg, Object... objects) {
        super("Field：" + fieldName + " is not in entity, message: " + MessageFormatter.arrayFormat(msg, objects).getMessage());
    }

}
