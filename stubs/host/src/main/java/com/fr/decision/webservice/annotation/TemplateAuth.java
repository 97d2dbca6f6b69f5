// Stand-in for the host platform: marks a handler that serves templates of a product; the login it needs is
// the one its LoginStatusChecker asks for.
package com.fr.decision.webservice.annotation;

import com.fr.decision.webservice.bean.template.TemplateProductType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TemplateAuth {

    TemplateProductType product();
}
