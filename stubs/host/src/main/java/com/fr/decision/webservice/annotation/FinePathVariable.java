// Stand-in for the host platform: binds a handler parameter to a URI template variable, decoding the
// special characters of EncodeDictionary (resolved by FinePathVariableArgumentResolver, registered by DecisionWebConfiguration).
package com.fr.decision.webservice.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FinePathVariable {

    /**
     * The name of the URI template variable; empty means the parameter's name.
     */
    String value() default "";
}
