/*
 * Adds a filter to the frame whose conditions are converted from the operator's conditions against
 * the schema the frame supplies.
 */
package com.solberix.direct.impl.handler;

import com.solberix.direct.helper.visist.ConditionConverter;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.selector.api.condition.Condition;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class FilterNodeHandler implements NodeHandler<ETLFilterOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLFilterOperator operator) {
        Function<Schema, List<Condition>> howToGetConditions = s -> {
            // A converter is bound to the schema it receives, so a new one is built each time the
            // function is applied, and every operator condition is visited with it in its original
            // order.
            ConditionConverter converter = new ConditionConverter(s);
            return operator.getConditions().stream().
                   map(c -> c.accept(converter)).
                    collect(Collectors.toList());
        };
        return queryFrame.filter(howToGetConditions);
    }
}
