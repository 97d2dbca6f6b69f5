/*
 * Narrows and renames the columns of a wrapped row stream from a list of field settings, one
 * setting per source column, in source order. The constructor works out once which source
 * positions are kept and what the resulting columns are. Each getRow call then only copies the
 * kept values into a new array, and close is passed on to the wrapped stream.
 */
package com.solberix.spider.etl.job.spark.rowstream;

import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.column.SimpleColumnInfo;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FieldSettingRowStream implements RowStream {
    private RowStream rowStream;
    private List<ColumnInfo> columnInfos;
    /**
     * Holds the source positions of the kept columns. The array is sized for all settings, but
     * only the first size entries are filled.
     */
    private int[] indexes;
    private int size;

    public FieldSettingRowStream(RowStream rowStream, List<FieldSettingEtlMeta> fieldSettingBeans) {
        this.rowStream = rowStream;
        init(fieldSettingBeans);
    }

    private void init(List<FieldSettingEtlMeta> fieldSettingMetas) {
        indexes = new int[fieldSettingMetas.size()];
        int size = 0;
        int index = 0;
        List<ColumnInfo> columnInfos = new ArrayList<ColumnInfo>();
        for (FieldSettingEtlMeta fieldSettingMeta : fieldSettingMetas) {
            if (fieldSettingMeta.isUsed()) {
                // The position in the settings list is also the source column position. For
                // example, settings a (used), b (unused), c (used) give indexes 0 and 2, so a row
                // x, y, z becomes x, z.
                indexes[size++] = index;
                SimpleColumnInfo.Builder builder = new SimpleColumnInfo.Builder();
                if (StringUtils.isEmpty(fieldSettingMeta.getNewName())) {
                    builder.setName(fieldSettingMeta.getOriginalName());
                } else {
                    builder.setName(fieldSettingMeta.getNewName());
                }
                // The source column's type is kept as is; only the name may change.
                builder.setType(rowStream.getColumnType(index));
                columnInfos.add(builder.build());
            }
            index++;
        }
        this.columnInfos = columnInfos;
        this.size = size;
    }

    @Override
    public Object[] getRow() {
        Object[] row = rowStream.getRow();
        // Returns null both when the source gives no row and when no setting is marked used, even
        // if the source row exists.
        if (row != null && size > 0) {
            Object[] result = new Object[size];

            for (int i = 0; i < size; i++) {
                result[i] = row[indexes[i]];
            }
            return result;
        }
        return null;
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
