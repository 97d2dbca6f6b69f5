/*
 * A select value holding one integer, 0 by default, which getSelectValue copies into a
 * DimensionGroupSingleValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupSingleValueBeanConf  extends DimensionSelectValueConf{
    @Identifier("value")
    private Conf<Integer> value = Holders.simple(0);


    public GroupSingleValueBeanConf() {
    }

    public void setValue(int value) {
        this.value.set(value);
    }

    public int getValue() {
        return this.value.get();
    }


    @Override
    public DimensionGroupValueBean getSelectValue() {
        DimensionGroupSingleValueBean bean = new DimensionGroupSingleValueBean();
        bean.setValue(this.getValue());
        return bean;
    }
}
