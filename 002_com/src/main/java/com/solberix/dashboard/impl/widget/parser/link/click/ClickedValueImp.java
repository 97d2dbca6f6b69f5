/*
 * Holds one clicked cell's id, optional field id and value array, with equality and hashing based
 * on the array's contents.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import java.util.Arrays;

public class ClickedValueImp implements ClickedValue {
    private String dID;
    private String fieldId;
    private Object[] clickedValue;

    /**
     * Leaves fieldId null; equals and hashCode treat null as a value of its own, distinct from any
     * set field id.
     */
    public ClickedValueImp(String dID, Object[] clickedValue) {
        this.dID = dID;
        this.clickedValue = clickedValue;
    }

    public ClickedValueImp(String dID, String fieldId, Object[] clickedValue) {
        this.dID = dID;
        this.fieldId = fieldId;
        this.clickedValue = clickedValue;
    }

    @Override
    public Object[] getValue() {
        // Returns the stored array itself, so changing its elements changes this object's equality
        // and hash code.
        return clickedValue;
    }

    @Override
    public String getID() {
        return dID;
    }

    @Override
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClickedValueImp)) {
            return false;
        }

        ClickedValueImp that = (ClickedValueImp) o;

        if (dID != null ? !dID.equals(that.dID) : that.dID != null) {
            return false;
        }
        if (fieldId != null ? !fieldId.equals(that.fieldId) : that.fieldId != null) {
            return false;
        }
        // Arrays.equals compares the arrays element by element, so two instances built from
        // different arrays with equal contents are equal.
        return Arrays.equals(clickedValue, that.clickedValue);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the 31 multiplier and
        // counting null fields as zero.
        int result = dID != null ? dID.hashCode() : 0;
        result = 31 * result + (fieldId != null ? fieldId.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(clickedValue);
        return result;
    }

    @Override
    public String toString() {
        // Renders a JSON-like text such as {"dID":"d1","fieldId":"null","clickedValue":[a, b]},
        // where a null field id prints as null inside the quotes.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"dID\":\"").append(dID).append('\"');
        sb.append(",\"fieldId\":\"").append(fieldId).append('\"');
        sb.append(",\"clickedValue\":").append(Arrays.toString(clickedValue));
        sb.append('}');
        return sb.toString();
    }
}
