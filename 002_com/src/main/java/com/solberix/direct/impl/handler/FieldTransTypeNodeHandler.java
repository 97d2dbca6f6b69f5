/*
 * Casts every column of the frame to the type its operator setting asks for, pairing columns and
 * settings by position, and hands the result to castSelect. Only three kinds of conversion exist:
 * numeric, date-like and string.
 */
package com.solberix.direct.impl.handler;

import com.solberix.constant.Type;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.ETLFieldTransTypeOperator;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FieldTransTypeNodeHandler implements NodeHandler<ETLFieldTransTypeOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLFieldTransTypeOperator operator) {
        // Needs one Type per schema column, in schema order; a shorter settings list makes get
        // throw.
        Function<Schema, List<Dimension>> howToGetDimensions = schema -> IntStream.range(0, schema.getAllColumns().size()).mapToObj(i -> {
            Dimension originDimension = schema.getColumnByIndex(i);
            Type newType = operator.getSettingFields().get(i);
            // A column whose type is unchanged passes through as it is.
            if (originDimension.getType() == newType) {
                return originDimension;
            }
            switch (newType) {
                case Int:
                case Float:
                case Long:
                case Double:
                case Decimal:
                    if (originDimension.getType().isNumberType()) {
                        return originDimension;
                    } else {
                        // The alias is kept so later steps still find the column under its old
                        // name.
                        return BaseDimensions.formula("TODOUBLE($0)", Collections.singletonMap("$0", originDimension), false, Type.Double, originDimension.getAlias());
                    }
                case Date:
                case Time:
                case Timestamp:
                    // Likewise, any date-like source is kept, and all other sources go through
                    // TODATE and come out as Timestamp.
                    if (originDimension.getType().isDateType()) {
                        return originDimension;
                    } else {
                        return BaseDimensions.formula("TODATE($0)", Collections.singletonMap("$0", originDimension), false, Type.Timestamp, originDimension.getAlias());
                    }
                default:
                    // Every remaining target type is treated as a string conversion through
                    // TOSTRING.
                    if (originDimension.getType() == Type.String) {
                        return originDimension;
                    } else {
                        return BaseDimensions.formula("TOSTRING($0)", Collections.singletonMap("$0", originDimension), false, Type.String, originDimension.getAlias());
                    }
            }
        }).collect(Collectors.toList());
        return queryFrame.castSelect(howToGetDimensions);
    }
}
