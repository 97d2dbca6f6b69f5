/*
 * Accepts Bool, Decimal, Double, Int, Float and Long parameters, which end up in the numeric
 * argument array of the formula call.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;

import java.util.Map;

public class NumberParaParser extends AbstractParaParser {
    public NumberParaParser(Map<String, DisaggregateProjection> paras, ProjectionVisitor<String> visitor) {
        super(paras, visitor);
    }

    @Override
    protected boolean accept(DisaggregateProjection projection) {
        Type type = projection.getType();
        // Bool counts as numeric here, so booleans are passed with the numbers rather than the
        // strings.
        switch (type) {
            case Bool:
            case Decimal:
            case Double:
            case Int:
            case Float:
            case Long:
                return true;
            default:
                return false;
        }
    }
}
