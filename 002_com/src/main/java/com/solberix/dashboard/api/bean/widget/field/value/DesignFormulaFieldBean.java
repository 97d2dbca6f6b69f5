/*
 * Describes one field used inside a design formula: an int type code plus three flags for
 * aggregation, detail filtering and free aggregation. Instances are built with create or a copy
 * through clone. equals compares all four values, while hashCode uses only three of them.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class DesignFormulaFieldBean implements Bean {

    private int type;
    /**
     * Serialized under the JSON name "isAgg" rather than the Java field name "aggregate".
     */
    @JsonProperty(value = "isAgg")
    private boolean aggregate;
    private boolean hasDetailFilter;
    private boolean freeAggregate;

    /**
     * Argument order differs from field order: type first, then aggregate, hasDetailFilter and
     * isFreeAggregate, which the body assigns in its own order.
     */
    public static DesignFormulaFieldBean create(int type,
                                                boolean aggregate,
                                                boolean hasDetailFilter,
                                                boolean isFreeAggregate) {
        DesignFormulaFieldBean bean = new DesignFormulaFieldBean();
        bean.setAggregate(aggregate);
        bean.setType(type);
        bean.setHasDetailFilter(hasDetailFilter);
        bean.setFreeAggregate(isFreeAggregate);
        return bean;
    }


    /**
     * Every field is a primitive, so copying the four values gives a fully independent bean.
     */
    @Override
    public DesignFormulaFieldBean clone() {
        DesignFormulaFieldBean clone = new DesignFormulaFieldBean();
        clone.setAggregate(aggregate);
        clone.setType(type);
        clone.setHasDetailFilter(hasDetailFilter);
        clone.setFreeAggregate(freeAggregate);
        return clone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    public void setAggregate(boolean aggregate) {
        this.aggregate = aggregate;
    }

    public boolean isHasDetailFilter() {
        return hasDetailFilter;
    }

    public void setHasDetailFilter(boolean hasDetailFilter) {
        this.hasDetailFilter = hasDetailFilter;
    }

    public void setFreeAggregate(boolean freeAggregate) {
        this.freeAggregate = freeAggregate;
    }

    public boolean isFreeAggregate() {
        return freeAggregate;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DesignFormulaFieldBean
                && AssistUtils.equals(type, ((DesignFormulaFieldBean) obj).type)
                && AssistUtils.equals(aggregate, ((DesignFormulaFieldBean) obj).aggregate)
                && AssistUtils.equals(hasDetailFilter, ((DesignFormulaFieldBean) obj).hasDetailFilter)
                && AssistUtils.equals(freeAggregate, ((DesignFormulaFieldBean) obj).freeAggregate);
    }

    /**
     * freeAggregate is left out of the hash, so beans that differ only in that flag share a hash
     * code but still compare unequal under equals.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{type, aggregate, hasDetailFilter});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
