/*
 * Collects the tree filters declared on the widget's dimensions and converts them into conditions.
 * Each dimension marked as used gets its own DimensionConditionParseVisitor with the matching
 * BIDimension as header, and the conditions from all dimensions are joined in list order.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DimensionTreeFilterParser {
    private DimensionParser dimensionParser;
    private TargetParser targetParser;
    private List<Dimension> fineDimensions;

    public DimensionTreeFilterParser(DimensionParser dimensionParser, TargetParser targetParser, List<Dimension> fineDimensions) {
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
        this.fineDimensions = fineDimensions;
    }

    public List<BICondition> getBIConditions() {
        List<BICondition> dimensionConditions = new ArrayList<>();
        // Unused dimensions contribute nothing, and an empty dimension list gives an empty result.
        if (CollectionUtils.isNotEmpty(fineDimensions)) {
            for (Dimension fineDimension : fineDimensions) {
                if (fineDimension.isUsed()) {
                    dimensionConditions.addAll(parseFilter(fineDimension));
                }
            }
        }
        return dimensionConditions;
    }

    private List<BICondition> parseFilter(Dimension fineDimension) {
        List<BICondition> conditions = new ArrayList<>();
        // The header is looked up by the widget dimension's id, so a dimension's tree filters
        // become conditions on that same dimension; a fresh visitor is built for each dimension
        // because the header differs.
        BIDimension header = dimensionParser.getBIDimensionByKey(fineDimension.getId());
        List<Filter> filters = fineDimension.getTreeFilters();
        DimensionConditionParseVisitor visitor = new DimensionConditionParseVisitor(header, dimensionParser, targetParser);
        conditions.addAll(visitor.getBIConditionList(filters));
        return conditions;
    }
}
