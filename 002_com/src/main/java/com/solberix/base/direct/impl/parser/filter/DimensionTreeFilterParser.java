/*
 * Collects the tree-filter conditions of every used dimension in a widget. For each dimension
 * marked used, it resolves the matching BIDimension by the dimension id and converts that
 * dimension's tree filters with a DimensionConditionParseVisitor bound to it as header,
 * concatenating the results in dimension order.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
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
        List<BICondition> dimensionConditions = new ArrayList<BICondition>();
        // A null or empty dimension list gives an empty result; unused dimensions contribute
        // nothing.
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
        List<BICondition> conditions = new ArrayList<BICondition>();
        // The header comes from the dimension parser by id and is passed to the visitor without a
        // null check.
        BIDimension header = dimensionParser.getBIDimensionByKey(fineDimension.getId());
        List<Filter> filters = fineDimension.getTreeFilters();
        // A fresh visitor per dimension, because each one carries its own header.
        DimensionConditionParseVisitor visitor = new DimensionConditionParseVisitor(header, dimensionParser, targetParser);
        conditions.addAll(visitor.getBIConditionList(filters));
        return conditions;
    }
}
