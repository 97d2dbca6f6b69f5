/*
 * Holds one shape setting for a table: the chosen dims, a base shape code and color, and a list of
 * value-range conditions that each carry their own shape and color. Jackson binds it from JSON,
 * skips unknown properties and leaves null fields out on write. Equality and hashing cover all
 * four fields.
 */
package com.solberix.dashboard.api.bean.widget.setting.table.tableattr;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableShapeAttrBean {

    private String[] dims;

    /**
     * Stays -1 when the JSON has no shape field; color below likewise defaults to an empty string
     * rather than null.
     */
    private int shape = -1;

    private String color = "";

    private List<TableShapeConditionBean> conditionsList;

    public String[] getDims() {
        return dims;
    }

    public void setDims(String[] dims) {
        this.dims = dims;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<TableShapeConditionBean> getConditionsList() {
        return conditionsList;
    }

    public void setConditionsList(List<TableShapeConditionBean> conditionsList) {
        this.conditionsList = conditionsList;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TableShapeAttrBean && AssistUtils.equals(shape, ((TableShapeAttrBean) obj).shape)
                && Arrays.equals(dims, ((TableShapeAttrBean) obj).dims)
                && AssistUtils.equals(color, ((TableShapeAttrBean) obj).color)
                && AssistUtils.equals(conditionsList, ((TableShapeAttrBean) obj).conditionsList);
    }

    @Override
    public int hashCode() {
        int hashCode = AssistUtils.hashCode(shape, color, conditionsList);
        // Arrays use identity equals and hashCode, so dims is hashed by content with
        // Arrays.hashCode and folded in with the usual 31 multiplier, which keeps hashing
        // consistent with the Arrays.equals check in equals.
        hashCode = 31 * hashCode + Arrays.hashCode(dims);
        return hashCode;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
