/*
 * Column value that adds a cumulative column; it stores one AccumulativeItemBeanConf, which is
 * either the all-rows or the grouped variant. toBean converts that item and then runs initBean to
 * copy the shared name, text and field id.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddAllAccumulativeValueBeanConf extends AbstractAddColumnValueBeanConf {

    @Identifier("value")
    private Conf<AccumulativeItemBeanConf> value = Holders.obj(null, AccumulativeItemBeanConf.class);

    public void setValue(AccumulativeItemBeanConf value) {
        this.value.set(value);
    }

    public AccumulativeItemBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddAllAccumulativeValueBean bean = new AddAllAccumulativeValueBean();
        AccumulativeItemBeanConf conf = getValue();
        // When no item is stored, the bean's value stays unset. initBean still fills in the shared
        // properties and returns the same bean instance.
        if (!NullUtils.isNull(conf)) {
            bean.setValue(conf.toBean());
        }
        return initBean(bean);
    }
}
