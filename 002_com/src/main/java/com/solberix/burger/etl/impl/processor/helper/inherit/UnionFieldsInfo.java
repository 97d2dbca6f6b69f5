/*
 * Holds the column lists of a union: the result columns, the left-side columns, and the right-side
 * columns as a list of lists. The constructor and setters store the given list references, and the
 * getters return them as they are, with no copying or checks. toString prints all three lists.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import java.util.List;

public class UnionFieldsInfo {
    private List<String> resultColumns;
    private List<String> leftColumns;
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
