/*
 * Parses the target list of a widget into BI targets. The constructor indexes all widget targets
 * by id; parse() then walks the used ones in order, reuses the main target already stored for a
 * repeated id or else asks TargetParserManager for a parser, and appends each result to targets,
 * targetMap, the merged result and parserProperty. After the loop, table-calculation multi targets
 * are rebuilt with TableCalMultiTargetInitVisitor. The getters for targets, indexes and
 * projections only hold data after parse() has run.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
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

public class TargetParser extends AbstractProjectionParser {

    /**
     * Handed to every parser TargetParserManager builds; it gets each widget target's result by id
     * and supplies the seconds, aggregate formula and detail condition maps.
     */
    private TargetParserProperty parserProperty;

    protected List<Target> widgetTargets;
    /**
     * Every BI target of every parsed widget target, in parse order; a repeated id appends its
     * target again.
     */
    protected List<BITarget> targets = new ArrayList<BITarget>();
    /**
     * Main BI target per widget target id; the first one stored for an id is kept.
     */
    private Map<String, BITarget> targetMap = new HashMap<String, BITarget>();
    /**
     * All widget targets by id, used or not, first occurrence kept; passed to each sub-parser.
     */
    private Map<String, Target> directTargetMap = new HashMap<String, Target>();
    /**
     * Merged result of all parsed targets; getTargetIndexes reads its used flags in the same order
     * as targets.
     */
    private TargetParserResult result = TargetParserResult.create();

    /**
     * Gives a projection only for basic targets; every other kind gives null, which
     * getBaseProjections skips and getProjectionByKey passes on.
     */
    private BITargetVisitor<Projection> baseProjectionVisiter = new BITargetVisitor<Projection>() {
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

    public TargetParser(ProjectionParser projectionParser, List<Target> widgetTargets, TargetParserProperty parserProperty) {
        super(projectionParser);
        this.widgetTargets = widgetTargets;
        this.parserProperty = parserProperty;
        // Filled once from all widget targets, so sub-parsers can look up any id, including
        // targets parse() skips as unused.
        setDirectTargetMap();
    }

    public List<BITarget> getTargets() {
        return targets;
    }

    public void parse() {
        // A null or empty list leaves all collections empty and skips the table-calculation
        // rebuild.
        if (CollectionUtils.isNotEmpty(widgetTargets)) {
            for (Target directTarget : widgetTargets) {
                // Unused targets are neither parsed nor stored, so their ids never reach
                // targetMap.
                if (!directTarget.isUsed()) {
                    continue;
                }
                TargetParserResult result = parseTarget(directTarget);
                saveTargets(directTarget, result);
            }
            // Has to run after the loop, because multi targets collect the gist targets of every
            // used widget target from targetMap.
            updateTableCalMultiTarget();
        }
    }

    private void saveTargets(Target directTarget, TargetParserResult targetParserResult) {
        parserProperty.putTargetResult(directTarget.getId(), targetParserResult);
        result.addAll(targetParserResult);
        String dimId = directTarget.getId();
        targets.addAll(targetParserResult.getBiTargets());
        // A repeated id adds its targets to the lists again but leaves the first map entry in
        // place.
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
        // Returns a copy, so changing it leaves parserProperty's map untouched.
        return new HashMap<String, Condition>(parserProperty.getDetailConditionMap());
    }

    public List<Boolean> getTargetIndexes() {
        return result.getTargetIndexes();
    }

    private TargetParserResult parseTarget(Target directTarget) {
        String key = directTarget.getId();
        // A repeated id reuses the stored main target with the used flag the merged result holds
        // for it. Example: ids [a, a] parse a once, and the second a returns a's main target with
        // that flag.
        if (targetMap.containsKey(key)) {
            BITarget biTarget = targetMap.get(key);
            return TargetParserResult.create().addTarget(biTarget, result.isUsed(biTarget));
        }
        return parseSimpleTarget(directTarget);
    }


    private void setDirectTargetMap() {
        for (Target directTarget : widgetTargets) {
            String key = directTarget.getId();
            if (!directTargetMap.containsKey(key)) {
                directTargetMap.put(key, directTarget);
            }
        }
    }


    private TargetParserResult parseSimpleTarget(Target directTarget) {
        // Passing this as the ProjectionParser lets sub-parsers call back into this parser.
        return TargetParserManager.getDirectTargetParser(directTarget, directTargetMap, this, parserProperty).parse();
    }

    public List<Projection> getBaseProjections() {
        // Walks targets rather than targetMap, so a basic target repeated in the list contributes
        // its projection each time.
        List<Projection> projections = new ArrayList<Projection>();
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
        // Null both for an unknown key and for a target that is not basic, such as a metric
        // target.
        return biTarget == null ? null : biTarget.accept(baseProjectionVisiter);
    }

    private void updateTableCalMultiTarget() {
        // Each collection is rebuilt with its own visitor over the old targetMap, so a multi or
        // metric target present in both ends up as two separate new objects.
        targets = targets.stream().map(
                target -> target.accept(new TableCalMultiTargetInitVisitor(targetMap, widgetTargets))
        ).collect(Collectors.toList());
        // Keys come from an existing map and cannot clash; the merge function only satisfies
        // toMap.
        targetMap = targetMap
                .entrySet()
                .stream()
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry ->
                                entry.getValue()
                                        .accept(new TableCalMultiTargetInitVisitor(targetMap, widgetTargets)),
                        (key, value) -> value));
    }
}
