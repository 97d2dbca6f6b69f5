/*
 * Turns exactly one non-empty keyword into two conditions on the projection; any other input
 * yields an empty list.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KeywordContainsFilterGenerator extends AbstractFilterGenerator {
    private Projection projection;
    private List<String> keywords;

    public KeywordContainsFilterGenerator(Projection projection, List<String> keywords) {
        this.projection = projection;
        this.keywords = keywords;
    }

    @Override
    protected List<Condition> create() {
        // Zero keywords and two or more keywords both return an empty list.
        if (CollectionUtils.length(keywords) != 1) {
            return new ArrayList<>();
        }
        String keyword = keywords.get(0);
        List<Condition> conditions = new ArrayList<>();
        // A single empty keyword also yields an empty list.
        if (!StringUtils.isEmpty(keyword)) {
            // For keywords [ab] the result is contains(projection, ab) followed by
            // notIn(projection, ab).
            conditions.add(BaseRestrictions.contains(projection, keyword));
            conditions.add(BaseRestrictions.notIn(projection, keyword));
        }
        return conditions;
    }
}
