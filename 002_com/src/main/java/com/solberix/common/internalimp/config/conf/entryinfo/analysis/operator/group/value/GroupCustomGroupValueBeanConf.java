/*
 * A select value that pairs an integer value with an optional custom group configuration and turns
 * them into a DimensionGroupCustomGroupValueBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.custom.CustomGroupValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GroupCustomGroupValueBeanConf  extends DimensionSelectValueConf{
    @Identifier("value")
    private Conf<Integer> value = Holders.simple(0);

    @Identifier("group")
    private Conf<CustomGroupValueBeanConf> group = Holders.obj(null, CustomGroupValueBeanConf.class);


    public GroupCustomGroupValueBeanConf() {
    }

    public void setValue(int value) {
        this.value.set(value);
    }

    public int getValue() {
        return this.value.get();
    }

    public void setGroup(CustomGroupValueBeanConf group) {
        this.group.set(group);
    }

    public CustomGroupValueBeanConf getGroup() {
        return this.group.get();
    }


    @Override
    public DimensionGroupValueBean getSelectValue() {
        DimensionGroupCustomGroupValueBean bean = new DimensionGroupCustomGroupValueBean();
        bean.setValue(this.getValue());
        CustomGroupValueBeanConf groupBean = this.getGroup();
        // Only a group that is present is converted; when it is null the bean's group stays unset
        // instead of calling toBean on null. For example, value 4 with no group gives a bean
        // holding just 4.
        if (groupBean != null) {
            bean.setGroup(groupBean.toBean());
        }
        return bean;
    }
}
