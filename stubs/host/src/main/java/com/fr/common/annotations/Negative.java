// Stand-in for the host platform: marks code meant to be removed after a date.
package com.fr.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Negative {

    String until() default "";
}
