// Stand-in for the host platform: says whether a handler needs a logged in user, and where the login token
// is looked for (checked by DecisionHandlerInterceptor, registered by DecisionWebConfiguration).
package com.fr.decision.webservice.annotation;

import com.fr.decision.webservice.v10.login.TokenResource;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LoginStatusChecker {

    boolean required() default true;

    TokenResource[] tokenResource() default {TokenResource.HEADER, TokenResource.COOKIE, TokenResource.PARAMETER};
}
