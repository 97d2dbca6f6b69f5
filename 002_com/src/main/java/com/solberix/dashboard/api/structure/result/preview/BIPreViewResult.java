/*
 * Marks the preview results that Jackson reads and writes by type: a "resultType" property in the
 * JSON picks the concrete class through BIPreViewResultTypeIdResolver.
 */
package com.solberix.dashboard.api.structure.result.preview;

import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * visible = true also passes the resultType property to the bean itself, and ignoreUnknown lets
 * extra JSON fields through.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM, include = JsonTypeInfo.As.PROPERTY, property = "resultType", visible = true, defaultImpl = BIPreViewResult.class
)
@JsonTypeIdResolver(BIPreViewResultTypeIdResolver.class)
@JsonIgnoreProperties(
        ignoreUnknown = true
)
public interface BIPreViewResult extends BIResult {
}
