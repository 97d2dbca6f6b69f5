// Stand-in for the host platform: marks a handler of a platform management module ("refer"); only
// administrators may call it (checked by DecisionHandlerInterceptor, registered by DecisionWebConfiguration).
package com.fr.decision.webservice.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface VisitRefer {

    String refer();
}
