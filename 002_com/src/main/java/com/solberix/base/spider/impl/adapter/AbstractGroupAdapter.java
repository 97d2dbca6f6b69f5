/*
 * Extends the criteria pipeline for grouped widgets. During getCriteria it fills customGroupInfo
 * from the dimension parser, and it enriches the base criteria property with data from the target
 * parser. The dimension and target generators are fields left for subclasses to set. When either
 * generator is still null, its parser accessor runs a full getCriteria pass first, so the parsers
 * can be asked for before any criteria was built.
 */
package com.solberix.base.spider.impl.adapter;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.impl.generator.dimension.GroupDimensionGenerator;
import com.solberix.base.spider.impl.generator.targets.GroupTargetGenerator;
import com.solberix.base.spider.impl.parser.dimension.GroupDimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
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

    @Override
    protected void parseCustomGroup(){
        customGroupInfo = getDimensionParser().getCustomInfo();
    }

    public GroupDimensionParser getDimensionParser() {
        // getCriteria runs prepare, which calls registerGenerators, so the field is expected to be
        // assigned by the time this returns.
        if(NullUtils.isNull(dimensionGenerator)){
            getCriteria();
        }
        return dimensionGenerator.getDimensionParser();
    }

    public TargetParser getTargetParser() {
        if(NullUtils.isNull(targetGenerator)){
            getCriteria();
        }
        return targetGenerator.getTargetParser();
    }

    @Override
    public CriteriaProperty getCriteriaProperty() {
        // Read once up front because it feeds both the detail condition map and the derived flag
        // map.
        Map<String, Condition> detailConditionMap = getTargetParser().getDetailConditionMap();
        return new CriteriaProperty.Builder(super.getCriteriaProperty())
                .setSecondMap(getTargetParser().getSecond())
                .setAggFormula(getTargetParser().getAggFormula())
                .setDetailConditionMap(detailConditionMap)
                .setHasDetailConditionMap(createFilterMap(detailConditionMap))
                .build();
    }

    private Map<String,Boolean> createFilterMap(Map<String, Condition> detailConditionMap) {
        // Maps every key to true, so {a=c1, b=c2} gives {a=true, b=true}; an empty map gives an
        // empty map, and the merge function never runs because the source keys are already unique.
        return detailConditionMap.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                entry->true,(key,value)->value));
    }
}
