/*
 * Builds a single condition that matches a projection against a keyword list.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class KeywordEqualFilterGenerator extends AbstractFilterGenerator {
    private Projection projection;
    private List<String> keywords;

    public KeywordEqualFilterGenerator(Projection projection, List<String> keywords) {
        this.projection = projection;
        this.keywords = keywords;
    }

    @Override
    protected List<Condition> create() {
        // With no keywords the only condition is isFalse on the projection; otherwise it is an in
        // condition over all keywords as given, with no type conversion.
        if (CollectionUtils.isEmpty(keywords)) {
            return CollectionUtils.list(new Condition[]{BaseRestrictions.isFalse(projection)});
        }
        return CollectionUtils.list(new Condition[]{BaseRestrictions.in(projection, keywords.toArray())});
    }
}
