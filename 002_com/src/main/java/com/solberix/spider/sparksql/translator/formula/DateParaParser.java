/*
 * Accepts only Time, Timestamp and Date parameters, so the shared parser builds the date argument
 * array from them alone.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;

import java.util.Map;

public class DateParaParser extends AbstractParaParser {


    public DateParaParser(Map<String, DisaggregateProjection> paras, ProjectionVisitor<String> visitor) {
        super(paras, visitor);
    }

    @Override
    protected boolean accept(DisaggregateProjection projection) {
        Type type = projection.getType();
        // Any other type, including String and the numeric ones, is left for the string and number
        // parsers.
        switch (type) {
            case Time:
            case Timestamp:
            case Date:
                return true;
            default:
                return false;
        }
    }
}
