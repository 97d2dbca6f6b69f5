/*
 * Rewrites an ETL context so that each run of consecutive union operators becomes one union
 * operator, while every other operator keeps its relative position. apply walks the list and
 * buffers unions until a non-union operator or the end of the list flushes the buffer through
 * mergeUnionOperators. The result is a new context built from the original one with the merged
 * list; for example, [U1, U2, F, U3] becomes [merged(U1,U2), F, U3].
 */
package com.solberix.direct.impl.procedure.plan;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.constant.Type;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class OperatorMergeFunction implements Function<ETLContext, ETLContext> {
    @Override
    public ETLContext apply(ETLContext etlContext) {
        List<ETLOperator> etlOperatorList = etlContext.getETLOperatorList();
        List<ETLOperator> mergedOperators = new ArrayList<>();
        List<ETLUnionOperator> tempList = new ArrayList<>();
        etlOperatorList.forEach(operator -> {
            if (isUnion(operator)) {
                tempList.add((ETLUnionOperator) operator);
            } else {
                // The buffered run is flushed before the non-union operator is appended so that
                // the merged union stays in front of it; clearing starts the next run empty.
                if (CollectionUtils.isNotEmpty(tempList)) {
                    mergedOperators.add(mergeUnionOperators(tempList));
                    tempList.clear();
                }
                mergedOperators.add(operator);
            }
        });
        // A trailing run of unions has no following operator to flush it, so it is merged here.
        if (CollectionUtils.isNotEmpty(tempList)) {
            mergedOperators.add(mergeUnionOperators(tempList));
        }

        return new ETLContext.Builder(etlContext).setETLOperatorList(mergedOperators).build();
    }

    private ETLOperator mergeUnionOperators(List<ETLUnionOperator> unionOperators) {
        // A run of one is returned unchanged rather than rebuilt.
        if (unionOperators.size() == 1) {
            return unionOperators.get(0);
        }
        // Right-side criteria of all operators are concatenated in run order, giving one entry per
        // right table of the merged union.
        List<BaseCriteria> rightCriteriaList = unionOperators.stream().flatMap(operator -> operator.getRightCriteriaList().stream()).collect(Collectors.toList());
        // Total columns, left columns and total types of the merged union all come from the last
        // operator in the run.
        ETLUnionOperator lastOperator = unionOperators.get(unionOperators.size() - 1);
        String[] totalColumns = lastOperator.getUnionInfo().getTotalColumns();
        String[] leftColumns = lastOperator.getUnionInfo().getLeftColumns();

        // Each right-columns row of every operator is realigned by name onto the last operator's
        // total columns. With merged totals [a, b, c] and an operator whose totals are [a, b] with
        // row [x, y], the row becomes [x, y, null].
        List<String[]> rightColumnsList = unionOperators.stream()
                .map(operator -> {
                            return Arrays.stream(operator.getUnionInfo().getRightColumns())
                                    .map(rightColumns -> {
                                        return Arrays.stream(totalColumns)
                                                .map(mergedCol -> {
                                                    int indexOfCol = Arrays.asList(operator.getUnionInfo().getTotalColumns()).indexOf(mergedCol);
                                                    if (indexOfCol > -1) {
                                                        return rightColumns[indexOfCol];
                                                    }
                                                    return null;
                                                })
                                                .toArray(String[]::new);
                                    }).toArray(String[][]::new);
                        }
                ).flatMap(Stream::of).collect(Collectors.toList());
        // Rows are copied by index into a rightTableCount by fieldsCount matrix, so the operators
        // together must supply at least one realigned row per right criteria; fewer rows make
        // get(i) throw.
        int rightTableCount = rightCriteriaList.size();
        int fieldsCount = totalColumns.length;
        String[][] mergedRightColumns = new String[rightTableCount][fieldsCount];
        IntStream.range(0, rightTableCount).forEach(i -> {
            String[] rightColumns = rightColumnsList.get(i);
            System.arraycopy(rightColumns, 0, mergedRightColumns[i], 0, rightColumns.length);
        });

        Type[] totalTypes=lastOperator.getUnionInfo().getTotalTypes();

        return ETLOperators.union("union", rightCriteriaList, totalColumns, leftColumns, mergedRightColumns,totalTypes);
    }

    private boolean isUnion(ETLOperator operator) {
        return operator.getETLType() == DefaultETLType.UNION;
    }
}
