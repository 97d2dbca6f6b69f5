/*
 * Builds each child builder's filter in list order and joins the results into one OrFilter, so
 * every build() call creates fresh child filters.
 */
package com.solberix.spider.filter.lazy;

import java.util.List;
import java.util.stream.Collectors;

class OrFilterBuilder implements SpiderFilterBuilder {

    private List<SpiderFilterBuilder> helpers;

    public OrFilterBuilder(List<SpiderFilterBuilder> helpers) {
        this.helpers = helpers;
    }

    @Override
    public SpiderFilter build() {
        return new OrFilter(helpers.stream().map(SpiderFilterBuilder::build).collect(Collectors.toList()));
    }
}
