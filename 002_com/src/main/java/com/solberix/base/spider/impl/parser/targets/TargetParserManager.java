/*
 * Chooses the direct target parser for a widget target by its target type, in two families. One
 * family holds the auto parsers, used when a target is parsed on its own; the other holds the
 * parsers used when a target is a parameter of a formula. getDirectTargetParser adds one layer:
 * unless the metric type is AUTO, the auto parser is wrapped in a MetricTargetParser that
 * aggregates its result. Every parser receives the shared TargetParserProperty before it is
 * returned.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.utils.CompareUtils;

import java.util.Map;

public class TargetParserManager {
    public static DirectTargetParser getDirectTargetParser(Target directTarget, Map<String, Target> directTargetMap, ProjectionParser projectionParser, TargetParserProperty parserProperty) {
        // The auto parser is built before the check because it is either returned as is or becomes
        // the inner parser of the metric wrapper.
        DirectTargetParser autoDirectTargetParser = getAutoDirectTargetParser(directTarget, directTargetMap, projectionParser, parserProperty);
        if (isAuto(directTarget)) {
            return autoDirectTargetParser;
        }
        return new MetricTargetParser(directTarget, autoDirectTargetParser);
    }

    private static boolean isAuto(Target directTarget) {
        // Any metric type other than AUTO, including HIDE, leads to the metric wrapper.
        return CompareUtils.isEqual(directTarget.getMetricType(), WidgetMetricType.AUTO);
    }

    /**
     * 按指标类型获得自动解析策略
     * 2:Count, 3:Calculate, 4:Formula, 其余按Common处理
     */
    public static DirectTargetParser getAutoDirectTargetParser(Target directTarget,
                                                               Map<String, Target> directTargetMap,
                                                               ProjectionParser projectionParser,
                                                               TargetParserProperty parserProperty) {
        // Each branch casts to the subclass for its type, so a target whose type and class
        // disagree fails with ClassCastException; any type not listed goes to the common parser.
        switch (directTarget.getTargetType()) {
            case TargetType.COUNT:
                return new AutoCountTargetParser(directTargetMap, (CountTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            case TargetType.CALCULATE:
                return new AutoCalculateTargetParser(directTargetMap, (CalculateTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            case TargetType.FORMULA:
                return new AutoFormulaTargetParser(directTargetMap, (FormulaTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            default:
                return new AutoCommonTargetParser(directTargetMap, (CommonTarget) directTarget, projectionParser).setParserProperty(parserProperty);
        }
    }

    /**
     * 按指标类型获得作为公式参数时的解析策略
     */
    public static DirectTargetParser getFormulaParaTargetParser(Target directTarget, Map<String, Target> directTargetMap, ProjectionParser projectionParser, TargetParserProperty parserProperty) {
        // Uses the same type mapping as the auto family but a different parser class for each
        // type; formula targets get ParaFormulaTargetParser, which builds a basic target from the
        // disaggregated formula.
        switch (directTarget.getTargetType()) {
            case TargetType.COUNT:
                return new CountTargetParser(directTargetMap, (CountTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            case TargetType.CALCULATE:
                return new CalculateTargetParser(directTargetMap, (CalculateTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            case TargetType.FORMULA:
                return new ParaFormulaTargetParser(directTargetMap, (FormulaTarget) directTarget, projectionParser).setParserProperty(parserProperty);
            default:
                return new CommonTargetParser(directTargetMap, (CommonTarget) directTarget, projectionParser).setParserProperty(parserProperty);
        }
    }

}
