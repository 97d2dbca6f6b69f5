/*
 * Serializable flags and type code describing one field used in a formula.
 */
package com.solberix.common.api.vo.formula;

import com.solberix.common.api.vo.VO;

/**
 * A field used in a formula: its type and whether it is aggregated, constant or filtered in detail.
 */
public class FormulaFieldVO implements VO {
    /**
     * Numeric type code, read by code elsewhere.
     */
    private int type;
    private boolean aggregate;
    /**
     * All three flags start false until set.
     */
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
}
