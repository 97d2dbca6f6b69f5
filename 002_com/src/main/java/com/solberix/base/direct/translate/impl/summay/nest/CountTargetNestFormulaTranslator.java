/*
 * Count-target translation used inside a nested formula: instead of a count aggregate, it emits
 * the constant 1 of type Long. The constant carries an alias that the inherited alias checker
 * gives for the key "count(1)".
 */
package com.solberix.base.direct.translate.impl.summay.nest;

import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.summay.CountTargetTranslator;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Map;

public class CountTargetNestFormulaTranslator extends CountTargetTranslator {
    public CountTargetNestFormulaTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, CountTarget countTarget) {
        super(groups, widgetTargetMap, projectionParser, countTarget);
    }

    @Override
    public Dimension targetTranslate() {
        return BaseDimensions.constant(1, Type.Long, aliasChecker.getAlias("count(1)"));
    }
}
