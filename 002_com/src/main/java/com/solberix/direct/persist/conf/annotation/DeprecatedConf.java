/*
 * Applies to types and fields, and with SOURCE retention the compiler discards it, so it is never
 * visible through reflection at runtime and newConf serves only readers of the source.
 */
package com.solberix.direct.persist.conf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标记过期、旧的conf，newConf指向替代它的conf。
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface DeprecatedConf {
    String newConf() default "";
}
