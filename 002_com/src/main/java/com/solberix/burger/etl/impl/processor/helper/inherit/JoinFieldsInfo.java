/*
 * Carries a join operator's column mapping: the ordered result columns, a base result list, maps
 * from result column name to left and to right input field name, and the join type.
 * FieldBunchesInfoUtils reads the result columns and both maps to build join lineage; baseResult
 * and type are only stored, compared and hashed here. equals and hashCode cover all five fields,
 * so calling a setter on an instance held in a hash set or used as a map key changes its hash.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.api.criterion.constants.JoinType;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

public class JoinFieldsInfo {
    /**
     * Order of this list sets the order of the join's end nodes.
     */
    private List<String> resultColumns;
    private List<String> baseResult;
    /**
     * 字段名与left字段名相关的map
     */
    private Map<String, String> resultToLeftMap;
    /**
     * Result column name to right input field name; its values also become the names of the
     * right-side starting bunch.
     */
    private Map<String, String> resultToRightMap;
    private JoinType type;

    public JoinFieldsInfo(List<String> resultColumns, List<String> baseResult, Map<String, String> resultToLeftMap,
                          Map<String, String> resultToRightMap, JoinType type) {
        this.resultColumns = resultColumns;
        this.baseResult = baseResult;
        this.resultToLeftMap = resultToLeftMap;
        this.resultToRightMap = resultToRightMap;
        this.type = type;
    }

    public List<String> getResultColumns() {
        return resultColumns;
    }

    public void setResultColumns(List<String> resultColumns) {
        this.resultColumns = resultColumns;
    }

    public List<String> getBaseResult() {
        return baseResult;
    }

    public void setBaseResult(List<String> baseResult) {
        this.baseResult = baseResult;
    }

    public Map<String, String> getResultToLeftMap() {
        return resultToLeftMap;
    }

    public void setResultToLeftMap(Map<String, String> resultToLeftMap) {
        this.resultToLeftMap = resultToLeftMap;
    }

    public Map<String, String> getResultToRightMap() {
        return resultToRightMap;
    }

    public void setResultToRightMap(Map<String, String> resultToRightMap) {
        this.resultToRightMap = resultToRightMap;
    }

    public JoinType getType() {
        return type;
    }

    public void setType(JoinType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when all five fields match through AssistUtils.equals.
        return o instanceof JoinFieldsInfo && AssistUtils.equals(this.resultColumns, ((JoinFieldsInfo) o).resultColumns)
                && AssistUtils.equals(this.baseResult, ((JoinFieldsInfo) o).baseResult)
                && AssistUtils.equals(this.resultToLeftMap, ((JoinFieldsInfo) o).resultToLeftMap)
                && AssistUtils.equals(this.resultToRightMap, ((JoinFieldsInfo) o).resultToRightMap)
                && AssistUtils.equals(this.type, ((JoinFieldsInfo) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(resultColumns, baseResult, resultToLeftMap, resultToRightMap, type);
    }
}
