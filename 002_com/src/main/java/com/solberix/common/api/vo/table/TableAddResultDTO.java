/*
 * Collects the outcome of one add operation: a per-table result list plus three counters for the
 * shown table names, shown field names and relations set along the way.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of adding tables: each table, and how many shown names of tables and fields and how many relations were set on the way.
 */
public class TableAddResultDTO implements VO {
    /**
     * Starts empty, so callers can append results without a null check unless the setter is given
     * null.
     */
    private List<TableAddResultInfo> addInfos = new ArrayList<>();
    /**
     * Number of table shown names set; stays 0 until the setter is called.
     */
    private int tableTransCount;
    private int fieldTransCount;
    /**
     * Number of relations created while adding; also defaults to 0.
     */
    private int relationsCount;

    public List<TableAddResultInfo> getAddInfos() {
        return addInfos;
    }

    public void setAddInfos(List<TableAddResultInfo> addInfos) {
        this.addInfos = addInfos;
    }

    public int getTableTransCount() {
        return tableTransCount;
    }

    public void setTableTransCount(int tableTransCount) {
        this.tableTransCount = tableTransCount;
    }

    public int getFieldTransCount() {
        return fieldTransCount;
    }

    public void setFieldTransCount(int fieldTransCount) {
        this.fieldTransCount = fieldTransCount;
    }

    public int getRelationsCount() {
        return relationsCount;
    }

    public void setRelationsCount(int relationsCount) {
        this.relationsCount = relationsCount;
    }
}
