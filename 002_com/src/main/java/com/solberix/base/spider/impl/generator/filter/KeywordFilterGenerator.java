/*
 * Builds a keyword search condition over the projection: one keyword becomes a contains match,
 * several become an in condition, and none yields an empty list.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.impl.parser.filter.FilterParseUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建含有关键字搜索的过滤器
 *
 **/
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
            List<Object> inValues = new ArrayList<>();
            if (keywords.size() > 1) {
                // Keywords are converted by FilterParseUtils according to the projection type
                // before the in condition is built, so for [1, 2] the condition is in over the
                // converted values.
                inValues = FilterParseUtils.getInValues(keywords, projection.getType());
                return CollectionUtils.list(BaseRestrictions.in(projection, inValues.toArray()));
            } else {
                String key = CollectionUtils.getFirstElement(keywords);
                // One keyword, say ab, gives contains(projection, ab).
                return CollectionUtils.list(BaseRestrictions.contains(projection, key));
            }
        }
        return new ArrayList<>();
    }
}
