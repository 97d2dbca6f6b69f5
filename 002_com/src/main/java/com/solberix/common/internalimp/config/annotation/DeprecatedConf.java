/*
 * Marks a configuration type or field as deprecated, and newConf can name its replacement. Because
 * retention is SOURCE, the compiler drops the annotation.
 */
package com.solberix.common.internalimp.config.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface DeprecatedConf {

    String newConf() default "";
}
