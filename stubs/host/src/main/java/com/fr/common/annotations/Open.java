// Stand-in for the host platform: marker annotation (Open) on classes and members.
package com.fr.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Open {
}
