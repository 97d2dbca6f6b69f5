/*
 * Carries a search over tables and fields: exact and partial table hits, exact and partial field
 * hits, and a map from field id to table name so that each field hit can be shown with its table.
 * All collections start empty and are returned live.
 */
package com.solberix.common.api.vo.search;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Tables and fields found by a search, with the table name of each found field id.
 */
public class TableFieldsSearchResultVO implements VO {
    private List<FineBusinessTable> matchTablesResult = new ArrayList<>();
    private List<FineBusinessTable> findTablesResult = new ArrayList<>();
    private List<FineBusinessField> matchFieldsResult = new ArrayList<>();
    private List<FineBusinessField> findFieldsResult = new ArrayList<>();
    /**
     * A LinkedHashMap keyed by field id, so ids keep the order in which they were first put in.
     * Putting an id again overwrites its table name rather than adding a second entry, and looking
     * up an id that was never put in returns null.
     */
    private LinkedHashMap<String, String> fieldTableMapper = new LinkedHashMap<>();

    public List<FineBusinessTable> getMatchTablesResult() {
        return matchTablesResult;
    }

    public void setMatchTablesResult(List<FineBusinessTable> matchTablesResult) {
        this.matchTablesResult = matchTablesResult;
    }

    public List<FineBusinessTable> getFindTablesResult() {
        return findTablesResult;
    }

    public void setFindTablesResult(List<FineBusinessTable> findTablesResult) {
        this.findTablesResult = findTablesResult;
    }

    public List<FineBusinessField> getMatchFieldsResult() {
        return matchFieldsResult;
    }

    public void setMatchFieldsResult(List<FineBusinessField> matchFieldsResult) {
        this.matchFieldsResult = matchFieldsResult;
    }

    public List<FineBusinessField> getFindFieldsResult() {
        return findFieldsResult;
    }

    public void setFindFieldsResult(List<FineBusinessField> findFieldsResult) {
        this.findFieldsResult = findFieldsResult;
    }

    public LinkedHashMap<String, String> getFieldTableMapper() {
        return fieldTableMapper;
    }

    public void setFieldTableMapper(LinkedHashMap<String, String> fieldTableMapper) {
        this.fieldTableMapper = fieldTableMapper;
    }
}
