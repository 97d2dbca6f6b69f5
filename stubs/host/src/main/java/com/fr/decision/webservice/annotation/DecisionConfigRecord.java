// Stand-in for the host platform: names the platform configuration item a configuration field belongs to,
// for the record of configuration changes.
package com.fr.decision.webservice.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DecisionConfigRecord {

    String type();

    String item();

    OperateType operateType() default OperateType.UPDATE;
}
