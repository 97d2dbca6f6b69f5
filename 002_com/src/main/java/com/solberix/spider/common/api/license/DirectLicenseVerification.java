package com.solberix.spider.common.api.license;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods whose calls need the direct engine licence; they are routed to DirectEngineLicenseChecker when classes load.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DirectLicenseVerification {
}
