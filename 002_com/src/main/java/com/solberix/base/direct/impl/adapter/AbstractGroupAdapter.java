/*
 * Adapter base for grouped widgets. It holds the group dimension and target generators, takes
 * custom grouping from the dimension parser and adds target parser data to the criteria property.
 * Each parser getter runs the whole getCriteria pipeline once when its generator is still null,
 * and expects that run to assign it.
 */
package com.solberix.base.direct.impl.adapter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.api.property.CriteriaProperty;
import com.solberix.base.direct.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.direct.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.direct.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AbstractGroupAdapter extends AbstractBIAdapter {

    protected GroupDimensionGenerator dimensionGenerator;

    protected GroupTargetGenerator targetGenerator;

    public AbstractGroupAdapter(EntityGenerator entityGenerator) {
        super(entityGenerator);
    }

    public abstract List<Target> getDirectTargets();

    public abstract List<Dimension> getDirectDimensions();

    /**
     * Reads custom grouping from the dimension parser while the getCriteria pipeline runs.
     */
    @Override
    protected void parseCustomGroup() {
        customGroupInfo = getDimensionParser().getCustomInfo();
    }

    /**
     * If dimensionGenerator is null, getCriteria runs once and is expected to assign it before its
     * parser is returned.
     */
    public GroupDimensionParser getDimensionParser() {
        if (NullUtils.isNull(dimensionGenerator)) {
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }


    public TargetParser getTargetParser() {
        if (NullUtils.isNull(targetGenerator)) {
            getCriteria();
        }
        return targetGenerator.getTargetParser();
    }

    /**
     * Builds on the base property by adding the target parser's second map, aggregation formula
     * and detail conditions, plus a flag map derived from those conditions.
     */
    @Override
    public CriteriaProperty getCriteriaProperty() {
        Map<String, Condition> detailConditionMap = getTargetParser().getDetailConditionMap();
        return new CriteriaProperty.Builder(super.getCriteriaProperty())
                .setSecondMap(getTargetParser().getSecond())
                .setAggFormula(getTargetParser().getAggFormula())
                .setDetailConditionMap(detailConditionMap)
                .setHasDetailConditionMap(createFilterMap(detailConditionMap))
                .build();
    }

    /**
     * Maps every key to true: {a: c1, b: c2} becomes {a: true, b: true}, and an empty map gives an
     * empty map. The merge function never runs because the source keys are already unique.
     */
    private Map<String, Boolean> createFilterMap(Map<String, Condition> detailConditionMap) {
        return detailConditionMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> true, (key, value) -> value));
    }

}
