/*
 * A select value made of two integers, value and childValue, both starting at 0, which
 * getSelectValue copies into a DimensionGroupDoubleValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupDoubleValueBeanConf  extends DimensionSelectValueConf{
    @Identifier("childValue")
    private Conf<Integer> childValue = Holders.simple(0);

    @Identifier("value")
    private Conf<Integer> value = Holders.simple(0);


    public GroupDoubleValueBeanConf() {
    }

    public void setValue(int value) {
        this.value.set(value);
    }

    public int getValue() {
        return this.value.get();
    }

    public void setChildValue(int childValue) {
        this.childValue.set(childValue);
    }

    /**
     * Reads childValue, the field that setChildValue sets; getSelectValue uses this getter for the
     * bean's child value.
     */
    public int getChileValue() {
        return this.childValue.get();
    }


    @Override
    public DimensionGroupValueBean getSelectValue() {
        // For example, value 2 and childValue 7 give a double-value bean with value 2 and child
        // value 7.
        DimensionGroupDoubleValueBean bean = new DimensionGroupDoubleValueBean();
        bean.setValue(this.getValue());
        bean.setChildValue(this.getChileValue());
        return bean;
    }
}
