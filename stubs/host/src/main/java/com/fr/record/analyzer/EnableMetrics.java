// Stand-in for the host platform: TODO.
package com.fr.record.analyzer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnableMetrics {
}
