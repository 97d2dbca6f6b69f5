/*
 * Turns a circle operator into a recursive step on the query frame. The incoming frame is first
 * collected as a table, then the operator dispatches on its circle type. Each branch returns the
 * frame unchanged when the show fields or hierarchy names are empty. Otherwise it hands the frame
 * a function that, given the frame's table-name generator and schema, builds the recursive table
 * over the collected table: the first type picks a same-length or different-length helper, the
 * second always uses its own helper.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.impl.handler.helper.CircleGistOneDiffLengthHelper;
import com.solberix.direct.impl.handler.helper.CircleGistOneSameLengthHelper;
import com.solberix.direct.impl.handler.helper.CircleGistTwoHelper;
import com.solberix.impl.operator.ETLCircleOperator;
import com.solberix.impl.operator.circle.CircleGistOneInfo;
import com.solberix.impl.operator.circle.CircleGistTwoInfo;
import com.solberix.impl.operator.circle.CircleTypeVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.function.BiFunction;

public class CircleNodeHandler implements NodeHandler<ETLCircleOperator> {

    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLCircleOperator operator) {
        // Collected once before dispatch; both lambdas capture this table, so the recursive table
        // is built on the frame as it stood here.
        Table originalTable = queryFrame.tableCollector().collectAsTable();
        return operator.acceptCircleType(new CircleTypeVisitor<QueryFrame>() {
            @Override
            public QueryFrame visitGistOne() {
                // The cast matches this branch's type; info of another class would throw
                // ClassCastException.
                CircleGistOneInfo circleInfo = (CircleGistOneInfo) operator.getCircleInfo();
                List<String> showFields = circleInfo.getShowFields();
                List<String> hierarchyNames = circleInfo.getHierarchyNames();
                // Either list empty means nothing to expand, so the step is a no-op and the same
                // frame passes through.
                if (CollectionUtils.isEmpty(showFields) || CollectionUtils.isEmpty(hierarchyNames)) {
                    return queryFrame;
                }
                BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable;
                // Chosen once here; the helper itself is constructed inside the lambda, so only
                // when the frame calls it.
                if (circleInfo.isSameLength()) {
                    howToGetRecursiveTable = (tableNameGenerator, schema) -> new CircleGistOneSameLengthHelper(circleInfo).buildRecursiveTable(tableNameGenerator, schema, originalTable);
                } else {
                    howToGetRecursiveTable = (tableNameGenerator, schema) -> new CircleGistOneDiffLengthHelper(circleInfo).buildRecursiveTable(tableNameGenerator, schema, originalTable);
                }
                // The frame supplies the table-name generator and schema when it invokes the
                // function.
                return queryFrame.recursive(howToGetRecursiveTable);
            }

            @Override
            public QueryFrame visitGistTwo() {
                CircleGistTwoInfo circleInfo = (CircleGistTwoInfo) operator.getCircleInfo();
                List<String> showFields = circleInfo.getShowFields();
                List<String> hierarchyNames = circleInfo.getHierarchyNames();
                // Same no-op rule as the first type: either list empty returns the frame
                // unchanged.
                if (CollectionUtils.isEmpty(showFields) || CollectionUtils.isEmpty(hierarchyNames)) {
                    return queryFrame;
                }
                // No length choice here: this type always builds its table through the single
                // gist-two helper.
                BiFunction<TableNameGenerator, Schema, Table> howToGetRecursiveTable = (tableNameGenerator, schema) -> new CircleGistTwoHelper(circleInfo).buildRecursiveTable(tableNameGenerator, schema, originalTable);
                return queryFrame.recursive(howToGetRecursiveTable);
            }

        });
    }

}
