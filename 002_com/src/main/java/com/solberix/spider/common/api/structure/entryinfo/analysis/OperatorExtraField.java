/*
 * Value object naming a field, the reason it is carried and the operator input it comes from. The
 * no-argument constructor plus the setters let it be filled one field at a time, and equals and
 * hashCode cover all three fields.
 */
package com.solberix.spider.common.api.structure.entryinfo.analysis;

import com.fr.stable.AssistUtils;

/**
 * A field an operator carries besides its own output (see OperatorExtraFieldType). index is the
 * input of the operator the field comes from.
 */
public class OperatorExtraField {
    private String fieldId;
    private OperatorExtraFieldType type;
    /**
     * Position of the operator input the field comes from; it is 0 when the object was made with
     * the no-argument constructor and never set.
     */
    private int index;

    public OperatorExtraField() {
    }

    public OperatorExtraField(String fieldId, OperatorExtraFieldType type, int index) {
        this.fieldId = fieldId;
        this.type = type;
        this.index = index;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public OperatorExtraFieldType getType() {
        return type;
    }

    public void setType(OperatorExtraFieldType type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OperatorExtraField
                && AssistUtils.equals(fieldId, ((OperatorExtraField) o).fieldId)
                && type == ((OperatorExtraField) o).type
                && index == ((OperatorExtraField) o).index;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldId, type, index);
    }
}
