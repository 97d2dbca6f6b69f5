/*
 * Accepts only String parameters, which form the string argument array of the formula call.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;

import java.util.Map;

public class StringParaParser extends AbstractParaParser {
    public StringParaParser(Map<String, DisaggregateProjection> paras, ProjectionVisitor<String> visitor) {
        super(paras, visitor);
    }

    @Override
    protected boolean accept(DisaggregateProjection projection) {
        Type type = projection.getType();
        // Every other type is rejected here; Decimal and Bool go to the number parser and the date
        // types to the date parser.
        switch (type) {
            case String:
                return true;
            default:
                return false;
        }
    }
}
