/*
 * Carries the column mapping of one join result: the result column names, a base column list, maps
 * from result columns to left-side and right-side columns, and the join type. It only stores what
 * the constructor or setters give it. equals and hashCode compare all five fields through
 * AssistUtils, so two instances built from equal lists, maps and type act as the same key in maps
 * and sets.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.relationinherit;

import com.solberix.api.criterion.constants.JoinType;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Map;

public class JoinFieldsInfo {
    private List<String> resultColumns;
    private List<String> baseResult;
    private Map<String, String> resultToLeftMap;
    private Map<String, String> resultToRightMap;
    private JoinType type;

    /**
     * Keeps the given references as they are, without copying them, so later changes to the
     * caller's lists or maps show through this object.
     */
    public JoinFieldsInfo(List<String> resultColumns, List<String> baseResult, Map<String, String> resultToLeftMap, Map<String, String> resultToRightMap, JoinType type) {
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
        return "JoinFieldsInfo{" +
                "resultColumns=" + resultColumns +
                ", baseResult=" + baseResult +
                ", resultToLeftMap=" + resultToLeftMap +
                ", resultToRightMap=" + resultToRightMap +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test makes a null argument compare unequal and lets subclasses pass.
        return o instanceof JoinFieldsInfo &&
                AssistUtils.equals(resultColumns, ((JoinFieldsInfo) o).resultColumns) &&
                AssistUtils.equals(baseResult, ((JoinFieldsInfo) o).baseResult) &&
                AssistUtils.equals(resultToLeftMap, ((JoinFieldsInfo) o).resultToLeftMap) &&
                AssistUtils.equals(resultToRightMap, ((JoinFieldsInfo) o).resultToRightMap) &&
                AssistUtils.equals(type, ((JoinFieldsInfo) o).type);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects hash alike. Changing
        // a field through a setter after the object is stored in a hash-based collection changes
        // its hash.
        return AssistUtils.hashCode(resultColumns, baseResult, resultToLeftMap, resultToRightMap, type);
    }
}
