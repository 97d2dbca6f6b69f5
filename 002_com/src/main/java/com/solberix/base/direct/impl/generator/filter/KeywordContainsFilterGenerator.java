/*
 * Builds keyword conditions on a projection, and only when exactly one non-empty keyword is given.
 */
package com.solberix.base.direct.impl.generator.filter;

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
        // Any count other than one, whether none or several, gives an empty list.
        if (CollectionUtils.length(keywords) != 1) {
            return new ArrayList<>();
        }
        String keyword = keywords.get(0);
        List<Condition> conditions = new ArrayList<>();
        // For the keyword "ab" the result holds two conditions: the projection contains "ab", and
        // the projection is not in {"ab"}; an empty keyword yields no conditions.
        if (!StringUtils.isEmpty(keyword)) {
            conditions.add(BaseRestrictions.contains(projection, keyword));
            conditions.add(BaseRestrictions.notIn(projection, new Object[]{keyword}));
        }
        return conditions;
    }
}
