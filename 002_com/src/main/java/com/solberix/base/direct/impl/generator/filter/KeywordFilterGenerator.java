/*
 * Chooses between a set match and a substring match on a projection, depending on how many
 * keywords are given.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.parser.filter.FilterParseUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class KeywordFilterGenerator extends AbstractFilterGenerator {
    private Projection projection;
    private List<String> keywords;

    public KeywordFilterGenerator(Projection projection, List<String> keywords) {
        this.projection = projection;
        this.keywords = keywords;
    }

    @Override
    protected List<Condition> create() {
        if (CollectionUtils.isNotEmpty(keywords)) {
            List<Condition> conditions = new ArrayList<>();
            // Two or more keywords are converted to the projection's type by FilterParseUtils and
            // matched with one in condition; a single keyword becomes a contains condition on its
            // raw text. Null or empty keyword lists give an empty list.
            if (keywords.size() > 1) {
                List<Object> inValues = FilterParseUtils.getInValues(keywords, projection.getType());
                return CollectionUtils.list(new Condition[]{BaseRestrictions.in(projection, inValues.toArray())});
            } else {
                String key = CollectionUtils.getFirstElement(keywords);
                return CollectionUtils.list(new Condition[]{BaseRestrictions.contains(projection, key)});
            }
        }
        return new ArrayList<>();
    }
}
