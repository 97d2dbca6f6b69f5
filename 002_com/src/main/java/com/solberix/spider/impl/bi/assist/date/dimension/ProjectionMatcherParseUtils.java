/*
 * Builds a ProjectionMatcher for an entity; parse ignores its argument and returns a new
 * DefaultProjectionMatcher on every call, even when given null.
 */
package com.solberix.spider.impl.bi.assist.date.dimension;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.impl.bi.group.date.dimension.DefaultProjectionMatcher;
import com.solberix.spider.impl.bi.group.date.dimension.ProjectionMatcher;

public class ProjectionMatcherParseUtils {

    public static ProjectionMatcher parse(Entity entity) {
        return new DefaultProjectionMatcher();
    }

}
