/*
 * ETL step that reshapes the input fields, held as a list of FieldSettingBeanItem. Like the other
 * steps it extends AbstractOperatorBean and combines its own list with the shared fields in
 * equals, hashCode and clone. It exposes accept so a visitor can handle this kind separately.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Field-setting step: which input fields are kept, under which names and types.
 * Type id 8 in OperatorBeanTypeIdResolver.
 */
public class FieldSettingBean extends AbstractOperatorBean {
    private List<FieldSettingBeanItem> value;

    @Override
    public int getType() {
        // Has to stay equal to the resolver's case for this class, or saved steps no longer map
        // back to FieldSettingBean.
        return 8;
    }

    public List<FieldSettingBeanItem> getValue() {
        return value;
    }

    public void setValue(List<FieldSettingBeanItem> value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldSettingBean
                && super.equals(o)
                && AssistUtils.equals(value, ((FieldSettingBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldSettingBean clone() {
        FieldSettingBean bean = new FieldSettingBean();
        cloneValueTo(bean);
        // Items are beans, so the list goes through cloneBeans.
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }
}
