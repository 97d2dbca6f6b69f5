/*
 * Turns a widget's target list into BI targets and collects their results, base projections and
 * shared parser state. The constructor indexes the widget targets by id. parse then sends each
 * used target to the parser chosen by TargetParserManager, passing this object as the projection
 * parser, and stores each result both here and in the shared TargetParserProperty. Once all
 * targets are parsed, table-calculation multi targets are rebuilt so they can refer to every
 * parsed target. The getters for targets, projections and indexes reflect state only after parse
 * has run.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 表格式指标解析类
 * 将widgetTarget，转化为直接投影projection。
 * 有了投影，才能查数。
 */
public class TargetParser extends AbstractProjectionParser {
    private TargetParserProperty parserProperty;
    /**
     * Must not be null, because the constructor iterates it without a check.
     */
    protected List<Target> widgetTargets;
    //解析出的所有BITarget
    protected List<BITarget> targets = new ArrayList<>();
    //维度id-->target（BITarget）
    private Map<String, BITarget> targetMap = new HashMap<>();
    //维度id-->Target
    private Map<String, Target> directTargetMap = new HashMap<>();
    /**
     * Accumulates every target from every parsed widget target, with its used flag at the same
     * index; getTargetIndexes exposes this live flag list.
     */
    private TargetParserResult result = TargetParserResult.create();
    /**
     * Yields a projection only for basic targets and null for every other kind, so callers filter
     * out or check for null.
     */
    private BITargetVisitor<Projection> baseProjectionVisiter = new BITargetVisitor<Projection>() {
        /***BIBasicTarget的原子维度**/
        @Override
        public Projection visit(BIBasicTarget target) {
            return target.getProjection();
        }

        @Override
        public Projection visit(BIFormulaTarget target) {
            return null;
        }

        @Override
        public Projection visit(BITableCalSingleTarget target) {
            return null;
        }

        @Override
        public Projection visit(BITableCalMultiTarget target) {
            return null;
        }

        @Override
        public Projection visit(BIMetricTarget target) {
            return null;
        }
    };

    public TargetParser(ProjectionParser projectionParser,
                        List<Target> widgetTargets, TargetParserProperty parserProperty) {
        super(projectionParser);
        this.widgetTargets = widgetTargets;
        this.parserProperty = parserProperty;
        setDirectTargetMap();
    }

    public List<BITarget> getTargets() {
        return targets;
    }


    public void parse() {
        if (CollectionUtils.isNotEmpty(widgetTargets)) {
            for (Target directTarget : widgetTargets) {
                //跳过没选中的维度
                if (!directTarget.isUsed()) {
                    continue;
                }
                TargetParserResult result = parseTarget(directTarget);
                saveTargets(directTarget, result);

            }
            // Runs after the loop because multi targets need every used target to be in the id map
            // already.
            updateTableCalMultiTarget();
        }
    }

    private void saveTargets(Target directTarget, TargetParserResult targetParserResult) {
        parserProperty.putTargetResult(directTarget.getId(), targetParserResult);
        result.addAll(targetParserResult);
        String dimId = directTarget.getId();
        targets.addAll(targetParserResult.getBiTargets());
        // The first result for an id stays the main target for that id; a later widget target with
        // the same id does not replace it.
        if (!targetMap.containsKey(dimId)) {
            targetMap.put(dimId, targetParserResult.getMainTarget());
        }
    }

    public Map<String, Boolean> getSecond() {
        return parserProperty.getSeconds();
    }

    public Map<DisaggregateProjection, Boolean> getAggFormula() {
        return parserProperty.getAggFormula();
    }

    public Map<String, Condition> getDetailConditionMap() {
        // Callers get a copy, so changes they make do not reach the shared property.
        return new HashMap<>(parserProperty.getDetailConditionMap());
    }

    public List<Boolean> getTargetIndexes() {
        return result.getTargetIndexes();
    }

    private TargetParserResult parseTarget(Target directTarget) {
        String key = directTarget.getId();
        // A repeated id reuses the BI target already parsed for it, with the used flag it was
        // stored under, instead of parsing it again.
        if (targetMap.containsKey(key)) {
            BITarget biTarget = targetMap.get(key);
            return TargetParserResult.create().addTarget(biTarget, result.isUsed(biTarget));
        }
        return parseSimpleTarget(directTarget);
    }

    private void setDirectTargetMap() {
        for (Target directTarget : widgetTargets) {
            String key = directTarget.getId();
            // For duplicate ids, the first widget target wins.
            if (!directTargetMap.containsKey(key)) {
                directTargetMap.put(key, directTarget);
            }
        }
    }

    private TargetParserResult parseSimpleTarget(Target directTarget) {
        return TargetParserManager.getDirectTargetParser(directTarget,
                directTargetMap,
                this,
                parserProperty).parse();
    }

    public List<Projection> getBaseProjections() {
        List<Projection> projections = new ArrayList<>();
        for (BITarget biTarget : targets) {
            Projection projection = biTarget.accept(baseProjectionVisiter);
            if (projection != null) {
                projections.add(projection);
            }

        }
        return projections;
    }

    public BITarget getBITargetByKey(String key) {
        return targetMap.get(key);
    }

    public Projection getProjectionByKey(String key) {
        BITarget biTarget = getBITargetByKey(key);
        // Returns null either when no target has this id or when its target is not a basic one.
        return biTarget == null ? null : biTarget.accept(baseProjectionVisiter);
    }

    private void updateTableCalMultiTarget() {
        targets = targets.stream()
                .map(target -> target.accept(new TableCalMultiTargetInitVisitor(targetMap, widgetTargets)))
                .collect(Collectors.toList());
        // The new visitors read the old map, because the field is reassigned only after collection
        // finishes. The keys come from a map, so the merge function never fires.
        targetMap = targetMap.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        entry -> entry.getValue().accept(new TableCalMultiTargetInitVisitor(targetMap, widgetTargets)),
                        (key, value) -> value));
    }
}
