/*
 * Selects and reorders the input's columns so group fields come first, in their listed order,
 * followed by summary fields, each renamed to its shown name. doOperate maps every field's origin
 * name to its position in the input, uses those positions as a column offset, and returns a
 * DynamicColumnDataFrame view over the input with the reordered, renamed schema. No row data is
 * rebuilt here; the view reads through the offsets.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.DynamicColumnDataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.group.GroupField;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.info.group.SummaryField;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class OptimizedDynamicColumnOperator extends AbstractOptimizedMemOperator {

    private MemGroupInfo groupInfo;
    private DataFrame dataFrame;


    public OptimizedDynamicColumnOperator(Supplier<DataFrame> supplier, MemGroupInfo groupInfo) {
        super(supplier);
        this.groupInfo = groupInfo;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        List<GroupField> groupFields = groupInfo.getGroupFields();
        List<SummaryField> summaryFields = groupInfo.getSummaryFields();
        Schema originalSchema = dataFrame.getSchema().clone();
        List<Projection> originalAllProjections = originalSchema.getAllProjections();
        // Names are collected once so each field's original position can be found by name.
        List<String> originalFieldNames = originalAllProjections.stream().map(Projection::getName).collect(Collectors.toList());

        // Entry i is the input column shown at output position i.
        int[] columnOffset = getColumnOffset(groupFields, summaryFields, originalFieldNames);
        // Projections are picked through the offsets, so they keep their original types before
        // renaming.
        List<Projection> reSortedAllProjections = Arrays.stream(columnOffset).mapToObj(originalAllProjections::get).collect(Collectors.toList());

        renameField(groupFields, summaryFields, reSortedAllProjections);
        return DynamicColumnDataFrame.create(dataFrame, SpiderSchema.createSchema(reSortedAllProjections), columnOffset);
    }

    private int[] getColumnOffset(List<GroupField> groupFields, List<SummaryField> summaryFields, List<String> originalFieldNames) {
        // indexOf gives the first column with that origin name, or -1 when none matches, which
        // makes the projection lookup in doOperate throw.
        int[] groupColOffset = groupFields.stream().mapToInt(groupField -> originalFieldNames.indexOf(groupField.getFieldOriginName())).toArray();
        int[] summaryColOffset = summaryFields.stream().mapToInt(summaryField -> originalFieldNames.indexOf(summaryField.getFieldOriginName())).toArray();
        // Group offsets [3,1] and summary offsets [4] give [3,1,4].
        int[] columnOffset = Arrays.copyOf(groupColOffset, groupColOffset.length + summaryColOffset.length);
        int index = groupColOffset.length;
        for (int col : summaryColOffset) {
            columnOffset[index] = col;
            index++;
        }
        return columnOffset;
    }

    /**
     * Renames in place by position: the first groupFields.size() entries take group shown names,
     * the rest take summary shown names at i minus the group count; name and alias both become the
     * shown name and the type is kept.
     */
    private void renameField(List<GroupField> groupFields, List<SummaryField> summaryFields, List<Projection> projections) {
        IntStream.range(0, groupFields.size()).forEach(i -> {
            Projection projection = projections.set(i, BaseProjections.field(groupFields.get(i).getFieldShownName(), projections.get(i).getType(), groupFields.get(i).getFieldShownName()));
        });
        IntStream.range(groupFields.size(), projections.size()).forEach(i -> {
            Projection projection = projections.set(i, BaseProjections.field(summaryFields.get(i - groupFields.size()).getFieldShownName(),
                    projections.get(i).getType(), summaryFields.get(i - groupFields.size()).getFieldShownName()));
        });
    }
}
