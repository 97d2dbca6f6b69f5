/*
 * Collects BI conditions from a DimensionTreeFilterParser built over the direct dimensions and a
 * TargetTreeFilterParser built over the direct targets. The two results are merged into one new
 * list on each create call, dimension conditions first and target conditions after them.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.filter.DimensionTreeFilterParser;
import com.solberix.base.spider.impl.parser.filter.TargetTreeFilterParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupBIFilterGenerator extends AbstractBIFilterGenerator {
    private DimensionParser dimensionParser;
    private TargetParser targetParser;
    private List<Dimension> directDimensions;
    private List<Target> directTargets;

    public GroupBIFilterGenerator(DimensionParser dimensionParser, TargetParser targetParser, List<Dimension> directDimensions, List<Target> directTargets) {
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
        this.directDimensions = directDimensions;
        this.directTargets = directTargets;
    }

    @Override
    protected List<BICondition> create() {
        List<BICondition> biConditions = new ArrayList<>();
        // The dimension parser also receives the target parser, while the target parser is built
        // from the target parser and the targets only.
        List<BICondition> dimensionConditions = new DimensionTreeFilterParser(dimensionParser, targetParser, directDimensions).getBIConditions();
        List<BICondition> targetConditions = new TargetTreeFilterParser(targetParser, directTargets).getBIConditions();
        // Dimension conditions are appended before target conditions, so their order in the result
        // is fixed.
        CollectionUtils.putAllIfNotNull(biConditions, dimensionConditions);
        CollectionUtils.putAllIfNotNull(biConditions, targetConditions);
        return biConditions;
    }
}
