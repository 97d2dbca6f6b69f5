/*
 * Value bean describing one formula field by a numeric type and three flags, with every field
 * taking part in equality, hashing and cloning. All members are primitives, so a new instance
 * starts with type 0 and all flags false. clone copies the values one by one without any deep-copy
 * helper.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A field used in a formula: its type, whether it is an aggregate or a constant, and whether it has a detail filter.
 */
public class FormulaFieldBean implements Bean {
    /**
     * Numeric kind of the field; its values are not interpreted here, only stored, compared and
     * copied.
     */
    private int type;
    private boolean aggregate;
    private boolean constants;
    private boolean hasDetailFilter;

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

    public boolean isConstants() {
        return constants;
    }

    public void setConstants(boolean constants) {
        this.constants = constants;
    }

    public boolean isHasDetailFilter() {
        return hasDetailFilter;
    }

    public void setHasDetailFilter(boolean hasDetailFilter) {
        this.hasDetailFilter = hasDetailFilter;
    }

    @Override
    public boolean equals(Object o) {
        // A field added later has to go here, in hashCode and in clone as well, or equal beans
        // could hash differently and clones would lose it.
        return o instanceof FormulaFieldBean
                && AssistUtils.equals(type, ((FormulaFieldBean) o).type)
                && AssistUtils.equals(aggregate, ((FormulaFieldBean) o).aggregate)
                && AssistUtils.equals(constants, ((FormulaFieldBean) o).constants)
                && AssistUtils.equals(hasDetailFilter, ((FormulaFieldBean) o).hasDetailFilter);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, aggregate, constants, hasDetailFilter);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaFieldBean clone() {
        FormulaFieldBean bean = new FormulaFieldBean();
        bean.setType(type);
        bean.setAggregate(aggregate);
        bean.setConstants(constants);
        bean.setHasDetailFilter(hasDetailFilter);
        return bean;
    }
}
