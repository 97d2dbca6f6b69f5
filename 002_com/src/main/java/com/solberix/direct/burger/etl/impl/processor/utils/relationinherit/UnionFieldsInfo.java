/*
 * Holds the column name lists that line up the inputs of a union: the result columns, the left
 * input's columns and, for the right side, a list of column lists. It only stores references and
 * prints them in toString. Because it does not override equals or hashCode, two instances compare
 * by identity.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.relationinherit;

import java.util.List;

/*
 * union数据时字段对应关系
 */
public class UnionFieldsInfo {
    private List<String> resultColumns;
    private List<String> leftColumns;
    /**
     * Nested, so each inner list is a separate column list, stored as given.
     */
    private List<List<String>> rightColumns;

    public UnionFieldsInfo(List<String> resultColumns, List<String> leftColumns, List<List<String>> rightColumns) {
        this.resultColumns = resultColumns;
        this.leftColumns = leftColumns;
        this.rightColumns = rightColumns;
    }

    public List<String> getResultColumns() {
        return resultColumns;
    }

    public void setResultColumns(List<String> resultColumns) {
        this.resultColumns = resultColumns;
    }

    public List<String> getLeftColumns() {
        return leftColumns;
    }

    public void setLeftColumns(List<String> leftColumns) {
        this.leftColumns = leftColumns;
    }

    public List<List<String>> getRightColumns() {
        return rightColumns;
    }

    public void setRightColumns(List<List<String>> rightColumns) {
        this.rightColumns = rightColumns;
    }

    @Override
    public String toString() {
        return "UnionFieldsInfo{" +
                "resultColumns=" + resultColumns +
                ", leftColumns=" + leftColumns +
                ", rightColumns=" + rightColumns +
                '}';
    }
}
