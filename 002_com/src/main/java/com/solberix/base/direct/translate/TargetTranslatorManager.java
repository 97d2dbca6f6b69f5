/*
 * Chooses the concrete WidgetTargetTranslator for a widget target by its target type. There are
 * two factories: one for top-level targets, and one for targets referenced inside a formula that
 * swaps the count and formula translators for their nest variants. Count and formula translators
 * receive the alias checker through setCountAlias. Calculate targets are rejected with
 * UnsupportedEngineException, and every other type falls back to CommonTargetTranslator.
 */
package com.solberix.base.direct.translate;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.impl.summay.CommonTargetTranslator;
import com.solberix.base.direct.translate.impl.summay.CountTargetTranslator;
import com.solberix.base.direct.translate.impl.summay.FormulaTargetTranslator;
import com.solberix.base.direct.translate.impl.summay.nest.CountTargetNestFormulaTranslator;
import com.solberix.base.direct.translate.impl.summay.nest.FormulaTargetNestFormulaTranslator;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.AliasChecker;

import java.util.List;
import java.util.Map;

public class TargetTranslatorManager {
    /**
     * Each branch casts target to the subclass that matches its type, so a target whose type code
     * disagrees with its class fails with ClassCastException; multiTargetMap only reaches the
     * formula translator.
     */
    public static WidgetTargetTranslator getWidgetTargetTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, AliasChecker aliasChecker,
                                                                   Target target, Map<Dimension, Condition> multiTargetMap) {
        // 2: 计数指标, 3: 快速计算指标, 4: 公式指标
        switch (target.getTargetType()) {
            case TargetType.COUNT:
                return new CountTargetTranslator(groups, widgetTargetMap, projectionParser, (CountTarget) target).setCountAlias(aliasChecker);
            case TargetType.CALCULATE:
                // Table calculations have no direct-engine translation, so they fail fast here
                // instead of producing a dimension.
                throw new UnsupportedEngineException("direct engine not deal tab-calcutate ");
            case TargetType.FORMULA:
                return new FormulaTargetTranslator(groups, widgetTargetMap, projectionParser, (FormulaTarget) target, multiTargetMap).setCountAlias(aliasChecker);
            default:
                // Any type not named above, including common targets, lands here and is cast to
                // CommonTarget without an alias checker.
                return new CommonTargetTranslator(groups, widgetTargetMap, projectionParser, (CommonTarget) target);
        }
    }

    /**
     * Same dispatch as getWidgetTargetTranslator, except count and formula targets get the
     * nest-formula translators used when the target appears inside another formula.
     */
    public static WidgetTargetTranslator getWidgetTargetTranslatorByFormula(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, AliasChecker aliasChecker,
                                                                            Target target, Map<Dimension, Condition> multiTargetMap) {
        switch (target.getTargetType()) {
            case TargetType.COUNT:
                return new CountTargetNestFormulaTranslator(groups, widgetTargetMap, projectionParser, (CountTarget) target).setCountAlias(aliasChecker);
            case TargetType.CALCULATE:
                throw new UnsupportedEngineException("direct engine not deal tab-calcutate ");
            case TargetType.FORMULA:
                return new FormulaTargetNestFormulaTranslator(groups, widgetTargetMap, projectionParser, (FormulaTarget) target, multiTargetMap).setCountAlias(aliasChecker);
            default:
                return new CommonTargetTranslator(groups, widgetTargetMap, projectionParser, (CommonTarget) target);
        }
    }


}
