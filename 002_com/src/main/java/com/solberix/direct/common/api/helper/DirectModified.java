/*
 * Runtime-visible marker annotation carrying a required message, readable by reflection.
 */
package com.solberix.direct.common.api.helper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DirectModified {
    String message();
}
