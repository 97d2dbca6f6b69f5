/*
 * Operator value object for adding a new column; it wraps an AddNewColumnValueBean and takes part
 * in the OperatorVO visitor dispatch.
 */
package com.solberix.common.api.vo.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.common.api.vo.etl.OperatorVOVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AddNewColumnVO implements OperatorVO {
    private AddNewColumnValueBean value;

    public AddNewColumnValueBean getValue() {
        return value;
    }

    public void setValue(AddNewColumnValueBean value) {
        this.value = value;
    }

    @Override
    public int getType() {
        // Fixed type code this operator reports through OperatorVO.
        return 7;
    }

    @Override
    public <T> T accept(OperatorVOVisitor<T> visitor) {
        // Double dispatch: passing this selects the visitor's visit overload for AddNewColumnVO
        // and returns its result.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddNewColumnVO && AssistUtils.equals(value, ((AddNewColumnVO) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public AddNewColumnVO clone() {
        AddNewColumnVO bean = new AddNewColumnVO();
        // The value is passed through BeanCloneUtils.cloneBean instead of assigning the same
        // reference.
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
