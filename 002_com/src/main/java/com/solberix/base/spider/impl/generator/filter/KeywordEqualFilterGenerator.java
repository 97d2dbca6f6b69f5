/*
 * Builds one exact-match condition over the projection from the keyword list.
 */
package com.solberix.base.spider.impl.generator.filter;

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
        // With no keywords the projection gets an isFalse condition rather than an empty list.
        if (CollectionUtils.isEmpty(keywords)) {
            return CollectionUtils.list(BaseRestrictions.isFalse(projection));
        }
        // For keywords [a, b] the result is in(projection, a, b).
        return CollectionUtils.list(BaseRestrictions.in(projection, keywords.toArray()));
    }
}
