/*
 * Builds the BI conditions for a table or group widget from its dimensions and targets. create
 * runs a tree filter parser over the dimensions, using both parsers, and another over the targets.
 * It then appends the dimension conditions before the target conditions and skips either list if
 * it is null.
 */
package com.solberix.base.direct.impl.generator.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.filter.DimensionTreeFilterParser;
import com.solberix.base.direct.impl.parser.filter.TargetTreeFilterParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * this class for table or group service filter process.
 */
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

        // New parsers are built on each create call, and dimension conditions always precede
        // target conditions in the result.
        List<BICondition> dimensionConditions = new DimensionTreeFilterParser(dimensionParser, targetParser, directDimensions).getBIConditions();
        List<BICondition> targetConditions = new TargetTreeFilterParser(targetParser, directTargets).getBIConditions();
        CollectionUtils.putAllIfNotNull(biConditions, dimensionConditions);
        CollectionUtils.putAllIfNotNull(biConditions, targetConditions);
        return biConditions;
    }
}
