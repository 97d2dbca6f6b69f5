/*
 * Persisted configuration for a new-column value that wraps one nested custom string-group
 * configuration. toBean converts that nested configuration first, puts it in an
 * AddStringCustomGroupValueBean and returns the bean after the base class's initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.string;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class AddStringCustomGroupValueBeanConf extends AbstractAddColumnValueBeanConf {
    @Identifier("value")
    private Conf<StringCustomGroupValueBeanConf> value = Holders.obj(new StringCustomGroupValueBeanConf(), StringCustomGroupValueBeanConf.class);

    public void setValue(StringCustomGroupValueBeanConf value) {
        this.value.set(value);
    }

    public StringCustomGroupValueBeanConf getValue() {
        return value.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        AddStringCustomGroupValueBean bean = new AddStringCustomGroupValueBean();
        bean.setValue(getValue().toBean());
        return initBean(bean);
    }
}
