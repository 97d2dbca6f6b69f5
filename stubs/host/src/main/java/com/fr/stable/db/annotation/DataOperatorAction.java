// Stand-in for the host platform: marks a data controller method as a query or as a change (run in a transaction).
package com.fr.stable.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DataOperatorAction {

    ActionType actionType() default ActionType.DML;

    enum ActionType {
        QUERY, DML
    }
}
