/*
 * Chooses the parser for one widget target. getDirectTargetParser builds the auto parser for the
 * target's type and, when the metric type is not AUTO, wraps it in MetricTargetParser so a metric
 * function is laid over its main target. getAutoDirectTargetParser and getFormulaParaTargetParser
 * map the same four target type cases, one to the auto parsers and the other to the plain ones.
 * Every parser they build gets the shared target map, the projection parser and the parser
 * property.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.api.widget.targets.type.WidgetMetricType;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.utils.CompareUtils;

import java.util.Map;

public class TargetParserManager {

    public static DirectTargetParser getDirectTargetParser(Target directTarget,
                                                           Map<String, Target> directTargetMap,
                                                           ProjectionParser projectionParser,
                                                           TargetParserProperty parserProperty) {
        // Built before the check because both branches need it: returned as it is for AUTO,
        // wrapped otherwise.
        DirectTargetParser autoDirectTargetParser =
                getAutoDirectTargetParser(directTarget, directTargetMap, projectionParser, parserProperty);
        if (isAuto(directTarget)) {
            return autoDirectTargetParser;
        }
        return new MetricTargetParser(directTarget, autoDirectTargetParser);
    }

    private static boolean isAuto(Target directTarget) {
        // Example: metric type HIDE is not AUTO, so the target gets a MetricTargetParser whose
        // property has showMetric false.
        return CompareUtils.isEqual(directTarget.getMetricType(), WidgetMetricType.AUTO);
    }

    public static DirectTargetParser getAutoDirectTargetParser(Target directTarget,
                                                               Map<String, Target> directTargetMap,
                                                               ProjectionParser projectionParser,
                                                               TargetParserProperty parserProperty) {
        // Any type other than count, calculate and formula goes to the common parser, and the cast
        // to CommonTarget throws ClassCastException when the target is not one.
        switch (directTarget.getTargetType()) {
            case TargetType.COUNT:
                return new AutoCountTargetParser(directTargetMap, (CountTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            case TargetType.CALCULATE:
                return new AutoCalculateTargetParser(directTargetMap, (CalculateTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            case TargetType.FORMULA:
                return new AutoFormulaTargetParser(directTargetMap, (FormulaTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            default:
                return new AutoCommonTargetParser(directTargetMap, (CommonTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
        }
    }

    /**
     * Same dispatch as getAutoDirectTargetParser but with the plain parsers: count, calculate and
     * formula use the metric property from TargetParserUtils, while the common parser builds its
     * own metric-flagged property, and a formula is never checked for aggregation.
     */
    public static DirectTargetParser getFormulaParaTargetParser(Target directTarget,
                                                                Map<String, Target> directTargetMap,
                                                                ProjectionParser projectionParser,
                                                                TargetParserProperty parserProperty) {
        switch (directTarget.getTargetType()) {
            case TargetType.COUNT:
                return new CountTargetParser(directTargetMap, (CountTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            case TargetType.CALCULATE:
                return new CalculateTargetParser(directTargetMap, (CalculateTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            case TargetType.FORMULA:
                return new ParaFormulaTargetParser(directTargetMap, (FormulaTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
            default:
                return new CommonTargetParser(directTargetMap, (CommonTarget) directTarget, projectionParser)
                        .setParserProperty(parserProperty);
        }
    }
}
