/*
 * Aesthetic that is either a constant value or a field mapped from a domain onto a range. The
 * mapping constructors store the field both as the single entry of the inherited fields array and
 * as mappingField; the constant constructor leaves both empty.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes;

import com.solberix.dashboard.api.bean.chart.style.Field;

public abstract class VisualAes extends Aes {
    /**
     * Null for constant or default-built instances, which getFieldName turns into an empty name.
     */
    private Field mappingField;
    private boolean useOrigin = false;
    /**
     * Non-null marks this aesthetic as constant through isConstField, whichever constructor or
     * setter set it.
     */
    private Object constValue;
    /**
     * Range and domain are stored as given, with no check that their lengths match.
     */
    private Object[] range;
    private Object[] domain;

    public VisualAes() {}

    public VisualAes(Object constField) {
        this.constValue = constField;
    }

    public VisualAes(Field visualField, Object[] range) {
        super(new Field[]{visualField});
        this.mappingField = visualField;
        this.range = range;
    }

    public VisualAes(Field visualField, Object[] range, Object[] domain) {
        super(new Field[]{visualField});
        this.mappingField = visualField;
        this.range = range;
        this.domain = domain;
    }

    public String getFieldName() {
        // Falls back to an empty string, not null, when no field is mapped.
        return mappingField == null ? "" : mappingField.getName();
    }

    @Override
    public boolean isConstField() {
        // Depends only on constValue, so an instance built with a field still counts as constant
        // once setConstValue stores a non-null value.
        return constValue != null;
    }

    public Object[] getRange() {
        return this.range;
    }

    public void setRange(Object[] range) {
        this.range = range;
    }

    public Object[] getDomain() {
        return domain;
    }

    public void setDomain(Object[] domain) {
        this.domain = domain;
    }

    public Object getConstValue() {
        return constValue;
    }

    public void setConstValue(Object constValue) {
        this.constValue = constValue;
    }

    public boolean getUseOrigin() {
        return useOrigin;
    }

    public void setUseOrigin(boolean useOrigin) {
        this.useOrigin = useOrigin;
    }

    @Override
    public Field getMappingField() {
        return mappingField;
    }
}
