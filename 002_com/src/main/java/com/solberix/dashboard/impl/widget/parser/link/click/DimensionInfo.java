/*
 * Identifies the dimension or target a click came from, plus its field and whether the clicked
 * item is a calculated target. isTargetDimension matches a widget field against it, and equality
 * and hashing cover all three properties.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

public class DimensionInfo {
    private String dimensionId;
    private String fieldId;
    private boolean isClickCalculated;

    public DimensionInfo(String dimensionId, String fieldId) {
        // Defaults isClickCalculated to true.
        this(dimensionId, fieldId, true);
    }

    public DimensionInfo(String dimensionId, String fieldId, boolean isClickCalculated) {
        this.dimensionId = dimensionId;
        this.fieldId = fieldId;
        this.isClickCalculated = isClickCalculated;
    }

    public boolean isTargetDimension(Field field){
        if(field == null){
            return false;
        }
        // The id matches directly, or via a CountTarget whose id is the dimension id plus "BASE".
        // For example, "d1" matches "d1BASE". The field then matches when this field id is the
        // count marker, is null, or equals the field's own id.
        return (CompareUtils.isEqual(field.getId(),this.getDimensionId()) || field instanceof CountTarget && CompareUtils.isEqual(field.getId(),this.getDimensionId()+"BASE"))  && (CompareUtils.isEqual(this.getFieldId(), "__count_field_id__") || NullUtils.isNull(this.getFieldId())|| CompareUtils.isEqual(field.getFieldId(),this.getFieldId()));
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public boolean isClickCalculated() {
        return isClickCalculated;
    }

    @Override
    public boolean equals(Object o) {
        // isClickCalculated takes part, so otherwise equal infos that differ only in that flag are
        // unequal.
        return o instanceof DimensionInfo
                && AssistUtils.equals(this.isClickCalculated, ((DimensionInfo)o).isClickCalculated)
                && AssistUtils.equals(this.dimensionId, ((DimensionInfo) o).dimensionId)
                && AssistUtils.equals(this.fieldId, (((DimensionInfo) o).fieldId));

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensionId, fieldId, isClickCalculated);
    }

    @Override
    public String toString(){
        return AssistUtils.toString(this);
    }
}
