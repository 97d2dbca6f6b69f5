/*
 * Builds the default join handler for a join entity, taking the dialect from the given dialect
 * class.
 */
package com.fr.engine.join;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.base.dialect.DialectClass;

public class JoinHandlerFactory {

    public static JoinHandler create(JoinEntity joinEntity, DialectClass dialectClass){
        return new DefaultJoinHandler(joinEntity, dialectClass);
    }
}
