/*
 * Reshapes a row stream to match the projections of a query criteria. The column metadata comes
 * from the projections' names and types. When the projection count differs from the source column
 * count, the source is wrapped in a FieldSettingRowStream that drops the columns that are not
 * projected. The rowStream field is replaced by that wrapper, so getRow and close go through it.
 * When the counts match, rows pass through unchanged and only the reported names and types can
 * differ.
 */
package com.solberix.spider.etl.job.spark.rowstream;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.column.SimpleColumnInfo;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectFieldRowStream implements RowStream {
    private RowStream rowStream;
    private List<ColumnInfo> columnInfos;

    public SelectFieldRowStream(RowStream rowStream, BaseCriteria criteria) {
        this.rowStream = rowStream;
        List<ColumnInfo> originalColumnInfos = rowStream.getColumnList();
        init(criteria, originalColumnInfos);
    }

    private void init(BaseCriteria baseCriteria, List<ColumnInfo> originalColumnInfos) {
        columnInfos = new ArrayList<>();
        for (Projection projection : baseCriteria.getProjections()) {
            ColumnInfo columnInfo = new SimpleColumnInfo.Builder().setName(projection.getName()).setType(projection.getType()).build();
            columnInfos.add(columnInfo);
        }
        // Equal counts are taken to mean that every column is kept, so no narrowing is set up.
        boolean filedSetting = originalColumnInfos.size() == columnInfos.size() ? false : true;
        if (filedSetting) {
            List<FieldSettingEtlMeta> fieldSettingEtlMetas = new ArrayList<>();
            // index points at the next projection still to be matched; source columns are walked
            // in order and compared by name against it.
            int index = 0;
            for (int i = 0; i < originalColumnInfos.size(); i++) {
                String originalCol = originalColumnInfos.get(i).getName();
                // once every selected column has been matched, the remaining original columns are unused
                String selectedCol = index < columnInfos.size() ? columnInfos.get(index).getName() : null;
                FieldSettingEtlMeta fieldSettingEtlMeta;
                // For source a, b, c, d and projections b, d: a is unused, b matches and advances
                // index, c is compared with d and is unused, and d matches. The wrapper therefore
                // keeps positions 1 and 3.
                if (selectedCol == null || !CompareUtils.isEqual(originalCol, selectedCol)) {
                    fieldSettingEtlMeta = new FieldSettingEtlMeta(originalCol, originalCol, false);
                } else {
                    index++;
                    // A matched column keeps its own name, so the wrapper does no renaming.
                    fieldSettingEtlMeta = new FieldSettingEtlMeta(selectedCol, selectedCol, true);
                }
                fieldSettingEtlMetas.add(fieldSettingEtlMeta);
            }
            // Replacing the field makes getRow and close use the narrowing wrapper, which in turn
            // closes the original stream.
            rowStream = new FieldSettingRowStream(rowStream, fieldSettingEtlMetas);
        }
    }


    @Override
    public Object[] getRow() {
        return rowStream.getRow();
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnInfos;
    }

    @Override
    public void close() throws IOException {
        rowStream.close();
    }

}
