/*
 * Carries a list of column values with three companions: an int times, an int rowSize, and a flag
 * serialized as "hasNext". equals, hashCode and clone each cover all four fields, so a field added
 * to the class has to be added to all three.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AnalysisColumnValueResult implements Bean {
    /**
     * Starts as an empty list, so a fresh instance returns a non-null list until setValue is
     * handed null.
     */
    private List<Object> value = new ArrayList<>();
    private int times;
    private int rowSize;
    /**
     * The JSON key is "hasNext", though the accessors are isNext and setNext.
     */
    @JsonProperty("hasNext")
    private boolean next;

    public List<Object> getValue() {
        return value;
    }

    public void setValue(List<Object> value) {
        this.value = value;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getRowSize() {
        return rowSize;
    }

    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    @Override
    public boolean equals(Object o) {

        // The primitive fields are compared before the list, so unequal counts settle the result
        // before the list is compared.
        return o instanceof AnalysisColumnValueResult
                && AssistUtils.equals(this.times, ((AnalysisColumnValueResult) o).times)
                && AssistUtils.equals(this.rowSize, ((AnalysisColumnValueResult) o).rowSize)
                && AssistUtils.equals(this.next, ((AnalysisColumnValueResult) o).next)
                && AssistUtils.equals(this.value, ((AnalysisColumnValueResult) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value, times, rowSize, next);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisColumnValueResult clone() {
        AnalysisColumnValueResult bean = new AnalysisColumnValueResult();
        bean.setNext(next);
        bean.setRowSize(rowSize);
        bean.setTimes(times);
        // The list is passed to BeanCloneUtils.clone and the result is stored, instead of handing
        // this instance's reference to the copy.
        bean.setValue(BeanCloneUtils.clone(value));
        return bean;
    }
}
